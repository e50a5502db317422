/*
 * Minus-button handler for one garnish option. It acts only when the adapter has at least one
 * selection and this option's quantity is positive. It then lowers the quantity and the adapter's
 * selectedCount by one, clears limitReached and redraws. The minus button stays enabled only while
 * the quantity is still above zero.
 */
package br.com.solvovia.ifood.presentation.adapter;

import android.view.View;

import com.ifood.webservice.model.order.GarnishItemOrder;

import java.math.BigDecimal;

class GarnishDecrementListener implements View.OnClickListener {

    final GarnishOptionAdapter parent;
    final GarnishItemOrder order;
    final GarnishViewHolder holder;

    GarnishDecrementListener(GarnishOptionAdapter parent,
                                    GarnishItemOrder choice,
                                    GarnishViewHolder holder) {
        this.parent = parent;
        this.order = choice;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (parent.selectedCount > 0) {
            if(order.getQty().intValue() > 0) {
                this.order.setQty(new BigDecimal(this.order.getQty().intValue() -1));
                parent.selectedCount--;
                // After one fewer selection the count is below the limit again, so plus buttons
                // may be offered again on redraw.
                parent.limitReached = false;
                parent.notifyDataSetChanged();

                if(order.getQty().intValue() > 0) {
                    holder.subButton.setEnabled(true);
                } else {
                    holder.subButton.setEnabled(false);
                }
            }
        }
    }
}
