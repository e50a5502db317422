/*
 * Shows the live status of one order as a list of status views, with the toolbar color following
 * that status. onCreate gets the order from saved state, from the launching intent, or by querying
 * the web service, either by order number or for the last day's orders. handleOrderResponse and
 * handleStatusResponse parse a response with code "00", replace the stored order and call
 * updateView. updateView maps the first restaurant order's status codes to a StatusOrderState,
 * records the applied code, and uses pollEnabled to decide whether a Timer task should run every 5
 * seconds. onStop cancels all scheduled work and onRestart calls updateView again, which can
 * restart polling. Some statuses schedule a one-time evaluation prompt 5 seconds later.
 */
package br.com.solvovia.ifood.presentation;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.RelativeLayout;

import br.com.solvovia.ifood.mechanism.analytics.TrackingManager;
import br.com.solvovia.ifood.pizzahut.R;
import br.com.solvovia.ifood.presentation.adapter.OrderStatusAdapter;
import br.com.solvovia.ifood.utils.FeatureFlags;
import br.com.solvovia.ifood.utils.NetworkUtils;
import br.com.solvovia.ifood.utils.SafeMaterialDialogBuilder;

import com.ifood.webservice.request.ServiceCall;
import com.ifood.webservice.parser.JsonParser;
import com.ifood.webservice.model.JSONResponse;
import com.ifood.webservice.model.order.Order;
import com.ifood.webservice.model.order.OrderFilter;
import com.ifood.webservice.model.order.RestaurantOrder;
import com.ifood.webservice.model.order.StatusOrder;

import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;

public class StatusOrderActivity extends BaseActivity {

    final static String logTag = StatusOrderActivity.class.getSimpleName();

    Order order;
    /**
     * Created together with the activity, so the runnables posted to it run on that thread's
     * looper. It is kept apart from handler so that onStop can remove the evaluation prompt on its
     * own.
     */
    Handler evaluationHandler = new Handler();
    OrderStatusAdapter statusAdapter;
    private ListView statusList;
    /**
     * Null means no timer is running. startPolling is only reached while this is null, and every
     * cancel path sets it back to null.
     */
    private Timer pollTimer = null;
    /**
     * Read at the end of updateView to decide whether a timer should be running. The cancellation
     * codes and the approved path without tracking turn it off.
     */
    private Boolean pollEnabled = true;
    Handler handler = new Handler();
    /**
     * Status code applied last. updateView stops at an entry equal to it, so the same state is not
     * reapplied on every poll.
     */
    private String lastStatusCode;
    /**
     * Created only on the fresh-intent path, so it is still null after a restore. onStop checks
     * for that case.
     */
    private Runnable retryRunnable;
    private StatusOrderEvaluationRunnable evaluationRunnable;
    private RelativeLayout emptyStateContainer;

    private final String dynamicAreaKey = "MOBILE.ANDROID.DYNAMIC_AREA";
    private final String noConnectionStatus = "NO-CONNECTION";
    private final String unstableConnectionStatus = "UNSTABLE-CONNECTION";

    int counter = 0;

    /**
     * Handed unchanged to OrderStatusAdapter in setupList. Each entry is one status layout, and
     * the inline comments label several of them.
     */
    private List<Integer> layoutIds = Arrays.asList(
            R.layout.view_status_order_arrived,
            //Pedido cancelado
            R.layout.view_status_order_canceled,
            R.layout.view_status_order_confirmed,
            //Pedido em preparo
            R.layout.view_status_order_preparing,
            R.layout.view_status_order_requesting,
            //Pedido em entrega
            R.layout.view_status_order_sending,
            //WebView Area
            R.layout.view_status_order_webview,
            //Nenhum pedido encontrado
            R.layout.view_status_order_no_order,
            //Aguardando confirmacao
            R.layout.view_status_order_waiting, 
            //Sem conexao com a Internet
            R.layout.view_status_order_no_connection, 
            //Conexao instavel com a Internet
            R.layout.view_status_order_unstable_connection,
            //Pedido agora
            R.layout.view_status_order_now);

