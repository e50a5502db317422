/*
 * Shows the signed-in user's order area: current order status, cards built from orders of the last
 * 180 days, orders awaiting evaluation, an optional web area and an app-invite card. loadData
 * starts three order requests; handleTodayOrdersResponse, handlePreviousOrdersResponse and
 * handleOrdersToEvaluateResponse each store their list on a "00" code and call updateView, which
 * chooses between the card list and the no-orders state once isLoading reports nothing in flight.
 * onResume reloads the status and evaluation lists, and after a return marked by the
 * cameFromPayment extra it also schedules an evaluation prompt and reloads everything.
 */
package br.com.solvovia.ifood.presentation.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import br.com.solvovia.ifood.IfoodApplication;
import br.com.solvovia.ifood.pizzahut.R;
import br.com.solvovia.ifood.presentation.BaseActivity;
import br.com.solvovia.ifood.presentation.view.CardAppInvite;
import br.com.solvovia.ifood.presentation.view.CardEvaluations;
import br.com.solvovia.ifood.presentation.view.CardFavoriteRestaurants;
import br.com.solvovia.ifood.presentation.view.CardOrderStatus;
import br.com.solvovia.ifood.presentation.view.CardPreviousOrders;
import br.com.solvovia.ifood.presentation.view.CardSuggestion;
import br.com.solvovia.ifood.utils.FeatureFlags;
import br.com.solvovia.ifood.utils.NavigationHelper;
import br.com.solvovia.ifood.utils.SafeMaterialDialogBuilder;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.facebook.CallbackManager;
import com.ifood.webservice.request.ServiceCall;
import com.ifood.webservice.parser.JsonParser;
import com.ifood.webservice.model.JSONResponse;
import com.ifood.webservice.model.order.Order;
import com.ifood.webservice.model.order.OrderFilter;
import com.ifood.webservice.model.order.StatusOrder;

import java.util.ArrayList;
import java.util.List;

/**
 * User area. This is where the user sees current and previous orders, favorite restaurants, suggestions and orders to evaluate.
 */
