/*
 * Shows one order's courier map and a status line. The order comes from the intent; it goes to
 * OrderTrackingNowView and is polled through getOrderStatus while the screen is started. Each
 * parsed reply replaces the order field. notifyStatus then reduces the order to an OrderStatus and
 * calls a listener only when that status changes, and showStatus turns a status into the text and
 * title.
 */
package br.com.solvovia.ifood.presentation;

import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import br.com.solvovia.ifood.pizzahut.R;
import br.com.solvovia.ifood.presentation.view.CardOrderStatus;
import br.com.solvovia.ifood.presentation.view.OrderTrackingNowView;
import br.com.solvovia.ifood.utils.OrderStatus;
import br.com.solvovia.ifood.utils.StatusListener;

import com.ifood.webservice.model.JSONResponse;
import com.ifood.webservice.model.order.Order;
import com.ifood.webservice.parser.JsonParser;
import com.ifood.webservice.request.ResponseListener;
import com.ifood.webservice.request.ServiceCall;

/**
 * Follows a NOW order's courier on the map (extra "order"), with its status, asked again every 5 s.
 */
public class TrackOrderActivity extends BaseActivity {

    /**
     * Delay in milliseconds between status requests, and also before the first request after
     * onStart.
     */
    private static final long STATUS_INTERVAL = 5000L;

    OrderTrackingNowView trackingView;
    private TextView statusText;
    private Order order;
    private OrderStatus lastStatus;
    private final Handler handler = new Handler();

    /**
     * Posts itself again after each request, so polling runs until onStop removes it. A new
     * request does not wait for the previous response.
     */
    private final Runnable statusPoll = new Runnable() {
        @Override
        public void run() {
            ServiceCall call = getWebService().getOrderStatus(order.getNumber());
            call.setResponseListener(new ResponseListener() {
                @Override
                public void onResponse(JSONResponse response) {
                    // Only the "00" code with a parsed status changes anything. Other replies are
                    // dropped, and the next poll tries again.
                    if ("00".equals(response.getCode())) {
                        Order status = JsonParser.parseObject("status", Order.class, response.getData());
                        if (status != null) {
                            // The parsed status replaces the whole order, so later polls use its
                            // number.
                            order = status;
                            notifyStatus(visibleStatusListener);
                        }
                    }
                }
            });
            call.execute();
            handler.postDelayed(this, STATUS_INTERVAL);
        }
    };

    private final StatusListener visibleStatusListener = new TrackOrderVisibleStatusListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_track_order);
        setupToolbar();
        enableBackNavigation();

        // The extra must hold a non-null Order, because the poll reads its number unchecked.
        order = (Order) getIntent().getSerializableExtra("order");
        statusText = (TextView) findViewById(R.id.track_order_status);
        trackingView = (OrderTrackingNowView) findViewById(R.id.track_order_view);

        // lastStatus is still null here, so the first status always reaches
        // TrackOrderStatusListener unless statusOf gives null.
        notifyStatus(new TrackOrderStatusListener(this));
        trackingView.startTracking(order, true);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The first request waits one interval. Each onStart restarts the cycle that onStop
        // stopped.
        handler.postDelayed(statusPoll, STATUS_INTERVAL);
    }

    @Override
    protected void onStop() {
        super.onStop();
        handler.removeCallbacks(statusPoll);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // the map starts its courier polling once, when it is ready
        trackingView.stopPolling();
    }

    /**
     * Tells the listener the order's status when it differs from the last one told.
     */
    void notifyStatus(StatusListener listener) {
        OrderStatus status = CardOrderStatus.statusOf(order);
        // on the courier map a dispatched NOW order is on its way
        if (status == OrderStatus.APPROVED_NOW) {
            status = OrderStatus.SENDING;
        }
        // Example: APPROVED_NOW and then SENDING both become SENDING, so the second poll tells the
        // listener nothing.
        if (status != lastStatus) {
            lastStatus = status;
            listener.onStatusChanged(status);
        }
    }

    void showStatus(OrderStatus status) {
        int text;
        // The case number comes from TrackOrderStateMap's table, indexed by ordinal. A status
        // mapped to none of 1 to 4 falls to the default string.
        switch (TrackOrderStateMap.$SwitchMap$br$com$solvovia$ifood$utils$OrderStatus[status.ordinal()]) {
            case 1:
                text = R.string.card_order_status_requesting;
                break;
            case 2:
                text = R.string.card_order_status_preparing;
                break;
            case 3:
                text = R.string.card_order_status_sending;
                break;
            case 4:
                text = R.string.order_status_arrived_message;
                break;
            default:
                text = R.string.card_order_status_agended;
                break;
        }
        // The title is set again on every status change.
        getSupportActionBar().setTitle(R.string.base_menu_order_status);
        statusText.setText(text);
    }
}
