/*
 * Lists previous orders as rows in the shared user-area layout, showing at most maxRows and a
 * "more" button when there are more. onOrderClick skips closed restaurants and otherwise requests
 * a delivery fee. handleDeliveryFee then offers to repeat, edit or remove the order in a dialog.
 * selectedOrder carries the tapped order from that request to the dialog's remove choice. Removal
 * is confirmed in confirmRemoveOrder, and removeOrder drops the match from the card's own list and
 * redraws.
 */
package br.com.solvovia.ifood.presentation.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.solvovia.ifood.pizzahut.R;
import br.com.solvovia.ifood.session.SessionManager;
import br.com.solvovia.ifood.utils.ImageLoaderHelper;
import br.com.solvovia.ifood.utils.SafeMaterialDialogBuilder;
import br.com.solvovia.ifood.utils.TextFormatter;

import com.ifood.webservice.model.JSONResponse;
import com.ifood.webservice.model.order.Order;
import com.ifood.webservice.model.restaurant.Restaurant;
import com.ifood.webservice.parser.JsonParser;
import com.ifood.webservice.request.ServiceCall;

import java.util.ArrayList;
import java.util.List;

/**
 * User-area card with the last orders (up to three; "more" opens the full list). A tap prices the
 * order again for its address and offers to repeat it, or to remove it from the list.
 */
public class CardPreviousOrders extends RestaurantCardView {

    /**
     * Row cap: 3 on the card, raised with no bound by showAllOrders.
     */
    private int maxRows = 3;

    private final LinearLayout rows;
    private final TextView moreButton;
    /**
     * The card's own list, so removals change only this card's rows.
     */
    private List<Order> orders = new ArrayList<Order>();
    private Order selectedOrder;

    public CardPreviousOrders(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_card_user_area, this, true);
        ((TextView) findViewById(R.id.user_area_card_title)).setText(R.string.user_area_card_previous_orders_title);
        rows = (LinearLayout) findViewById(R.id.user_area_card_rows);
        moreButton = (TextView) findViewById(R.id.user_area_card_action);
        moreButton.setText(R.string.user_area_card_previous_orders_more);
        moreButton.setOnClickListener(new ShowMoreOrdersListener(this));
        setVisibility(GONE);
    }

    public void setOrders(List<Order> orders) {
        // Copied, so removeOrder leaves the caller's list untouched.
        this.orders = new ArrayList<Order>(orders);
        showOrders();
    }

    private void showOrders() {
        // Rows are rebuilt from scratch on every call.
        rows.removeAllViews();
        // Stops at the smaller of the list size and maxRows. For example, five orders with maxRows
        // 3 give three rows and a visible more button.
        for (int i = 0; i < orders.size() && i < maxRows; i++) {
            Order order = orders.get(i);
            Restaurant restaurant = order.getRestaurantOrder().get(0).getRestaurant();
            View row = LayoutInflater.from(getContext()).inflate(R.layout.view_card_previous_order_row, rows, false);
            ImageLoaderHelper.loadRestaurantLogo(getContext(), restaurant.getLogoUrl(),
                    (ImageView) row.findViewById(R.id.previous_order_logo));
            ((TextView) row.findViewById(R.id.previous_order_restaurant)).setText(restaurant.getName());
            ((TextView) row.findViewById(R.id.previous_order_items)).setText(describeItems(order));
            ((TextView) row.findViewById(R.id.previous_order_date)).setText(describeOrderDate(order));
            // The row carries its index as a tag.
            row.setTag(i);
            row.setOnClickListener(new PreviousOrderClickListener(this, order));
            rows.addView(row);
        }
        moreButton.setVisibility(orders.size() > maxRows ? VISIBLE : GONE);
        // The whole card hides once the list is empty, for example after the last removal.
        setVisibility(orders.isEmpty() ? GONE : VISIBLE);
    }

    /**
     * The full list (PreviousOrdersActivity): every order gets a row.
     */
    public void showAllOrders() {
        // Takes effect only at the next setOrders or removeOrder, because nothing is redrawn here.
        maxRows = Integer.MAX_VALUE;
    }

    /**
     * A closed restaurant only gets a warning; otherwise the order is priced again (delivery fee)
     * before it is offered.
     */
    void onOrderClick(Order order) {
        // A true result stops here, with no request and no change to selectedOrder.
        if (warnIfRestaurantClosed(order, getContext().getString(R.string.user_area_restaurant_closed))) {
            return;
        }
        // Kept for the remove choice, which gets this original order rather than the priced copy.
        selectedOrder = order;
        ServiceCall call = getAgent().getDeliveryFee(order);
        call.setServiceListener(new OrderTaxRequestCallback(this, call));
        call.setResponseListener(new PreviousOrdersResponseCallback(this));
        call.execute();
    }

    void handleDeliveryFee(JSONResponse response) {
        if ("00".equals(response.getCode())) {
            // The priced order from "orderDeliveryFee" gives the dialog's title, item description
            // and total.
            Order priced = JsonParser.parseObject("orderDeliveryFee", Order.class, response.getData());
            // Both repeat choices get the priced order. The last flag is true only for the edit
            // choice.
            new SafeMaterialDialogBuilder(getContext())
                    .title(priced.getRestaurantOrder().get(0).getRestaurant().getName())
                    .content(getContext().getString(R.string.user_area_order_again_message, describeItems(priced),
                            TextFormatter.formatPrice(priced.getTotalOrderValue())))
                    .positiveText(R.string.user_area_order_again)
                    .neutralText(R.string.user_area_order_edit)
                    .negativeText(R.string.user_area_order_remove)
                    .onPositive(new OrderConfirmDialogCallback(this, priced, false))
                    .onNeutral(new OrderConfirmDialogCallback(this, priced, true))
                    .onNegative(new ConfirmOrderRemovalCallback(this, selectedOrder))
                    .show();
        }
    }

    void confirmRemoveOrder(Order order) {
        // A second confirmation before removal. Only the positive button acts.
        new SafeMaterialDialogBuilder(getContext())
                .content(R.string.user_area_order_remove_message)
                .positiveText(R.string.user_area_order_remove)
                .negativeText(R.string.cancel)
                .onPositive(new OrderRemoveCallback(this, order))
                .show();
    }

    /**
     * Takes the order (matched by number) off this card's list.
     */
    void removeOrder(Order order) {
        // Matches by order number and removes only the first match. An unknown number leaves the
        // list as it is, but the rows are still redrawn.
        for (int i = 0; i < orders.size(); i++) {
            if (orders.get(i).getNumber().equals(order.getNumber())) {
                orders.remove(i);
                break;
            }
        }
        showOrders();
    }

    /**
     * The cart is the restaurant's menu screen with the repeated order in the session.
     */
    void showCart() {
        // Reads the session order, so the session must already hold the repeated order with a
        // restaurant order.
        openRestaurantDetails(SessionManager.getInstance().getOrder().getRestaurantOrder().get(0).getRestaurant());
    }
}
