/*
 * Shows a card for the first order in a list: setOrders picks that order, titles the card with its
 * first restaurant's name, and passes statusOf's result to statusListener. update asks the server
 * for the same order's status and sends the parsed order down the same path. refresh redraws
 * currentStatus through setByStatus. setByStatus picks the status text and shows the track button
 * only for APPROVED_NOW. The details click listener reads order when it is clicked, so it sends
 * whatever order was set or fetched last.
 */
package br.com.solvovia.ifood.presentation.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.solvovia.ifood.pizzahut.R;
import br.com.solvovia.ifood.presentation.BaseActivity;
import br.com.solvovia.ifood.presentation.TrackOrderActivity;
import br.com.solvovia.ifood.utils.OrderStatus;
import br.com.solvovia.ifood.utils.StatusListener;

import com.ifood.webservice.model.JSONResponse;
import com.ifood.webservice.model.order.Order;
import com.ifood.webservice.model.order.RestaurantOrder;
import com.ifood.webservice.model.order.StatusOrder;
import com.ifood.webservice.parser.JsonParser;
import com.ifood.webservice.request.ResponseListener;
import com.ifood.webservice.request.ServiceCall;

import java.util.List;

/**
 * User-area card with the status of today's latest order; hidden while there is none. A NOW order
 * on its way can be followed on TrackOrderActivity (request 20 of MainActivity).
 */
public class CardOrderStatus extends LinearLayout {

    /**
     * The order the card follows. It is null while there is none, and then update sends no
     * request.
     */
    Order order;
    /**
     * Only refresh reads this, and this class never assigns it. refresh redraws only once it is
     * non-null.
     */
    OrderStatus currentStatus;
    /**
     * After setOrders, this is true exactly when order is non-null, and it decides visibility.
     */
    boolean active;
    /** None in this card: the courier map opens on TrackOrderActivity. */
    OrderTrackingNowView trackingView;

    /**
     * Every derived status goes through this one listener, whether it came from setOrders or from
     * a server response.
     */
    private final StatusListener statusListener = new OrderStatusListener(this);
    private final TextView titleText;
    private final TextView statusText;
    private final TextView trackButton;

