/*
 * Minus-button handler for a cart row. It first ends any open action mode. When the row's quantity
 * is above 1, it lowers the quantity by one in the session order's first restaurant order and in
 * the row's ItemOrder, then redraws. At quantity 1 or less it asks the adapter to confirm removal
 * instead of going to zero.
 */
package br.com.solvovia.ifood.presentation.adapter;

import android.view.View;

import br.com.solvovia.ifood.session.SessionManager;

import com.ifood.webservice.model.order.ItemOrder;

import java.math.BigDecimal;
import java.util.List;

class ItemDecrementListener implements View.OnClickListener {

    final ItemOrderAdapter adapter;
    final ItemOrder order;
    final int position;
    final ItemViewHolder holder;

    ItemDecrementListener(ItemOrderAdapter parent, ItemOrder order, int position, ItemViewHolder holder) {
        this.adapter = parent;
        this.order = order;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        adapter.finishActionMode();


        // The threshold is read from the row's ItemOrder, but the new value comes from the session
        // item at the same position. Both are expected to describe the same item.
        if(order.getQty().intValue() > 1) {
            // intValue drops any fraction; for example, a session quantity of 3 becomes 2.
            BigDecimal quantity = new BigDecimal(SessionManager.getInstance()
                    .getOrder()
                    .getRestaurantOrder()
                    .get(0)
                    .getItens()
                    .get(position)
                    .getQty()
                    .intValue() - 1);

            SessionManager.getInstance()
                    .getOrder()
                    .getRestaurantOrder()
                    .get(0)
                    .getItens()
                    .get(position)
                    .updateQuantity(quantity);

            // The same quantity is written to the row's item as well, so the two match even when
            // they are separate objects.
            order.updateQuantity(quantity);

            adapter.notifyDataSetChanged();

            holder.quantityView.setText(String.valueOf(order.getQty()));
        } else {
            List<ItemOrder> listItemOrder = SessionManager.getInstance()
                    .getOrder()
                    .getRestaurantOrder()
                    .get(0)
                    .getItens();

            // The item offered for removal is the one at this position in the session list.
            adapter.confirmRemove(listItemOrder.get(position));

        }
    }
}
