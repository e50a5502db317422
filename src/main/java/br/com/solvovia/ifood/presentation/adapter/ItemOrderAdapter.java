/*
 * Shows the items of the cart as rows with name, chosen options, note, price and quantity buttons.
 * getView binds each row and attaches new increment and decrement listeners that share the row's
 * holder and position. Those listeners change the session order and call back into
 * finishActionMode, confirmRemove and notifyDataSetChanged. The overridden notifyDataSetChanged
 * also refreshes the total label from the session order whenever a total view is set. Row
 * selection is tracked by position, as setItemSelected and clearSelections change it.
 */
package br.com.solvovia.ifood.presentation.adapter;

import android.content.Context;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.solvovia.ifood.pizzahut.R;
import br.com.solvovia.ifood.presentation.BaseActivity;
import br.com.solvovia.ifood.session.SessionManager;
import br.com.solvovia.ifood.utils.SafeMaterialDialogBuilder;
import br.com.solvovia.ifood.utils.TextFormatter;

import com.ifood.webservice.model.order.ItemOrder;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;

/**
 * Classe utilizada para exibir item de uma order de restaurante.
 */
public class ItemOrderAdapter extends ArrayAdapter<ItemOrder> {
    /**
     * May be null, in which case redraws skip the total.
     */
    private TextView totalView;
    /**
     * Holds only true entries; a missing key means the row is unselected.
     */
    private HashMap<Integer, Boolean> selectedItems = new HashMap<Integer, Boolean>();
    /**
     * Set by the screen while an action mode is open; finishActionMode closes it before any
     * quantity change.
     */
    private ActionMode actionMode;

    public ItemOrderAdapter(Context context, List<ItemOrder> objects, TextView totalView) {
        super(context, R.layout.view_order_item_row, objects);
        this.totalView = totalView;
    }

    public void setItemSelected(int position, boolean selected) {
        if (selected) {
            this.selectedItems.put(position, selected);
        } else {
            this.selectedItems.remove(position);
        }
        notifyDataSetChanged();
    }

    public void clearSelections() {
        this.selectedItems.clear();
        notifyDataSetChanged();
    }

    public void setActionMode(ActionMode actionMode) {
        this.actionMode = actionMode;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemOrder item = getItem(position);
        View row = convertView;
        ItemViewHolder holder;

        // Inflation and the findViewById calls happen only for new rows; recycled rows take their
        // ItemViewHolder from the tag.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = inflater.inflate(R.layout.view_order_item_row, null);
            holder = new ItemViewHolder();
            holder.nameView = (TextView) row.findViewById(R.id.order_name);
            holder.optionsView = (TextView) row.findViewById(R.id.order_options);
            holder.obsView = (TextView) row.findViewById(R.id.order_obs);
            holder.priceView = (TextView) row.findViewById(R.id.order_price);
            holder.quantityView = (TextView) row.findViewById(R.id.qty_items_field);
            holder.subButton = (ImageView) row.findViewById(R.id.btn_item_sub);
            holder.addButton = (ImageView) row.findViewById(R.id.btn_item_add);
            holder.separator = row.findViewById(R.id.separator);
            holder.container = row.findViewById(R.id.order_item_container);

            row.setTag(holder);
        } else {
            holder = (ItemViewHolder) row.getTag();
        }

        holder.addButton.setTag(position);
        holder.subButton.setTag(position);
        holder.quantityView.setText(String.valueOf(item.getQty()));
        holder.nameView.setText(item.getDescription());
        holder.priceView.setText(TextFormatter.formatPrice(item.getTotalValue()));

        bindChoices(holder, item);

        if (item.getObs() != null && !item.getObs().trim().equals("")) {
            holder.obsView.setText(item.getObs());
            holder.obsView.setVisibility(View.VISIBLE);
        } else {
            holder.obsView.setText("");
            holder.obsView.setVisibility(View.GONE);
        }

        // Minus is enabled on every bind, even at quantity 1, because a decrement at 1 becomes a
        // removal prompt.
        holder.subButton.setEnabled(true);

        // New listeners are attached on every bind so that a recycled row acts on the item and
        // position it now shows.
        holder.addButton.setOnClickListener(new ItemIncrementListener(this, position, item, holder));
        holder.subButton.setOnClickListener(new ItemDecrementListener(this, item, position, holder));

        // The first row has no separator above it.
        if (position == 0) {
            holder.separator.setVisibility(View.GONE);
        } else {
            holder.separator.setVisibility(View.VISIBLE);
        }

        Boolean itemSelected = this.selectedItems.get(position);

        // A null value counts as unselected; both branches set a background so that recycled rows
        // lose an old highlight.
        if (itemSelected != null && itemSelected) {
            holder.container.setBackgroundResource(R.color.list_item_background_selected);
        } else {
            holder.container.setBackgroundResource(android.R.color.transparent);
        }

        return row;
    }

    /**
     * Opens a confirmation dialog naming the item. OK runs RemoveItemCallback for that item, and
     * cancel changes nothing.
     */
    void confirmRemove(ItemOrder order) {
        new SafeMaterialDialogBuilder(getContext())
                .title(R.string.item_adapter_remove_product_title)
                .content(getContext().getString(R.string.item_adapter_remove_product_message, order.getDescription()))
                .positiveText(R.string.ok)
                .onPositive(new RemoveItemCallback(this, order))
                .negativeText(R.string.cancel)
                .show();
    }

    /**
     * Does nothing when no action mode is set.
     */
    final void finishActionMode() {
        if(this.actionMode != null) {
            this.actionMode.finish();
        }
    }

    /**
     * Options text is cleared and hidden when there are no choices or when they format to an empty
     * string, so a recycled row shows no stale options.
     */
    private void bindChoices(ItemViewHolder holder, ItemOrder order) {
        if (order.getChoices() != null && order.getChoices().size() > 0) {
            String options = TextFormatter.formatChoices(order);
            if (!options.equals("")) {
                holder.optionsView.setText(options);
                holder.optionsView.setVisibility(View.VISIBLE);
            } else {
                holder.optionsView.setText("");
                holder.optionsView.setVisibility(View.GONE);
            }
        } else {
            holder.optionsView.setText("");
            holder.optionsView.setVisibility(View.GONE);
        }
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();

        if(this.totalView != null) {
            // The cast requires the adapter's context to be a BaseActivity; any other context
            // throws ClassCastException here.
            BaseActivity activity = (BaseActivity)getContext();

            // The total comes from the session order only when there is both an account and an
            // order; otherwise zero is formatted.
            if (activity.getAccount() != null && SessionManager.getInstance().getOrder() != null) {
                this.totalView.setText(
                        TextFormatter.formatPrice(SessionManager.getInstance().getOrder().getTotalOrderValue()));
            } else {
                this.totalView.setText(TextFormatter.formatPrice(new BigDecimal(0)));
            }
        }
    }

    /**
     * Atualiza a referencia da View onde eh exibido o total da orderm
     */
    public void setTotalView(TextView totalView) {
        // A later notifyDataSetChanged writes the total into the new view.
        this.totalView = totalView;
    }
}
