/*
 * Plus-button handler for one garnish option. It raises the option's quantity and the adapter's
 * selectedCount by one. It sets limitReached when either value equals selectionLimit, then redraws
 * and updates the minus button.
 */
package br.com.solvovia.ifood.presentation.adapter;

import android.view.View;

import com.ifood.webservice.model.order.GarnishItemOrder;

import java.math.BigDecimal;

class GarnishIncrementListener implements View.OnClickListener {

    final GarnishOptionAdapter parent;
    final GarnishItemOrder order;
    final GarnishViewHolder holder;

    GarnishIncrementListener(GarnishOptionAdapter parent,
                                    GarnishItemOrder choice,
                                    GarnishViewHolder holder) {
        this.parent = parent;
        this.order = choice;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        this.order.setQty(new BigDecimal(this.order.getQty().intValue() + 1));
        parent.selectedCount++;

        // The check uses equality and runs after the increment; with a limit of 3, the flag is set
        // when the third unit is added. The listener itself does not block the increment.
        if (parent.selectedCount == parent.selectionLimit
                || order.getQty().intValue() == parent.selectionLimit) {
            parent.limitReached = true;
        }

        parent.notifyDataSetChanged();

        if(order.getQty().intValue() > 0) {
            holder.subButton.setEnabled(true);
        } else {
            holder.subButton.setEnabled(false);
        }
    }
}
