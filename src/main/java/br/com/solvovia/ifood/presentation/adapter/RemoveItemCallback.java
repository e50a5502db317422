/*
 * Positive-button action of the item removal dialog. It fetches the session order's first
 * restaurant order item list and removes the chosen item from the adapter and then from that list.
 * It then notifies the adapter so the rows and the total are redrawn.
 */
package br.com.solvovia.ifood.presentation.adapter;

import br.com.solvovia.ifood.session.SessionManager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ifood.webservice.model.order.ItemOrder;

import java.util.List;

class RemoveItemCallback implements MaterialDialog.SingleButtonCallback {

    final ItemOrderAdapter adapter;
    final ItemOrder order;

    RemoveItemCallback(final ItemOrderAdapter parent, final ItemOrder order) {
        this.adapter = parent;
        this.order = order;
    }

    @Override
    public void onClick(final MaterialDialog dialog, final DialogAction which) {
        List<ItemOrder> listItemOrder = SessionManager.getInstance()
                .getOrder()
                .getRestaurantOrder()
                .get(0)
                .getItens();

        // ArrayAdapter.remove already notifies by default, but that happens before the session
        // list changes, so the total shown then still includes the item.
        adapter.remove(order);

        listItemOrder.remove(order);

        // This call runs after both removals, so the total recomputed from the session order
        // excludes the removed item.
        adapter.notifyDataSetChanged();
    }
}
