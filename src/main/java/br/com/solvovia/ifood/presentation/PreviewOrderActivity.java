/*
 * Shows the cart held in the session order and controls when checkout can start. onCreate binds
 * the views and copies the first restaurant order's items into orderList for ItemOrderAdapter. It
 * sends a cart request when that list is not empty and checks the restaurant minimum. The next
 * button is enabled only when minimumOrderMet and deliveryFeeLoaded are both true, and
 * handleDeliveryFee is the only place that sets deliveryFeeLoaded. An address returned for request
 * 19 is checked against the restaurant, then against its group, and leads to a not-supported
 * dialog, a franchise dialog or checkout. The order, restaurant and address in SessionManager are
 * read and replaced throughout.
 */
package br.com.solvovia.ifood.presentation;

import android.content.Intent;
import android.os.Bundle;
import android.view.ActionMode;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.com.solvovia.ifood.mechanism.analytics.TrackingManager;
import br.com.solvovia.ifood.pizzahut.R;
import br.com.solvovia.ifood.presentation.adapter.ItemOrderAdapter;
import br.com.solvovia.ifood.presentation.dialog.InfoDialog;
import br.com.solvovia.ifood.presentation.dialog.LocationNotSupportedDialog;
import br.com.solvovia.ifood.presentation.dialog.LocationSelectorDialog;
import br.com.solvovia.ifood.presentation.view.DialogListener;
import br.com.solvovia.ifood.session.SessionManager;
import br.com.solvovia.ifood.utils.TextFormatter;

