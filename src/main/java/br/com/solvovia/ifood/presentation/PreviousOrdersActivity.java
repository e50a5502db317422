/*
 * Shows the order history. onCreate sets up the toolbar and the navigation style, then loadOrders
 * sends one listOrders call. Code "00" hands the parsed orderList to the card, other codes show
 * the server messages, and a failed call shows the request-error dialog with the call object
 * itself. Both listeners hide the loading indicator that is shown just before execute.
 */
package br.com.solvovia.ifood.presentation;

import android.os.Bundle;

import br.com.solvovia.ifood.mechanism.analytics.TrackingManager;
import br.com.solvovia.ifood.pizzahut.R;
import br.com.solvovia.ifood.presentation.view.CardPreviousOrders;

import com.ifood.webservice.model.JSONResponse;
import com.ifood.webservice.model.order.Order;
import com.ifood.webservice.model.order.OrderFilter;
import com.ifood.webservice.parser.JsonParser;
import com.ifood.webservice.request.ServiceCall;

/**
 * All the user's orders of the last 180 days, each to order again or remove (CardPreviousOrders).
 */
public class PreviousOrdersActivity extends BaseActivity {

    private CardPreviousOrders ordersCard;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_previous_orders);
        setupToolbar();
        getSupportActionBar().setTitle(R.string.title_previous_orders);
        // Opened from the user area, the screen shows a back arrow; from anywhere else, or when
        // the extra is missing, it shows the drawer menu.
        if (getIntent().getBooleanExtra("fromUserArea", false)) {
            enableBackNavigation();
        } else {
            enableDrawerMenu();
        }
        ordersCard = (CardPreviousOrders) findViewById(R.id.previous_orders_card);
        // The card is set to its all-orders mode before the request starts; the orders only arrive
        // later in onSuccess.
        ordersCard.showAllOrders();
        loadOrders();
    }

    private void loadOrders() {
        OrderFilter filter = new OrderFilter();
        filter.setDaysQty(180);
        // Declared final so the anonymous error listener can pass this same call to
        // showRequestError.
        final ServiceCall call = getWebService().listOrders(filter);
        call.setSuccessListener(new ServiceCall.SuccessListener() {
            @Override
            public void onSuccess(JSONResponse response) {
                hideLoading();
                if ("00".equals(response.getCode())) {
                    ordersCard.setOrders(JsonParser.parseList("orderList", Order.class, response.getData()));
                } else {
                    showMessages(response.getMessages());
                }
            }
        });
        call.setErrorListener(new ServiceCall.ErrorListener() {
            @Override
            public void onError(JSONResponse response) {
                hideLoading();
                showRequestError(getString(R.string.warning), response.getMessages()[0], call);
            }
        });
        // Loading is shown before execute, and both the success and the error listener hide it
        // again.
        showLoading();
        call.execute();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Tracked on every onStart, so coming back to this screen is counted again.
        TrackingManager.trackScreen(this, "PedidosAnteriores");
    }
}