    /**
     * Sets the toolbar background for every state change. On API 21 and above it also pads the
     * toolbar top by the status bar height and makes the status bar transparent. Below API 21 only
     * the background changes.
     */
    void setActionBarColor(int color) {
        toolbar.setBackgroundColor(color);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int y = getStatusBarHeight();
            toolbar.setPadding(0, y, 0, 0);

            Window window = this.getWindow();
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    public boolean isNowOrder(Order order){
        // Looks only at the first restaurant order. The result is false when the order, its
        // restaurant order list, that first entry or its restaurant is null.
        if(order != null && order.getRestaurantOrder() != null && order.getRestaurantOrder().get(0) != null && order.getRestaurantOrder().get(0).getRestaurant() != null){
            RestaurantOrder restOrder = order.getRestaurantOrder().get(0);

            return restOrder.getRestaurant().getCompanyGroup().equals("NOW");
        } else {
            return false;
        }
    }

    public void loadDynamicArea() {
        // The URL is read from feature flags with a null default, and that null is passed straight
        // to the adapter.
        String url = FeatureFlags.getString(this, dynamicAreaKey, null);
        statusAdapter.setWebUrl(url);
    }

    private void setupList() {

        // The adapter must exist before loadDynamicArea and any of the fetch methods run, because
        // all of them call into it.
        statusAdapter = new OrderStatusAdapter(this, layoutIds);
        statusList = (ListView) findViewById(R.id.status_order_container_list);

        statusList.setDivider(null);
        statusList.setItemsCanFocus(true);
        statusList.setScrollContainer(false);
        statusList.setAdapter(statusAdapter);

        loadDynamicArea();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_status_order);

        emptyStateContainer = (RelativeLayout) findViewById(R.id.empty_state_container);

        setupToolbar();
        setupList();

        // After a restore the saved order is shown directly. If no order was saved, the last day's
        // orders are queried with the latest handler.
        if (savedInstanceState != null) {
            order = (Order) savedInstanceState.getSerializable("order");

            if (order == null) {
                fetchLatestOrder();
            } else {
                updateView();
            }
        } else {
            Intent intent = getIntent();
            order = (Order) (intent != null ? intent.getSerializableExtra("order") : null);
            // A missing orderId extra gives 0, which the check below treats as "no number given".
            long orderId = intent != null ? intent.getLongExtra("orderId", 0) : 0;
            retryRunnable = new StatusOrderRefresher(this);

            // A positive number wins even when an order object was also passed. For example,
            // orderId 123 triggers a lookup by number and the order extra is only replaced if that
            // lookup returns data.
            if (orderId > 0L) {
                fetchOrderByNumber(orderId);
            } else {
                if (order == null) {
                    fetchRecentOrders();
                } else {
                    // An order passed in is not drawn yet. The adapter shows WAITING and
                    // retryRunnable runs after 10000 ms, that is 10 seconds.
                    statusAdapter.setStatus(StatusOrderState.WAITING.name());
                    handler.postDelayed(retryRunnable, 10000);
                }
            }
        }

        if (getIntent().getBooleanExtra("fromMenu", false)) {
            enableDrawerMenu();
        } else {
            enableBackNavigation();
        }

        // Starts in default grey. applyOrderStatus or the error paths repaint the toolbar once a
        // status is known.
        setActionBarColor(getResources().getColor(R.color.default_grey));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStart() {
        super.onStart();
        TrackingManager.trackScreen(this, "StatusPedido");
    }

    /**
     * Stops all three scheduled tasks: the poll timer, the delayed evaluation prompt and the
     * delayed retry. The timer is nulled so that updateView's pollTimer == null check can start a
     * new one after onRestart.
     */
    @Override
    public void onStop() {
        super.onStop();

        if (pollTimer != null) {
            pollTimer.cancel();
            pollTimer.purge();
            pollTimer = null;
        }

        if (evaluationHandler != null && evaluationRunnable != null) {
            evaluationHandler.removeCallbacks(evaluationRunnable);
        }
        if (handler == null || retryRunnable == null)
            return;

        handler.removeCallbacks(retryRunnable);
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Stores the order as a Serializable so onCreate can restore it without a new request.
        savedInstanceState.putSerializable("order", order);
    }

    /**
     * The three fetch methods differ only in filter and handler: by order number here, last day's
     * orders with the recent handler or the latest handler below. When offline the call is not
     * executed; the adapter shows NO-CONNECTION and hides the web view.
     */
    private void fetchOrderByNumber(long orderid) {
        OrderFilter filter = new OrderFilter();
        filter.setOrderNumber(orderid);
        ServiceCall call = getWebService().listOrders(filter);
        call.setResponseListener(new StatusOrderByNumberHandler(this));
        statusAdapter.setCallback(call);
        if (NetworkUtils.isNetworkAvailable(this)) {
            call.execute();
        } else {
            statusAdapter.setStatus(noConnectionStatus);
            statusAdapter.setShowWebView(false);
        }
    }

    private void fetchRecentOrders() {
        OrderFilter filter = new OrderFilter();
        filter.setDaysQty(1);
        ServiceCall call = getWebService().listOrders(filter);
        call.setResponseListener(new StatusOrderRecentHandler(this));
        statusAdapter.setCallback(call);
        if (NetworkUtils.isNetworkAvailable(this)) {
            call.execute();
        } else {
            statusAdapter.setStatus(noConnectionStatus);
            statusAdapter.setShowWebView(false);
        }
    }

    final void fetchLatestOrder() {
        OrderFilter filter = new OrderFilter();
        filter.setDaysQty(1);
        ServiceCall call = getWebService().listOrders(filter);
        call.setResponseListener(new StatusOrderLatestHandler(this));
        statusAdapter.setCallback(call);
        if (NetworkUtils.isNetworkAvailable(this)) {
            call.execute();
        } else {
            statusAdapter.setStatus(noConnectionStatus);
            statusAdapter.setShowWebView(false);
        }
    }

    void handleOrderResponse(JSONResponse response) {
        // Only the code "00" counts as success. Any other code, or a null response, goes to the
        // unstable-connection branch.
        if (response != null && "00".equals(response.getCode())) {
            List<Order> list = (List<Order>) JsonParser.parseList("orderList", Order.class, response.getData());
            // An empty or null list keeps the previous order, and updateView then decides whether
            // to show the empty state.
            if (list != null && list.size() > 0) {
                order = list.get(0);
            }
            // Reverses the setShowWebView(false) that the offline and error paths may have set
            // earlier.
            statusAdapter.setShowWebView(true);
            updateView();
        } else {
            // On failure the current order and lastStatusCode are left as they were, so the next
            // successful response is compared against the old code.
            setActionBarColor(ContextCompat.getColor(this, R.color.status_action_bar_unstable));
            statusAdapter.setStatus(unstableConnectionStatus);
            statusAdapter.setShowWebView(false);
        }
    }

    @SuppressWarnings("ConstantConditions")
    private void updateView() {
        Log.e(logTag, "rotina");
        // Any missing piece, from the order down to the first restaurant, shows the empty-state
        // container instead of the list. In that case polling is not started.
        if (order == null || order.getNumber() == null || order.getRestaurantOrder() == null || order.getRestaurantOrder().isEmpty() || order.getRestaurantOrder().get(0).getRestaurant() == null) {

            setActionBarColor(getResources().getColor(R.color.colorPrimary));

            emptyStateContainer.setVisibility(View.VISIBLE);
            statusList.setVisibility(View.GONE);
        } else {
            statusAdapter.setOrder(order);

            // Keeps the last four digits, padded with zeros. For example 1234567 % 10000 = 4567
            // gives "#4567", and 12 gives "#0012".
            String shortNumber = new DecimalFormat("0000").format(order.getNumber() % 10000);

            getSupportActionBar().setTitle(getString(R.string.title_status_order_number, "#" + shortNumber));

            // Entries are checked in list order and the loop stops at the first code it handles.
            // Unhandled codes fall through to the next entry, so [unknown, "PEN"] ends in
            // REQUESTING.
            if (order.getRestaurantOrder().get(0).getStatus() != null && order.getRestaurantOrder().get(0).getStatus().size() > 0) {
                for (StatusOrder s : order.getRestaurantOrder().get(0).getStatus()) {
                    String statusCode = s.getCode();
                    // Same code as last time: nothing is reapplied, and polling stays on unless the
                    // order was cancelled.
                    if (lastStatusCode != null && statusCode.equals(lastStatusCode)) {
                        pollEnabled = !statusCode.equals("CAN") && !statusCode.equals("RCS");
                        break;
                    }
                    // These two codes are checked before the tracking branch, so they apply
                    // whether or not the restaurant supports tracking.
                    if (statusCode.equals("CAN") || statusCode.equals("RCS")) {
                        applyOrderStatus(StatusOrderState.CANCELED);
                        lastStatusCode = statusCode;
                        if (pollTimer != null) {
                            pollTimer.cancel();
                            pollTimer.purge();
                            pollTimer = null;
                        }
                        pollEnabled = false;
                        break;
                    }
                    // A null flag is treated as false and takes the branch without tracking, which
                    // handles only "COL", "CFM" and "CON".
                    Boolean supportsTracking = order.getRestaurantOrder().get(0).getRestaurant().getSupportsOrderTracking();
                    if (supportsTracking != null && supportsTracking) {
                        // This code leaves pollEnabled as it was, so polling continues or stays
                        // off depending on the earlier state.
                        if(statusCode.equals("AGE")){
                            applyOrderStatus(StatusOrderState.AGENDED);
                            lastStatusCode = statusCode;
                            break;
                        } else if (statusCode.equals("PEN")) {
                            applyOrderStatus(StatusOrderState.REQUESTING);
                            lastStatusCode = statusCode;
                            pollEnabled = true;
                            break;
                        } else if (statusCode.equals("DPC") || statusCode.equals("NRE") || statusCode.equals("CFM") || statusCode.equals("COL") || statusCode.equals("COL2")) {
                            applyOrderStatus(StatusOrderState.PREPARING);
                            lastStatusCode = statusCode;
                            pollEnabled = true;
                            if (pollTimer != null) {
                                pollTimer.cancel();
                                pollTimer.purge();
                                pollTimer = null;
                            }
                            break;
                        } else if (statusCode.equals("DCL")) {
                            // The same code gives APPROVED_NOW when the first restaurant's company
                            // group is "NOW", and SENDING otherwise.
                            if(isNowOrder(order))
                                applyOrderStatus(StatusOrderState.APPROVED_NOW);
                            else
                                applyOrderStatus(StatusOrderState.SENDING);
                            lastStatusCode = statusCode;
                            pollEnabled = true;
                            break;
                        } else if (statusCode.equals("NCL") || statusCode.equals("CON")) {
                            applyOrderStatus(StatusOrderState.ARRIVED);
                            lastStatusCode = statusCode;
                            pollEnabled = true;
                            break;
                        }
                    } else {
                        // Without tracking, "COL" shows WAITING and keeps polling. "CFM" and "CON"
                        // below end polling.
                        if (statusCode.equals("COL")) {
                            applyOrderStatus(StatusOrderState.WAITING);
                            lastStatusCode = statusCode;
                            pollEnabled = true;
                            break;
                        } else if (statusCode.equals("CFM") || statusCode.equals("CON")) {
                            applyOrderStatus(StatusOrderState.APPROVED);
                            lastStatusCode = statusCode;
                            // Switches from timer polling to a single delayed evaluation prompt. A
                            // timer that is already running is not cancelled here.
                            pollEnabled = false;
                            scheduleEvaluationDialog();
                            break;
                        }
                    }
                }
            }
            // isActive comes from BaseActivity and is set to true in onRestart. All three
            // conditions must hold, so an existing timer is never duplicated.
            if (pollEnabled && pollTimer == null && isActive) {
                startPolling();
            }
        }
    }

    public void goToRestaurantList(View v) {
        startActivity(getRestaurantListIntent());
    }

    @Override
    protected void onRestart() {
        // isActive is set before updateView, so a stopped activity can restart polling when it
        // comes back.
        isActive = true;
        updateView();
        super.onRestart();
    }

    private void startPolling() {
        pollTimer = new Timer();
        // The first run is at 0 ms and later runs every 5000 ms. java.util.Timer runs the task on
        // its own background thread, not the UI thread.
        pollTimer.schedule(new StatusOrderPollTask(this), 0L, 5000L);
    }

    void handleStatusResponse(JSONResponse response) {
        // Unlike handleOrderResponse, a failed status response changes nothing on screen.
        if (response != null && response.getCode().equals("00")) {
            Order status = JsonParser.parseObject("status", Order.class, response
                    .getData());
            // A null "status" object keeps the current order, and updateView still redraws from
            // it.
            if (status != null) {
                order = status;
            }
            statusAdapter.setShowWebView(true);
            updateView();
        }
    }

    private void applyOrderStatus(StatusOrderState type) {
        Log.e("StatusOrder", "Type: " + type.toString());
        // The adapter receives the enum name as its status string, the same way it receives the
        // NO-CONNECTION and UNSTABLE-CONNECTION strings.
        statusAdapter.setStatus(type.name());
        switch (type) {
            case APPROVED: {
                setActionBarColor(getResources().getColor(R.color.status_action_bar_approved));
                break;
            }
            case REQUESTING: {
                setActionBarColor(getResources().getColor(R.color.status_action_bar_requesting));
                break;
            }
            case CANCELED:
                setActionBarColor(getResources().getColor(R.color.status_action_bar_canceled));
                break;
            case PREPARING:
                setActionBarColor(getResources().getColor(R.color.status_action_bar_preparing));
                break;
            case SENDING:
                setActionBarColor(getResources().getColor(R.color.status_action_bar_sending));
                break;
            case ARRIVED:
                setActionBarColor(getResources().getColor(R.color.status_action_bar_arrived));
                break;
            case WAITING:
                setActionBarColor(getResources().getColor(R.color.default_grey));
                break;
            // Uses the same color as APPROVED.
            case APPROVED_NOW:
                setActionBarColor(ContextCompat.getColor(this, R.color.status_action_bar_approved));
                break;
            // AGENDED reaches this case and keeps whatever toolbar color was already set.
            default:
                break;
        }
    }

    private void scheduleEvaluationDialog() {
        // The runnable is kept in a field so onStop can remove it if the screen stops within the 5
        // second delay.
        evaluationRunnable = new StatusOrderEvaluationRunnable(this);
        evaluationHandler.postDelayed(evaluationRunnable, 5000L);
    }

    final void showEvaluationDialog() {
        SharedPreferences settings = getSharedPreferences(getSession().getPreferencesName(), MODE_PRIVATE);

        // The "SETTING_AVALIACAO" flag is read from the preferences file named by the session. A
        // missing file or key counts as "not shown".
        Boolean wasShown = settings != null ? settings.getBoolean("SETTING_AVALIACAO", false) : false;
        if (!wasShown) {
            // The dialog cannot be cancelled, so the user must press one of its buttons. Only the
            // positive button has a callback.
            new SafeMaterialDialogBuilder(this).cancelable(false).backgroundColor(ContextCompat.getColor(this, R.color.white)).title(getResources().getString(R.string.dialog_title_evaluate)).content(getString(R.string.dialog_message_evaluate)).negativeText(getString(R.string.evaluate_later)).positiveText(getResources().getString(R.string.evaluate_now)).onPositive(new RateAppDialogCallback(this)).show();
        }
    }
}
