/*
 * Feeds a RecyclerView from a list of ItemOrder and their Order. Positions below items.size() are
 * item rows, and the one extra last position is the footer. getItemViewType decides this, and both
 * onCreateViewHolder and onBindViewHolder follow it.
 */
package br.com.solvovia.ifood.presentation.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import br.com.solvovia.ifood.pizzahut.R;
import br.com.solvovia.ifood.utils.TextFormatter;

import com.ifood.webservice.model.order.ItemOrder;
import com.ifood.webservice.model.order.Order;

import java.util.List;

/**
 * Order details: one row per ordered item, then a footer with the delivery fee, the total and the
 * payment.
 */
public class OrderItemsAdapter extends RecyclerView.Adapter<OrderItemsAdapter.RowHolder> {

    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = 1;

    private final Context context;
    private final List<ItemOrder> items;
    private final Order order;

    public OrderItemsAdapter(Context context, List<ItemOrder> items, Order order) {
        this.context = context;
        this.items = items;
        this.order = order;
    }

    @Override
    public int getItemCount() {
        // One more than the items, for the footer; with no items the list is only the footer.
        return items.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position < items.size() ? TYPE_ITEM : TYPE_FOOTER;
    }

    @Override
    public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == TYPE_ITEM ? R.layout.view_previous_order_item_row : R.layout.view_order_details_footer;
        return new RowHolder(LayoutInflater.from(context).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(RowHolder holder, int position) {
        if (getItemViewType(position) == TYPE_ITEM) {
            ItemOrder item = items.get(position);
            // Counts whole units only: a qty of 3 gives "3x Pizza", while 1 or 1.5 gives no
            // prefix. getQty must not be null.
            String qty = item.getQty().intValue() > 1 ? item.getQty().intValue() + "x " : "";
            holder.text(R.id.name).setText(qty + item.getDescription());
            setOptional(holder.text(R.id.garnish), TextFormatter.formatChoices(item));
            setOptional(holder.text(R.id.obs), item.getObs());
            holder.text(R.id.price).setText(TextFormatter.formatPrice(item.getTotalValue()));
        } else {
            // A null fee shows the free text, while a zero fee is still formatted as a price.
            holder.text(R.id.order_details_delivery_fee).setText(order.getDeliveryFee() != null
                    ? TextFormatter.formatPrice(order.getDeliveryFee()) : context.getString(R.string.order_details_free));
            holder.text(R.id.order_details_total).setText(TextFormatter.formatPrice(order.getTotalOrderValue()));
            // Only the first payment is shown. A null list, an empty list or a null option hides
            // the line.
            String payment = order.getPayment() != null && !order.getPayment().isEmpty()
                    && order.getPayment().get(0).getPaymentOption() != null
                    ? order.getPayment().get(0).getPaymentOption().getDescription() : null;
            setOptional(holder.text(R.id.order_details_payment), payment);
        }
    }

    /**
     * Null or blank text hides the view with GONE, so it takes no room. Visibility is set again on
     * each bind, so reused rows stay correct.
     */
    private static void setOptional(TextView view, String text) {
        view.setText(text);
        view.setVisibility(text != null && !text.trim().isEmpty() ? View.VISIBLE : View.GONE);
    }

    static class RowHolder extends RecyclerView.ViewHolder {

        RowHolder(View itemView) {
            super(itemView);
        }

        /**
         * Looks the view up on every call, because the holder caches nothing.
         */
        TextView text(int id) {
            return (TextView) itemView.findViewById(id);
        }
    }
}