public class UserAreaFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    public static final String TAG = UserAreaFragment.class.getSimpleName();

    @Bind(R.id.user_area_card_order_status)
    protected CardOrderStatus mCardOrderStatus;

    @Bind(R.id.user_area_card_favorite_restaurants)
    protected CardFavoriteRestaurants mCardFavoriteRestaurants;

    @Bind(R.id.user_area_card_evaluations)
    protected CardEvaluations mCardEvaluations;

    @Bind(R.id.user_area_card_previous_orders)
    protected CardPreviousOrders mCardPreviousOrders;

    @Bind(R.id.user_area_card_app_invite)
    protected CardAppInvite mCardAppInvite;

    @Bind(R.id.user_area_card_suggestion)
    protected CardSuggestion mCardSuggestion;

    @Bind(R.id.webview_card)
    protected CardView mWebViewContainer;

    @Bind(R.id.user_area_webview)
    protected WebView mWebView;

    @Bind(R.id.user_area_progressBar)
    protected ProgressBar mProgress;

    @Bind(R.id.user_area_card_list)
    protected NestedScrollView mCardsList;

    @Bind(R.id.user_area_refresh_layout)
    protected SwipeRefreshLayout mSwipeRefreshLayout;

    @Bind(R.id.empty_state_container)
    protected RelativeLayout mEmptyStateLayout;

    @Bind(R.id.empty_state_no_connection_try_again_button)
    protected Button mTryAgainButton;

    @Bind(R.id.empty_state_no_order)
    protected RelativeLayout mNoOrdersLayout;

    /**
     * The three order lists start empty in onCreate and are replaced whole by the matching
     * response handler; updateView decides on previousOrders alone.
     */
    private List<Order> todayOrders;

    private List<Order> previousOrders;

    private List<Order> ordersToEvaluate;

    /**
     * Read together by isLoading; none of them is assigned in this class, so they stay false
     * unless set from outside it.
     */
    boolean loadingToday = false;

    boolean loadingPrevious = false;

    boolean loadingEvaluations = false;

    /**
     * False until the first loadData for a signed-in user; while false, loadData covers the screen
     * with the progress bar.
     */
    public boolean loaded = false;

    /**
     * Recreated on every onResume in the main flavor and handed to the app-invite card.
     */
    public CallbackManager callbackManager;

    /**
     * Bound to the looper of the thread that constructs the fragment; scheduleEvaluationDialog posts on it.
     */
    Handler handler = new Handler();

    /**
     * Holds the runnable last posted by scheduleEvaluationDialog so onDestroy can remove it; null
     * until the first schedule.
     */
    ShowEvaluationDialogRunnable evaluationDialogRunnable;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_area, container, false);

        // Fills every @Bind field through UserAreaFragment$$ViewBinder; the fields are null before
        // this call, and mSwipeRefreshLayout is used right after it.
        ButterKnife.bind(this, view);

        mSwipeRefreshLayout.setOnRefreshListener(this);

        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.todayOrders = new ArrayList<Order>();
        this.previousOrders = new ArrayList<Order>();
        this.ordersToEvaluate = new ArrayList<Order>();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // By now the views are bound and the activity is attached, both of which loadData needs.
        loadData();
    }

    /**
     * on Resume called after each fragment is created or returned;
     */
    @Override
    public void onResume() {
        super.onResume();

        // Skips while any of the three loads is in flight; previous orders are not reloaded here,
        // only through loadData.
        if (!this.isLoading() && IfoodApplication.getInstance().isLoggedIn()) {
            this.loadTodayOrders();
            this.loadOrdersToEvaluate();
        }

        Boolean cameFromPayment = getActivity().getIntent().getBooleanExtra("cameFromPayment", false);
        if (cameFromPayment) {
            // Removing the extra keeps a later resume with the same activity intent from
            // scheduling the prompt and reloading again.
            getActivity().getIntent().removeExtra("cameFromPayment");

            // The dialog runnable fires 5000 ms after this call.
            this.scheduleEvaluationDialog();
            this.loadData();
            // Passes reload true to the order-status card after a payment; updateOrderStatusCard
            // skips it if the card is not bound.
            this.updateOrderStatusCard(true);
        }

        // Outside the main flavor the invite card is hidden and no CallbackManager is created, so
        // callbackManager may stay null.
        if(NavigationHelper.isMainFlavor(getContext())) {
            callbackManager = CallbackManager.Factory.create();
            mCardAppInvite.setup(cameFromPayment, callbackManager);
        } else {
            mCardAppInvite.setVisibility(View.GONE);
        }
    }

    public void loadData() {
        if (IfoodApplication.getInstance().isLoggedIn()) {
            if(!loaded){
                // Only the first load shows the progress bar and hides the cards; later loads,
                // such as a swipe refresh, keep the current cards on screen while requests run.
                mProgress.setVisibility(View.VISIBLE);
                mNoOrdersLayout.setVisibility(View.GONE);
                mCardsList.setVisibility(View.INVISIBLE);
            }
            this.loadTodayOrders();
            this.loadPreviousOrders();
            this.loadOrdersToEvaluate();

            // A null or empty flag value hides the web card; any other value is loaded as a URL.
            String dynamicUrl = FeatureFlags.getString(getActivity(), "MOBILE.ANDROID.DYNAMIC_AREA", null);
            if (dynamicUrl != null && !dynamicUrl.isEmpty()) {
                mWebViewContainer.setVisibility(View.VISIBLE);

                this.loadWebView(dynamicUrl);
            } else {
                mWebViewContainer.setVisibility(View.GONE);
            }

            // Set while the requests are still running, so the progress overlay is used only once
            // per fragment instance; a signed-out user leaves it false.
            loaded = true;
        }
    }

    private void loadWebView(String url) {
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returns false for http and https so the WebView loads them itself; for any other
                // scheme it returns true, the WebView does not load it, and nothing else handles
                // it here.
                return (url.startsWith("http://") || url.startsWith("https://")
                        ? false
                        : true);
            }
        });

        mWebView.loadUrl(url);
    }

    public void showOrderStatus(List<Order> orders) {
        mCardOrderStatus.setOrders(orders);
    }

    public void showPreviousOrders(List<Order> orders){
        // One list feeds three cards: favorites, previous orders and suggestions.
        mCardFavoriteRestaurants.setOrders(orders);
        mCardPreviousOrders.setOrders(orders);
        mCardSuggestion.setOrders(orders);
    }

    public void showEvaluations(List<Order> orders){
        // A new EvaluateOrderListener is attached on every call, before the orders are set.
        mCardEvaluations.setEvaluationListener(new EvaluateOrderListener(this));
        mCardEvaluations.setOrders(orders);
    }

    public void showConnectionError() {
        // Stops the swipe spinner and swaps the progress bar and card list for the empty-state
        // layout; mNoOrdersLayout is left as it is.
        mSwipeRefreshLayout.setRefreshing(false);
        mEmptyStateLayout.setVisibility(View.VISIBLE);
        mProgress.setVisibility(View.GONE);
        mCardsList.setVisibility(View.GONE);

        mTryAgainButton.setOnClickListener(new RetryClickListener(this));
    }

    public void showNoOrders() {
        mCardsList.setVisibility(View.GONE);
        mProgress.setVisibility(View.INVISIBLE);
        mSwipeRefreshLayout.setRefreshing(false);
        mNoOrdersLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Retrieves the last orders of today.
     */
    public void loadTodayOrders() {
        // Filters today's orders
        OrderFilter filter = new OrderFilter();
        filter.setDaysQty(1);
        // Uses listOrderStatus, unlike the other two loads, which use listOrders.
        ServiceCall call = this.getService().listOrderStatus(filter);

        call.setServiceListener(new TodayOrdersStartListener(this));
        call.setResponseListener(new TodayOrdersSuccessListener(this));

        call.execute();
    }

    /**
     * Handles the response from today's orders
     *
     * @param {JSONResponse} response - server response
     */
    public void handleTodayOrdersResponse(final JSONResponse response) {
        // Only code "00" updates the list; "999" switches to the connection-error state, and a
        // null response or any other code changes nothing, not even the loading view.
        if (response != null && "00".equals(response.getCode())) {
            // The whole list is replaced with the orderList array parsed from the response data.
            this.todayOrders = JsonParser.parseList("orderList", Order.class, response.getData());
            this.showOrderStatus(this.todayOrders);

            this.updateView();
        } else if (response != null && response.getCode().equals("999")) {
            this.showConnectionError();
        }
    }

    /**
     * Retrieves the previous orders of the last 180 days.
     */
    public void loadPreviousOrders() {
        // Filters orders of the last 180 days
        OrderFilter filter = new OrderFilter();
        filter.setDaysQty(180);
        ServiceCall call = this.getService().listOrders(filter);

        call.setServiceListener(new PreviousOrdersStartListener(this));
        call.setResponseListener(new PreviousOrdersSuccessListener(this));

        call.execute();
    }

    /**
     * Handles the response from previous orders
     *
     * @param {JSONResponse} response - server response
     */
    public void handlePreviousOrdersResponse(final JSONResponse response) {
        if (response != null && "00".equals(response.getCode())) {
            this.previousOrders = JsonParser.parseList("orderList", Order.class, response.getData());

            // An empty result replaces the stored list but refreshes no cards; updateView then
            // shows the no-orders state.
            if (this.previousOrders.size() > 0) {
                this.showPreviousOrders(this.previousOrders);
            }
            this.updateView();
        } else if (response != null && response.getCode().equals("999")) {
            this.showConnectionError();
        }
    }

    /**
     * Returns the stored list itself; handleOrdersToEvaluateResponse swaps in a new list rather
     * than changing this one.
     */
    public List<Order> getOrdersToEvaluate() {
        return this.ordersToEvaluate;
    }

    /**
     * Retrieves orders to be evaluated by the user.
     */
    public void loadOrdersToEvaluate() {
        OrderFilter filter = new OrderFilter();
        // Same 180-day window as loadPreviousOrders, narrowed to orders not yet evaluated.
        filter.setDaysQty(180);
        filter.setEvaluated(false);

        // Orders with status code CAN are excluded and only those with status CON are requested;
        // each StatusOrder carries just its code.
        List<StatusOrder> forbiddenStatus = new ArrayList<StatusOrder>();
        StatusOrder cancelledStatus = new StatusOrder();
        cancelledStatus.setCode("CAN");
        forbiddenStatus.add(cancelledStatus);
        filter.setForbiddenStatus(forbiddenStatus);

        List<StatusOrder> requiredStatus = new ArrayList<StatusOrder>();
        StatusOrder deliveredStatus = new StatusOrder();
        deliveredStatus.setCode("CON");
        requiredStatus.add(deliveredStatus);
        filter.setRequiredStatus(requiredStatus);

        ServiceCall call = this.getService().listOrders(filter);

        call.setServiceListener(new OrdersToEvaluateStartListener(this));
        call.setResponseListener(new OrdersToEvaluateSuccessListener(this));

        call.execute();
    }

    /**
     * Handles the response from orders to rate
     *
     * @param {JSONResponse} response - server response
     */
    public void handleOrdersToEvaluateResponse(final JSONResponse response) {
        // Same code handling as the other handlers, except that on "999" updateView runs first and
        // showConnectionError last, so the error state overrides whatever updateView showed.
        if (response != null && "00".equals(response.getCode())) {
            this.ordersToEvaluate = JsonParser.parseList("orderList", Order.class, response.getData());
            this.showEvaluations(this.ordersToEvaluate);

            this.updateView();
        } else if (response != null && response.getCode().equals("999")) {
            this.updateView();
            this.showConnectionError();
        }
    }

    public void updateView() {
        // While isLoading() is true nothing changes, so only a handler that runs with every
        // loading flag clear settles the layout.
        if (!this.isLoading()) {
            // Only previousOrders decides: when it is empty the no-orders state is shown even if
            // the today or evaluation lists hold orders.
            if (!this.previousOrders.isEmpty()) {
                mNoOrdersLayout.setVisibility(View.GONE);
                mCardsList.setVisibility(View.VISIBLE);
                mProgress.setVisibility(View.INVISIBLE);
                mSwipeRefreshLayout.setRefreshing(false);
            } else {
                this.showNoOrders();
            }
        }
    }

    public boolean isLoading() {
        return this.loadingToday || this.loadingPrevious || this.loadingEvaluations;
    }

    /**
     * Swipe-to-refresh reruns loadData; since loaded is already true, the progress overlay stays
     * hidden and the spinner keeps turning until updateView, showNoOrders or showConnectionError
     * stops it.
     */
    @Override
    public void onRefresh() {
        Log.d(TAG, "Refreshing...");
        this.loadData();
    }

    /**
     * Schedules a delayed task after a fixed interval.
     */
    private void scheduleEvaluationDialog() {
        // Each call makes a new runnable and overwrites the field, so onDestroy removes only the
        // latest one posted.
        evaluationDialogRunnable = new ShowEvaluationDialogRunnable(this);
        // 5000 ms means the runnable runs about 5 s later. Its reference is kept in
        // evaluationDialogRunnable.
        handler.postDelayed(evaluationDialogRunnable, 5000);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The prompt needs the screen, so one still pending is dropped with it.
        handler.removeCallbacks(evaluationDialogRunnable);
    }

    /**
     * Shows the rating prompt unless the session's preferences file holds true for
     * SETTING_AVALIACAO; a missing key reads as false, so the prompt appears.
     */
    final void showEvaluationDialog() {
        Boolean showDialog = false;
        // Casts getContext() to BaseActivity to get the session's preferences file name, so this
        // must run while attached to such an activity.
        SharedPreferences preferences = getContext().getSharedPreferences(((BaseActivity) getContext()).getSession().getPreferencesName(), Context.MODE_PRIVATE);

        if (preferences != null) {
            showDialog = preferences.getBoolean("SETTING_AVALIACAO", false);
        }

        if (!showDialog) {
            // Not cancelable, so back presses and outside taps leave it open; the positive button
            // runs RateAppDialogCallback.
            new SafeMaterialDialogBuilder(getContext())
                    .cancelable(false)
                    .backgroundColor(ContextCompat.getColor(getContext(), R.color.white))
                    .title(getContext().getResources().getString(R.string.dialog_title_evaluate))
                    .content(getContext().getString(R.string.dialog_message_evaluate))
                    .negativeText(getContext().getString(R.string.evaluate_later))
                    .positiveText(getContext().getResources().getString(R.string.evaluate_now))
                    .onPositive(new RateAppDialogCallback(this))
                    .show();
        }
    }

    public void updateOrderStatusCard(Boolean reload) {
        // Null until onCreateView binds the card, so calls made before that are ignored;
        // refreshOrderStatusCard uses the same guard.
        if (mCardOrderStatus != null) {
            mCardOrderStatus.update(reload);
        }
    }

    public void refreshOrderStatusCard() {
        if (mCardOrderStatus != null) {
            mCardOrderStatus.refresh();
        }
    }
}
