/*
 * Runs the cart list's contextual action mode. Checked rows are mirrored into
 * activity.selectedItemList and into the adapter's selection, and the title shows the count. The
 * remove action deletes those items from the visible orderList and from the session's first
 * restaurant order. onCreateActionMode sets the mode and adapter state up, and onDestroyActionMode
 * tears them down, both on the activity.
 */
package br.com.solvovia.ifood.presentation;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.AbsListView;

import br.com.solvovia.ifood.pizzahut.R;
import br.com.solvovia.ifood.session.SessionManager;

import com.ifood.webservice.model.order.ItemOrder;

/**
 * Long press on cart rows selects them; the action removes the selected items from the cart.
 */
class MultiChoiceListener implements AbsListView.MultiChoiceModeListener {

    /**
     * Menu item id, checked in onActionItemClicked.
     */
    static final int ACTION_REMOVE = 1;

    final PreviewOrderActivity activity;

    MultiChoiceListener(PreviewOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked) {
        // position indexes orderList directly, so rows and list entries must line up one to one.
        ItemOrder item = activity.orderList.get(position);
        if (checked) {
            activity.selectedItemList.add(item);
        } else {
            activity.selectedItemList.remove(item);
        }
        activity.mItemOrderAdapter.setItemSelected(position, checked);
        // Example: checking two rows sets the title to 2; unchecking one of them then sets it to
        // 1.
        mode.setTitle(String.valueOf(activity.selectedItemList.size()));
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        menu.add(Menu.NONE, ACTION_REMOVE, Menu.NONE, R.string.item_adapter_remove_product_title)
                .setIcon(android.R.drawable.ic_menu_delete)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        // Kept on the activity until onDestroyActionMode clears it.
        activity.actionModeCallback = mode;
        activity.mItemOrderAdapter.setActionMode(mode);
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // Returning false leaves the menu built in onCreateActionMode unchanged.
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        if (item.getItemId() != ACTION_REMOVE) {
            // Other ids are left for the system to handle.
            return false;
        }
        for (ItemOrder selected : activity.selectedItemList) {
            activity.orderList.remove(selected);
            // Items are removed only from restaurant order 0 of the session order; the loop reads
            // selectedItemList and changes only the other two lists.
            SessionManager.getInstance().getOrder().getRestaurantOrder().get(0).getItens().remove(selected);
        }
        // finish() leads to onDestroyActionMode, which clears the selection after the removal is
        // done.
        mode.finish();
        return true;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        activity.selectedItemList.clear();
        activity.actionModeCallback = null;
        activity.mItemOrderAdapter.setActionMode(null);
        activity.mItemOrderAdapter.clearSelections();
    }
}