import com.ifood.webservice.request.ServiceCall;
import com.ifood.webservice.parser.JsonParser;
import com.ifood.webservice.model.JSONResponse;
import com.ifood.webservice.model.account.Address;
import com.ifood.webservice.model.order.ItemOrder;
import com.ifood.webservice.model.order.Order;
import com.ifood.webservice.model.restaurant.Restaurant;
import com.ifood.webservice.model.restaurant.RestaurantFilter;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class PreviewOrderActivity extends RootViewActivity {

    private LinearLayout mAddMoreView;
    private Button mNextButton;
    private ListView mListOrderView;
    private LinearLayout mTogoLayout;
    private TextView mSubtotal;
    private TextView mMinimumInfo;

    ItemOrderAdapter mItemOrderAdapter;
    TextView mDeliveryTaxView;
    TextView mDeliveryTaxField;
    LinearLayout mDeliveryTaxContainer;
    ProgressBar deliveryProgress;

    /**
     * Read and cleared only in the code "100" branch of handleDeliveryFee, where a true value
     * switches the session order and the checkbox to to-go.
     */
    boolean mTogoPending = false;

    ImageView mDeliveryFeeInfo;
    CheckBox mTogoCheckbox;
    ServiceCall cartRequest;
    LinearLayout emptyView;
    RelativeLayout orderLayout;


    ActionMode actionModeCallback = null;

    List<ItemOrder> orderList;
    List<ItemOrder> selectedItemList = new ArrayList<>();
    /**
     * Both flags must be true for the next button to be enabled. deliveryFeeLoaded turns true only
     * when a fee response with code "00" arrives, and every updateMinimumOrder call recomputes
     * minimumOrderMet.
     */
    private boolean deliveryFeeLoaded = false;
    private boolean minimumOrderMet = false;
    /**
     * Holds whichever of the not-supported or franchise dialogs was shown last, since both are
     * built as LocationNotSupportedDialog.
     */
    LocationNotSupportedDialog nsDialog;
    LocationSelectorDialog locationSelectorDialog;

    private DialogListener dialogListener = new LocationSelectorListener(this);

    private AbsListView.MultiChoiceModeListener multiChoiceModeListener = new MultiChoiceListener(this);


    private View.OnClickListener nextClickListener = new NextButtonListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_preview_order);

        // The order of these calls matters. setupOrderList needs mListOrderView and mSubtotal from
        // bindViews, loadOrderItems reads the orderList that setupOrderList creates, and
        // updateMinimumOrder uses mMinimumInfo and mNextButton.
        bindViews();
        setupOrderList();
        loadOrderItems();
        updateMinimumOrder();
        setupToolbar();
        mAddMoreView = (LinearLayout) getLayoutInflater()
                .inflate(R.layout.add_more, null);

        // The add-more row is a non-selectable footer, so it stays below the items and is not part
        // of the adapter's data.
        mListOrderView.addFooterView(mAddMoreView, null, false);
        mAddMoreView.setOnClickListener(new AddMoreListener(this));

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Without an order in session (the empty cart, as bindViews allows) there is no value to track.
        if (SessionManager.getInstance().getOrder() != null) {
            BigDecimal totalOrderValue = SessionManager.getInstance().getOrder().getTotalOrderValue();
            TrackingManager.trackOrderValue(SessionManager.getInstance().getRestaurant(), totalOrderValue.doubleValue());
        }

    }

    private void setupOrderList() {
        Order currentOrder = SessionManager.getInstance().getOrder();

        // orderList is a new list that shares the item objects, not the session's own list;
        // handleDeliveryFee later refills it in place.
        orderList = new ArrayList<>();

        // Only the first restaurant order is read. A missing order, an empty restaurant-order
        // list, a null first entry or null items all leave orderList empty, which loadOrderItems
        // turns into the empty-cart view.
        if (currentOrder != null && currentOrder.getRestaurantOrder() != null && !currentOrder.getRestaurantOrder().isEmpty() && currentOrder.getRestaurantOrder().get(0) != null) {
            List<ItemOrder> items = currentOrder.getRestaurantOrder().get(0).getItens();

            if (items != null) {
                orderList.addAll(items);
            }

        }

        mItemOrderAdapter = new ItemOrderAdapter(this, orderList, mSubtotal);
        mItemOrderAdapter.registerDataSetObserver(new OrderDataObserver(this));
        mListOrderView.setAdapter(mItemOrderAdapter);
        // Multiple-modal choice lets a long press start a contextual selection, handled by
        // multiChoiceModeListener.
        mListOrderView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE_MODAL);
        mListOrderView.setMultiChoiceModeListener(multiChoiceModeListener);
    }

    private void bindViews() {
        Order currentOrder = SessionManager.getInstance().getOrder();
        emptyView = (LinearLayout) findViewById(R.id.order_empty_view);
        orderLayout = (RelativeLayout) findViewById(R.id.order_layout);
        mTogoLayout = (LinearLayout) findViewById(R.id.togo_layout);
        mNextButton = (Button) findViewById(R.id.next);
        mNextButton.setOnClickListener(nextClickListener);

        // Starts disabled; only updateMinimumOrder and handleDeliveryFee can enable it, and only
        // once both flags hold.
        mNextButton.setEnabled(false);

        mTogoCheckbox = (CheckBox) findViewById(R.id.checkbox_togo);
        mSubtotal = (TextView) findViewById(R.id.subtotal_field);

        mDeliveryTaxContainer = (LinearLayout) findViewById(R.id.preview_order_delivery_tax_container);
        mDeliveryTaxField = (TextView) findViewById(R.id.preview_order_delivery_tax_field);
        mDeliveryTaxView = (TextView) findViewById(R.id.preview_order_delivery_tax);
        deliveryProgress = (ProgressBar) findViewById(R.id.progress_delivery);

        mDeliveryFeeInfo = (ImageView) findViewById(R.id.delivery_fee_info_button);
        mDeliveryFeeInfo.setOnClickListener(new DeliveryInfoListener(this));

        mMinimumInfo = (TextView) findViewById(R.id.preview_order_minimum_field);
        mListOrderView = (ListView) findViewById(R.id.order_list);

        // Without a session order the subtotal and to-go views keep their layout defaults.
        if (currentOrder != null) {

            BigDecimal totalOrderValue = currentOrder.getTotalOrderValue();
            mSubtotal.setText(TextFormatter.formatPrice(totalOrderValue));

            Restaurant restaurant = SessionManager.getInstance().getRestaurant();

            if (restaurant != null) {
                // The checkbox stays enabled only when the restaurant supports both delivery and
                // to-go. A to-go-only restaurant, for example, gets a visible to-go row whose box
                // cannot be toggled.
                if (!Boolean.TRUE.equals(restaurant.getSupportsDelivery())
                        || !Boolean.TRUE.equals(restaurant.getSupportsTogo())) {

                    mTogoCheckbox.setEnabled(false);
                }

                if (restaurant.getSupportsTogo()) {
                    mTogoLayout.setVisibility(View.VISIBLE);

                    mTogoCheckbox.setOnClickListener(createTogoClickListener());

                    // A null to-go value on the order is shown as unchecked.
                    if (currentOrder.getTogo() != null) {
                        mTogoCheckbox.setChecked(currentOrder.getTogo());
                    } else {
                        mTogoCheckbox.setChecked(false);
                    }
                } else {
                    mTogoLayout.setVisibility(View.GONE);
                }
            }
        }
    }

    final View.OnClickListener createTogoClickListener() {
        return new TogoCheckboxListener(this);
    }


    final void showLocationSelector() {
        locationSelectorDialog = new LocationSelectorDialog();
        locationSelectorDialog.setListener(dialogListener);
        locationSelectorDialog.refresh();
        locationSelectorDialog.show(getFragmentManager(), LocationSelectorDialog.class.getSimpleName());
        // The prompt text goes into the dialog's arguments under the key "message".
        Bundle b = new Bundle();
        b.putSerializable("message", getResources().getString(R.string.home_card_location_selector_message_single_restaurant));
        locationSelectorDialog.setArguments(b);
    }

    void loadRestaurantsByAddress(Address address) {
        // Searches page 1 for the current session restaurant at the address's location, with
        // minimal response mode and no tracking. It requires a session restaurant and an address
        // with a location, and it gives the address to the response callback.
        RestaurantFilter filter = new RestaurantFilter();
        filter.setLocationId(address.getLocation().getLocationId());
        filter.setPage(1);
        filter.setRestaurantId(SessionManager.getInstance().getRestaurant().getId());

        ServiceCall serviceCall = getWebService().searchRestaurants(filter, "RESPONSE_MODE_MINIMAL", "TRACK_MODE_NOTRACK");
        serviceCall.setServiceListener(new RestaurantsCallback(this));
        serviceCall.setResponseListener(new AddressRestaurantsCallback(this, address));
        serviceCall.execute();
    }

    void handleRestaurantResponse(JSONResponse response, Address address) {
        List<Restaurant> result = null;

        // Parsing runs only when the earlier checks pass, because of short-circuit evaluation. A
        // failed code, missing data, or an unparsed or empty "list" all count as no match. The
        // group search is tried next only when the restaurant has a group id.
        if (response == null || !response.getCode().equals("00") || response.getData() == null
                || (result = JsonParser.parseList("list", Restaurant.class, response.getData())) == null || result.isEmpty()) {

            if (SessionManager.getInstance().getRestaurant().getGroupId() != null) {
                loadGroupRestaurants(address);
            } else {
                handleUnavailableAddress(address);
            }

        } else {
            // On a match the address is stored in the session and the screen is refreshed through
            // runOnUiThread, which runs at once on the main thread and posts to it from any other
            // thread.
            SessionManager.getInstance().setAddress(address);
            runOnUiThread(new RefreshRunnable(this));
        }
    }

    final void resetTogo() {
        mTogoCheckbox.setOnClickListener(null);
        mTogoCheckbox.setChecked(false);
        mTogoCheckbox.setOnClickListener(createTogoClickListener());
        // Requires a session order; the unchecked box and the order's to-go value are kept in
        // step.
        SessionManager.getInstance().getOrder().setTogo(false);
    }

    /**
     * Call Group Restaurants Api. Step second.
     */
    private void loadGroupRestaurants(Address address) {
        // Unlike the single-restaurant search, this one filters by group id and passes no response
        // mode.
        RestaurantFilter filter = new RestaurantFilter();
        filter.setLocationId(address.getLocation().getLocationId());
        filter.setPage(1);
        filter.setGroupId(SessionManager.getInstance().getRestaurant().getGroupId());

        ServiceCall serviceCall = getWebService().searchRestaurants(filter, null, "TRACK_MODE_NOTRACK");
        serviceCall.setServiceListener(new GroupRestaurantsCallback(this));
        serviceCall.setResponseListener(new GroupAddressCallback(this, address));
        serviceCall.execute();
    }

    final void handleGroupResponse(JSONResponse response, Address address) {
        List<Restaurant> result = null;

        // Uses the same failure tests as handleRestaurantResponse; on success only the first
        // restaurant of the group result is offered.
        if (response == null || !response.getCode().equals("00") || response.getData() == null
                || (result = JsonParser.parseList("list", Restaurant.class, response.getData())) == null || result.isEmpty()) {
            handleUnavailableAddress(address);
        } else {
            showFranchiseDialog(address, result.get(0));
        }
    }

    private void handleUnavailableAddress(Address address) {
        // The not-supported dialog appears only when to-go is possible and not yet chosen. When
        // the box is already checked, or the restaurant has no to-go, checkout goes ahead without
        // storing this address in the session.
        if (SessionManager.getInstance().getRestaurant().getSupportsTogo() && !mTogoCheckbox.isChecked()) {
            showNotSupportedDialog(address);
        } else {
            proceedToCheckout();
        }
    }

    private void showNotSupportedDialog(Address address) {
        // Passes the counter-pickup and cancel labels with the value 1; showFranchiseDialog passes
        // 2 and adds the franchise name and a same-franchise label.
        nsDialog = LocationNotSupportedDialog.newInstance(address,
                SessionManager.getInstance().getRestaurant().getName(),
                getResources().getString(R.string.restaurant_menu_retrive_from_counter),
                getResources().getString(R.string.cancel),
                1, new NotSupportedDialogListener(this));
        nsDialog.show(getFragmentManager(), LocationNotSupportedDialog.class.getSimpleName());
    }

    private void showFranchiseDialog(Address address, Restaurant franchise) {
        nsDialog = LocationNotSupportedDialog.newInstance(address,
                SessionManager.getInstance().getRestaurant().getName(),
                franchise.getName(),
                getResources().getString(R.string.restaurant_menu_retrive_from_counter),
                getResources().getString(R.string.restaurant_menu_same_franchise),
                2,
                new FranchiseDialogListener(this, franchise));
        nsDialog.show(getFragmentManager(), LocationNotSupportedDialog.class.getSimpleName());
    }

    private void proceedToCheckout() {
        // Checkout is started on the main thread from whichever thread reaches this method.
        runOnUiThread(new ProceedRunnable(this));
    }

    final void updateMinimumOrder() {
        Order currentOrder = SessionManager.getInstance().getOrder();

        // The minimum counts as met when there is no order, no restaurant order, no restaurant or
        // no minimum, or when the minimum is at most the total. A minimum of 20.00 with a total of
        // 15.50 shows the message and disables the button, while a total of 20.00 hides it.
        if (currentOrder == null
                || currentOrder.getRestaurantOrder() == null
                || currentOrder.getRestaurantOrder().size() <= 0 || currentOrder.getRestaurantOrder().get(0).getRestaurant() == null
                || currentOrder.getRestaurantOrder().get(0).getRestaurant().getMinimunOrder() == null
                || currentOrder.getRestaurantOrder().get(0).getRestaurant().getMinimunOrder().doubleValue() <= currentOrder.getTotalOrderValue().doubleValue()) {
            mMinimumInfo.setVisibility(View.GONE);
            minimumOrderMet = true;

            // The delivery flag is checked too, so meeting the minimum alone never enables the
            // button.
            mNextButton.setEnabled(minimumOrderMet && deliveryFeeLoaded);
        } else {
            mMinimumInfo.setVisibility(View.VISIBLE);
            BigDecimal minimumOrderValue = currentOrder.getRestaurantOrder().get(0).getRestaurant().getMinimunOrder();
            String minimumStr = TextFormatter.formatPrice(minimumOrderValue);
            mMinimumInfo.setText(getString(R.string.preview_order_minimum_order, minimumStr));
            minimumOrderMet = false;
            mNextButton.setEnabled(minimumOrderMet && deliveryFeeLoaded);
        }
    }

    @Override
    protected void setupToolbar() {
        super.setupToolbar();
        getSupportActionBar().setTitle(R.string.preview_order_title);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;

        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                // Uses the same fade transition as onBackPressed.
                overridePendingTransition(R.anim.open_fade, R.anim.close_fab);
                handled = true;
                break;

            default:
                handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.open_fade, R.anim.close_fab);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reports the screen on every start, including each return from another activity.
        TrackingManager.trackScreen(this, "Carrinho");
    }

    public void showInfoDialog() {
        // Reuses a dialog already registered under the tag and shows it only if it is not added,
        // so repeated taps do not stack copies.
        InfoDialog frag = (InfoDialog) getFragmentManager().findFragmentByTag("InfoDialog");
        if (frag == null) {
            frag = InfoDialog.newInstance();
        }

        if (!frag.isAdded()) {
            frag.show(getFragmentManager(), "InfoDialog");
        }
    }

    public void handleDeliveryFee(JSONResponse jsonResponse) {
        // Only codes "00" and "100" are acted on; any other code leaves the views and both flags
        // as they were.
        if (jsonResponse.getCode().equals("00")) {
            // The parsed order replaces the session order. It must carry at least one restaurant
            // order with items, because the first one is read just below.
            Order order = JsonParser.parseObject("orderDeliveryFee", Order.class, jsonResponse.getData());

            SessionManager.getInstance().setOrder(order);
            // The rows show the new order's items, so row edits reach the session order.
            orderList.clear();
            orderList.addAll(order.getRestaurantOrder().get(0).getItens());
            // A null to-go value counts as delivery.
            boolean isTogo = (order.getTogo() != null && order.getTogo());

            if (isTogo) {
                mDeliveryTaxContainer.setVisibility(View.GONE);
                mDeliveryTaxField.setVisibility(View.GONE);

            } else if (order.getDeliveryFee() != null) {
                mDeliveryTaxContainer.setVisibility(View.VISIBLE);
                mDeliveryTaxField.setVisibility(View.VISIBLE);
                mDeliveryFeeInfo.setVisibility(View.VISIBLE);
                mDeliveryTaxField.setText(TextFormatter.formatPrice(order.getDeliveryFee()));

                // An expected delivery time is required whenever a fee is present.
                int deliveryTime = order.getExpectedDeliveryTime().intValue();

                // Setting est time
                String formattedDeliveryTime = String.format("(%1$d-%2$dmin)", deliveryTime, deliveryTime + 15);
                mDeliveryTaxView.setText(getString(R.string.preview_order_delivery_tax_with_time, formattedDeliveryTime));

            }

            // Set for to-go orders as well, so the button then waits only on the minimum, which
            // refreshTotals rechecks against the new total.
            deliveryFeeLoaded = true;
            mNextButton.setEnabled(minimumOrderMet && deliveryFeeLoaded);
            refreshTotals();

        } else if (jsonResponse.getCode().equals("100")) {
            // A "100" reply matters only while a to-go change is pending. The session order and
            // the box switch to to-go and the pending flag is cleared, but deliveryFeeLoaded stays
            // unchanged.
            if (mTogoPending) {
                SessionManager.getInstance().getOrder().setTogo(true);
                mTogoCheckbox.setChecked(true);
                mTogoPending = false;
            }
        }
    }

    public void refreshTotals() {
        // Points the adapter at the subtotal view again, writes the session order's total, then
        // reruns the minimum check, which may enable or disable the next button.
        mItemOrderAdapter.setTotalView(mSubtotal);

        Order order = SessionManager.getInstance().getOrder();
        if (order != null) {
            BigDecimal totalOrderValue = order.getTotalOrderValue();
            mSubtotal.setText(TextFormatter.formatPrice(totalOrderValue));
        }

        updateMinimumOrder();
    }

    final void loadOrderItems() {
        // An empty cart sends no request, so deliveryFeeLoaded stays false and the next button
        // stays disabled; the empty view replaces the order layout.
        if (orderList.size() > 0) {
            cartRequest = getWebService().createCartRequest(SessionManager.getInstance().getOrder());

            // Both listeners are attached before execute() so no reply is missed.
            cartRequest.setResponseListener(new CartItemsListener(this));
            cartRequest.setServiceListener(new CartErrorListener(this));
            cartRequest.execute();
            emptyView.setVisibility(View.GONE);
            orderLayout.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
            orderLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only an OK result for request code 19 is handled. Its extras must hold an Address under
        // "address", which starts the availability search.
        if (requestCode == 19 && resultCode == RESULT_OK) {
            Address address = (Address) data.getExtras().get("address");
            loadRestaurantsByAddress(address);
        }
    }

}
