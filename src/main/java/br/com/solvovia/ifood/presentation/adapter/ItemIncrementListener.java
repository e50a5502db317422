/*
 * Plus-button handler for a cart row. It ends any action mode and reads the quantity of the
 * session item at this position in the first restaurant order. It adds one and writes the result
 * to that session item and to the row's ItemOrder. It then updates the shown quantity, enables
 * minus and notifies the adapter. No upper bound is applied.
 */
package br.com.solvovia.ifood.presentation.adapter;

import android.view.View;

import br.com.solvovia.ifood.session.SessionManager;

import com.ifood.webservice.model.order.ItemOrder;

import java.math.BigDecimal;

class ItemIncrementListener implements View.OnClickListener {

    final ItemOrderAdapter adapter;
    final int position;
    final ItemOrder order;
    final ItemViewHolder holder;

    ItemIncrementListener(ItemOrderAdapter parent, int position, ItemOrder order, ItemViewHolder holder) {
        this.adapter = parent;
        this.position = position;
        this.order = order;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        adapter.finishActionMode();

        // For example, a session quantity of 2 gives 3; any fractional part is dropped by intValue
        // first.
        BigDecimal quantity = new BigDecimal(SessionManager.getInstance()
                        .getOrder()
                        .getRestaurantOrder()
                        .get(0)
                        .getItens()
                        .get(position)
                        .getQty()
                        .intValue() + 1);

        SessionManager.getInstance()
                .getOrder()
                .getRestaurantOrder()
                .get(0)
                .getItens()
                .get(position)
                .updateQuantity(quantity);

        order.updateQuantity(quantity);

        holder.quantityView.setText(String.valueOf(order.getQty()));
        holder.subButton.setEnabled(true);

        // ItemOrderAdapter's notifyDataSetChanged also rewrites the order total, so the total
        // reflects the new quantity.
        adapter.notifyDataSetChanged();
    }
}