    /**
     * Wires three click targets: the whole card, the details view and the track button.
     */
    public CardOrderStatus(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_card_order_status, this, true);
        titleText = (TextView) findViewById(R.id.card_order_status_title);
        statusText = (TextView) findViewById(R.id.card_order_status_text);
        trackButton = (TextView) findViewById(R.id.card_order_status_track);
        setOnClickListener(new OrderDetailsClickListener(this));
        findViewById(R.id.card_order_status_details).setOnClickListener(new OrderStatusDetailsClickListener(this));
        trackButton.setOnClickListener(new TrackOrderClickListener(this));
        // The card stays hidden until setOrders gives it an order.
        setVisibility(GONE);
    }

    /**
     * The state an order is in, read from the codes of its first restaurant order the way
     * StatusOrderActivity reads them: the first code known decides.
     */
    public static OrderStatus statusOf(Order order) {
        // Only the first restaurant order is read, so the order must hold at least one.
        RestaurantOrder restaurantOrder = order.getRestaurantOrder().get(0);
        // Without a status list, the order falls through to WAITING.
        if (restaurantOrder.getStatus() != null) {
            // Read once. A null or false value takes the non-tracking branch for every code.
            Boolean tracking = restaurantOrder.getRestaurant().getSupportsOrderTracking();
            // Codes are checked in list order and the first known one returns. For example, with
            // tracking, [PEN, CFM] gives REQUESTING. Unknown codes are skipped.
            for (StatusOrder status : restaurantOrder.getStatus()) {
                String code = status.getCode();
                // These two codes return CANCELED whatever the tracking support.
                if (code.equals("CAN") || code.equals("RCS")) {
                    return OrderStatus.CANCELED;
                }
                if (tracking != null && tracking) {
                    if (code.equals("AGE")) {
                        return OrderStatus.AGENDED;
                    } else if (code.equals("PEN")) {
                        return OrderStatus.REQUESTING;
                    } else if (code.equals("DPC") || code.equals("NRE") || code.equals("CFM") || code.equals("COL") || code.equals("COL2")) {
                        return OrderStatus.PREPARING;
                    } else if (code.equals("DCL")) {
                        // For example, DCL on a restaurant whose company group is "NOW" gives
                        // APPROVED_NOW. Any other group, null included, gives SENDING.
                        return "NOW".equals(restaurantOrder.getRestaurant().getCompanyGroup()) ? OrderStatus.APPROVED_NOW : OrderStatus.SENDING;
                    } else if (code.equals("NCL") || code.equals("CON")) {
                        return OrderStatus.ARRIVED;
                    }
                } else if (code.equals("COL")) {
                    return OrderStatus.WAITING;
                } else if (code.equals("CFM") || code.equals("CON")) {
                    return OrderStatus.APPROVED;
                }
            }
        }
        // Reached when no code matched or when the status list was null.
        return OrderStatus.WAITING;
    }

    /**
     * Today's orders, latest first: the card follows the first one.
     */
    public void setOrders(List<Order> orders) {
        // A null or empty list clears the order and hides the card. Otherwise the first order is
        // taken as the latest.
        order = orders != null && !orders.isEmpty() ? orders.get(0) : null;
        active = order != null;
        setVisibility(active ? VISIBLE : GONE);
        if (active) {
            titleText.setText(getContext().getString(R.string.card_order_status_title,
                    order.getRestaurantOrder().get(0).getRestaurant().getName()));
            // Derived right away, so the status text belongs to the new order and not the previous
            // one.
            statusListener.onStatusChanged(statusOf(order));
        }
    }

    /**
     * With reload, asks the server for the current status of the card's order.
     */
    public void update(Boolean reload) {
        // Needs reload to be true and an order to be set. The context must be a BaseActivity for
        // the web service call.
        if (reload && order != null) {
            ServiceCall call = ((BaseActivity) getContext()).getWebService().getOrderStatus(order.getNumber());
            call.setResponseListener(new ResponseListener() {
                @Override
                public void onResponse(JSONResponse response) {
                    // A response with any other code is dropped and the card keeps its status.
                    if ("00".equals(response.getCode())) {
                        // The "status" object is parsed as a whole Order and replaces the card's
                        // order, so later clicks use the fetched copy.
                        Order status = JsonParser.parseObject("status", Order.class, response.getData());
                        if (status != null) {
                            order = status;
                            statusListener.onStatusChanged(statusOf(order));
                        }
                    }
                }
            });
            call.execute();
        }
    }

    /**
     * Shows the last status told again.
     */
    public void refresh() {
        // Before any status is known there is nothing to redraw.
        if (currentStatus != null) {
            setByStatus(currentStatus);
        }
    }

    void setByStatus(OrderStatus status) {
        int text;
        // The ordinal is looked up in OrderStatusSwitchMap's table to get a case number. Any
        // status whose entry is not 1 to 8 shows the agended text.
        switch (OrderStatusSwitchMap.$SwitchMap$br$com$solvovia$ifood$utils$OrderStatus[status.ordinal()]) {
            case 1:
                text = R.string.card_order_status_approved;
                break;
            case 2:
            case 7:
                text = R.string.card_order_status_sending;
                break;
            case 3:
                text = R.string.order_status_waiting;
                break;
            case 4:
                text = R.string.card_order_status_requesting;
                break;
            case 5:
                text = R.string.card_order_status_preparing;
                break;
            case 6:
                text = R.string.order_status_canceled_message;
                break;
            case 8:
                text = R.string.order_status_arrived_message;
                break;
            default:
                text = R.string.card_order_status_agended;
                break;
        }
        statusText.setText(text);
        // only a NOW order on its way has a courier to follow
        trackButton.setVisibility(status == OrderStatus.APPROVED_NOW ? VISIBLE : GONE);
    }

    /**
     * Opens TrackOrderActivity for a result with the card's order under "order". The cast needs
     * the card to sit in an Activity context.
     */
    void showTracking() {
        Intent intent = new Intent(getContext(), TrackOrderActivity.class);
        intent.putExtra("order", order);
        ((Activity) getContext()).startActivityForResult(intent, 20);
    }
}
