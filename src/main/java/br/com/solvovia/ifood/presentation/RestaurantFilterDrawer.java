/*
 * Builds and runs the right-hand filter drawer for restaurant lists, and also holds the location
 * permission and GPS settings helpers. setupViews fills the fixed sections (quick, delivery, sort,
 * promotion) from string arrays and wires two ListViews. Each ListView is backed by a
 * CompositeAdapter of FilterAdapter sections that share the selection lists held here. The cuisine
 * and payment sections start empty and are filled by requestFilterOptions, whose answers are
 * parsed off the UI thread and applied back on it. resetFilters and loadInitialState restore the
 * defaults for a location, and the apply button passes the current choices to the subclass through
 * applyFilters.
 */
package br.com.solvovia.ifood.presentation;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.design.internal.ScrimInsetsFrameLayout;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import br.com.solvovia.ifood.pizzahut.R;
import br.com.solvovia.ifood.presentation.adapter.CompositeAdapter;
import br.com.solvovia.ifood.presentation.adapter.FilterAdapter;
import br.com.solvovia.ifood.session.SessionManager;
import br.com.solvovia.ifood.utils.SafeMaterialDialogBuilder;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ifood.webservice.parser.JsonParser;
import com.ifood.webservice.model.JSONResponse;
import com.ifood.webservice.model.restaurant.Cuisine;
import com.ifood.webservice.model.restaurant.PaymentOption;
import com.ifood.webservice.request.ServiceCall;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Base for screens with a right-hand filter drawer. Each section keeps a name list and a parallel
 * selection list. The chosen codes and flags go to applyFilters when the apply button is pressed.
 */
public abstract class RestaurantFilterDrawer extends BaseLocationActivity {
    /**
     * resetFilters finds each section by the same header string that setupViews used to add it.
     */
    CompositeAdapter filterAdapter;
    CompositeAdapter promotionAdapter;
    protected ListView restaurantFilterList;
    protected ListView promotionFilterList;
    /**
     * Replaced as a whole by each "00" response, from the response handlers.
     */
    List<Cuisine> cuisines;
    List<PaymentOption> paymentOptions;
    protected ScrimInsetsFrameLayout rightDrawer;
    protected LinearLayout rightDrawerContent;
    /**
     * paymentNames is handed to the payment FilterAdapter and later emptied with clear(), so it is
     * only changed in place. quickNames and deliveryNames are reassigned in setupViews before
     * their adapters are built.
     */
    List<String> paymentNames = new ArrayList<>();
    List<String> quickNames = new ArrayList<>();
    List<String> deliveryNames = new ArrayList<>();
    private List<String> sortNames = new ArrayList<>();
    private List<String> promotionNames = new ArrayList<>();
    /**
     * Starts at 0, which equals sortTypeDefault, the code of the first sort row.
     */
    Integer selectedSortType = 0;
    boolean promotionEnabled = false;

    /**
     * Index i of a selection list marks whether name i of the matching name list is checked, so
     * each pair must stay the same length.
     */
    ArrayList<Boolean> quickSelections = new ArrayList<>();
    /**
     * Stays null until setupViews builds the quick and sort options.
     */
    ArrayList<Boolean> sortSelections = null;
    /**
     * Each selection list is passed as the same object to its FilterAdapter, so the adapter and
     * this class see the same checks.
     */
    ArrayList<Boolean> deliverySelections = new ArrayList<>();
    ArrayList<Boolean> cuisineSelections = new ArrayList<>();
    ArrayList<Boolean> paymentSelections = new ArrayList<>();
    ArrayList<Boolean> promotionSelections = new ArrayList<>();

    /**
     * Cleared by resetFilters together with the quick checks and the two quick flags.
     */
    private ArrayList<String> pendingQuickKeys = new ArrayList<>();

    /**
     * Rebuilt on every cuisine or payment click from the entries at the checked indexes. Empty
     * means nothing is checked.
     */
    ArrayList<String> selectedCuisineCodes = new ArrayList<>();
    ArrayList<String> selectedPaymentCodes = new ArrayList<>();

    /**
     * These two flags are the last two applyFilters arguments; resetFilters sets both back to
     * false.
     */
    boolean freeDeliverySelected = false;
    boolean onlinePaymentSelected = false;

    /**
     * Codes handed to applyFilters for each sort row. They are set in the static block, which runs
     * before the instance field sortTypeValues reads them.
     */
    private static int sortTypeDefault;
    private static int sortTypeDeliveryTime;
    private static int sortTypeMinimumOrder;
    private static int sortTypeRating;
    private static int sortTypeDistance;
    private static int sortTypePopularity;
    private static int sortTypePrice;
    private static int sortTypeCuisine;
    /**
     * The same list object goes to the cuisine FilterAdapter, so it is filled and cleared in place
     * and never reassigned; a new list would leave the adapter showing the old one.
     */
    List<String> cuisineNames = new ArrayList<>();

    static {
        sortTypeDefault = 0;
        sortTypeDeliveryTime = 14;
        sortTypeMinimumOrder = 4;
        sortTypeRating = 10;
        sortTypeDistance = 15;
        sortTypePopularity = 17;
        sortTypePrice = 19;
        sortTypeCuisine = 11;
    }

    /**
     * Order must match R.array.filter_sort_type_array, because a checked sort row at index i
     * selects sortTypeValues.get(i). Its size is also used as the sort section's row count when
     * mapping click positions, so it must equal the number of sort names.
     */
    List<Integer> sortTypeValues = Arrays.asList(sortTypeDefault,
            sortTypeDeliveryTime,
            sortTypeMinimumOrder,
            sortTypeRating,
            sortTypeDistance,
            sortTypePopularity,
            sortTypePrice,
            sortTypeCuisine);

    public Boolean pendingApply = false;

    /**
     * Both listeners are built by the field initializers, before onCreate, and hold this activity;
     * setupViews attaches them.
     */
    private AdapterView.OnItemClickListener quickItemClickListener = new FilterListItemClickListener(this);

    private AdapterView.OnItemClickListener promotionItemClickListener = new PromotionItemClickListener(this);

    /**
     * Must run after the layout is set, since it looks views up by id. The name and selection
     * lists are built before the adapters that take them.
     */
    protected void setupViews() {
        View rightDrawer = findViewById(R.id.right_drawer);
        // If the layout has no right drawer of this type, the field stays null and
        // lockDrawer/unlockDrawer do nothing.
        if (rightDrawer != null && rightDrawer instanceof ScrimInsetsFrameLayout) {
            this.rightDrawer = (ScrimInsetsFrameLayout) rightDrawer;
        }

        View rightDrawerContent = findViewById(R.id.right_drawer_content);
        if (rightDrawerContent != null && rightDrawerContent instanceof LinearLayout) {
            this.rightDrawerContent = (LinearLayout) rightDrawerContent;

            // Passing null still marks the view clickable, so taps on empty drawer space are
            // consumed there instead of reaching the views behind the drawer.
            this.rightDrawerContent.setOnClickListener(null);
            // From Lollipop on, the top padding equals the status bar height so the drawer content
            // starts below the status bar.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                int statusBarHeight = getStatusBarHeight();
                this.rightDrawerContent.setPadding(0, statusBarHeight, 0, 0);
            }
        }

        // The layout must contain R.id.filter_apply, or the next call fails.
        ImageView applyButton = (ImageView) findViewById(R.id.filter_apply);
        // Made visible here together with its listener, so the button shows only on screens that
        // call setupViews.
        applyButton.setVisibility(View.VISIBLE);
        applyButton.setOnClickListener(new ApplyFilterClickListener(this));

        // These builders also fill the selection lists. buildSortOptions must come after
        // buildQuickOptions, which replaces sortSelections with an empty list.
        quickNames = buildQuickOptions();
        deliveryNames = buildDeliveryOptions();
        sortNames = buildSortOptions();
        promotionNames = buildPromotionOptions();

        // Must be a ListView in the layout, since setAdapter is called on it below.
        restaurantFilterList = (ListView) findViewById(R.id.filter_list_restaurant);
        filterAdapter = new CompositeAdapter(this);

        // Section order fixes the position mapping in FilterListItemClickListener: quick,
        // delivery, sort, cuisine, payment, each with one header row. Reordering means changing
        // the offsets there.
        filterAdapter.addSection(getString(R.string.filter_type_quick_header),
                new FilterAdapter(this,
                        quickNames,
                        true,
                        quickSelections,
                        getString(R.string.filter_type_quick_header)));

        filterAdapter.addSection(getString(R.string.filter_type_deliver_header),
                new FilterAdapter(this,
                        deliveryNames,
                        false,
                        deliverySelections,
                        getString(R.string.filter_type_deliver_header)));

        filterAdapter.addSection(getString(R.string.filter_type_sort_header),
                new FilterAdapter(this,
                        sortNames,
                        false,
                        sortSelections,
                        getString(R.string.filter_type_sort_header)));

        // cuisineNames and paymentNames start empty and are filled by CuisineListUpdater and
        // PaymentListUpdater after requestFilterOptions gets answers.
        filterAdapter.addSection(getString(R.string.filter_type_cuisine_header),
                new FilterAdapter(this,
                        cuisineNames,
                        true,
                        cuisineSelections,
                        getString(R.string.filter_type_cuisine_header)));

        filterAdapter.addSection(getString(R.string.filter_type_payment_header),
                new FilterAdapter(this,
                        paymentNames,
                        true,
                        paymentSelections,
                        getString(R.string.filter_type_payment_header)));

        // One listener serves the whole composite list and has to map an absolute position to a
        // section and a row. With one header row per section, position 0 is the quick header and
        // position 1 the first quick option; after n quick options, the delivery header sits at n
        // + 1.
        restaurantFilterList.setAdapter(filterAdapter);
        restaurantFilterList.setOnItemClickListener(quickItemClickListener);

        // Redraws the list with the sections just added.
        filterAdapter.notifyDataSetChanged();

        promotionFilterList = (ListView) findViewById(R.id.filter_list_promotion);
        promotionAdapter = new CompositeAdapter(this);

        promotionAdapter.addSection(getString(R.string.filter_type_promotion_header),
                new FilterAdapter(this,
                        promotionNames,
                        false,
                        promotionSelections,
                        getString(R.string.filter_type_promotion_header)));

        promotionFilterList.setAdapter(promotionAdapter);
        // Promotion clicks go to their own listener, because this list has only the promotion
        // section.
        promotionFilterList.setOnItemClickListener(promotionItemClickListener);
    }

    /**
     * Does nothing when either the drawer layout or the right drawer is missing. unlockDrawer
     * follows the same rule.
     */
    public void lockDrawer() {
        if (drawerLayout == null) {
            return;
        } else if (rightDrawer == null) {
            return;
        } else {
            // LOCKED_CLOSED closes the right drawer if it is open and stops it from being opened
            // by a swipe.
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, rightDrawer);
        }
    }

    public void unlockDrawer() {
        if (drawerLayout == null) {
            return;
        } else if (rightDrawer == null) {
            return;
        } else {
            // UNLOCKED lets the right drawer be opened and closed by gesture again.
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, rightDrawer);
        }
    }

    // ---- device location for the home screen's address search

    private LocationCallback permissionCallback;

    public boolean isLocationAvailable() {
        // The answer comes from the application object, not from this activity's own state.
        return getIfoodApplication().isLocationAvailable();
    }

    public boolean isGpsEnabled() {
        // Only the GPS provider is checked, so a device with network location alone gives false.
        return ((LocationManager) getSystemService(LOCATION_SERVICE)).isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * Offers the location settings, which answer with request code 9.
     */
    public void showGpsSettingsDialog() {
        new SafeMaterialDialogBuilder(this).title(R.string.dialog_title_location)
                .content(R.string.dialog_message_location_required)
                .positiveText(R.string.ok).onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 9);
                    }
                })
                .negativeText(R.string.cancel).show();
    }

    /**
     * The callback hears of a granted permission (with no location yet).
     */
    public void requestLocationPermission(LocationCallback callback) {
        // Only one callback is kept, so a second request made before the answer arrives replaces
        // the first; the callback is not cleared after use.
        permissionCallback = callback;
        // Request code 10 ties the answer to the check in onRequestPermissionsResult.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 10);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A denial, an empty result array or a missing callback all end with no call.
        if (requestCode == 10 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                && permissionCallback != null) {
            permissionCallback.onLocation(null);
        }
    }

    /**
     * Subclasses receive the current sort code, selected codes, promotion flag and the two quick
     * flags.
     */
    public abstract void applyFilters(Integer sortType, ArrayList<String> cuisineCodes, ArrayList<String> paymentCodes, boolean promotionOnly, boolean freeDelivery, boolean onlinePayment);

    /**
     * Quick, cuisine and payment lose their checks, and delivery and sort get toggleItem(0).
     * Cuisine and payment names and selections are emptied, so requestFilterOptions has to run
     * again to show them.
     */
    public void resetFilters() {
        ((FilterAdapter) filterAdapter.getSection(getString(R.string.filter_type_quick_header))).clearChecks();
        pendingQuickKeys.clear();
        freeDeliverySelected = false;
        onlinePaymentSelected = false;

        ((FilterAdapter) filterAdapter.getSection(getString(R.string.filter_type_deliver_header))).toggleItem(0);
        // togo false matches the first delivery row, as in onDeliveryItemClicked.
        SessionManager.getInstance().getSearchFilter().setTogo(false);

        ((FilterAdapter) filterAdapter.getSection(getString(R.string.filter_type_sort_header))).toggleItem(0);

        ((FilterAdapter) filterAdapter.getSection(getString(R.string.filter_type_cuisine_header))).clearChecks();
        // Cleared in place, not reassigned, because the cuisine FilterAdapter holds these same
        // list objects; the same holds for the payment lists below.
        selectedCuisineCodes.clear();
        cuisineNames.clear();
        cuisineSelections.clear();

        ((FilterAdapter) filterAdapter.getSection(getString(R.string.filter_type_payment_header))).clearChecks();
        selectedPaymentCodes.clear();
        paymentNames.clear();
        paymentSelections.clear();

        // A single notify covers all five sections, so the emptied cuisine and payment sections
        // show no rows.
        filterAdapter.notifyDataSetChanged();
    }

    /**
     * Promotion has its own list and adapter, so resetFilters leaves it alone.
     */
    public void resetPromotionFilter() {
        ((FilterAdapter) promotionAdapter.getSection(getString(R.string.filter_type_promotion_header))).toggleItem(0);

        // This adapter backs the other ListView, so it needs its own notify.
        promotionAdapter.notifyDataSetChanged();
    }

    /**
     * Stays null until setLocationId is called; loadInitialState passes whatever value is here,
     * null included.
     */
    Long locationId;

    public void setLocationId(Long locationId) {
        this.locationId = locationId;
    }

    /**
     * Clears the filters and asks again for the cuisine and payment options of the location.
     */
    void loadInitialState() {
        // The reset empties the cuisine and payment lists so that the request below fills them
        // fresh.
        resetFilters();
        resetPromotionFilter();
        requestFilterOptions(locationId);
    }

    /**
     * Sends two independent requests, and either may answer first. Only the cuisine call has the
     * listener that shows alerts.
     */
    public void requestFilterOptions(Long id) {

        // Listeners are attached before execute, so an answer never arrives without them.
        ServiceCall serviceCall = getWebService().getCuisines(id);

        serviceCall.setServiceListener(new FilterRequestCallback(this, serviceCall));

        serviceCall.setResponseListener(new CuisineResponseHandler(this));

        serviceCall.execute();

        ServiceCall serviceCallPayment = getWebService().getPaymentOptions(id);

        serviceCallPayment.setResponseListener(new PaymentResponseHandler(this));

        serviceCallPayment.execute();
    }

    /**
     * Called on a worker thread, so parsing stays off the UI thread, and the list changes are
     * posted back to it. Any code other than "00" drops the response, leaving the lists as they
     * were.
     */
    void handleCuisinesResponse(JSONResponse response) {
        if(!response.getCode().equals("00")){
            return;
        }

        // Written from the worker thread and read later by CuisineListUpdater on the UI thread;
        // the field is replaced before the update is posted.
        cuisines = JsonParser.parseList("cuisines", Cuisine.class, response.getData());

        runOnUiThread(new CuisineListUpdater(this));
    }

    void handlePaymentsResponse(JSONResponse response) {
        if(!response.getCode().equals("00")){
            return;
        }

        // Same pattern as cuisines: the field is replaced, then PaymentListUpdater applies it on
        // the UI thread.
        paymentOptions = JsonParser.parseList("paymentOptions", PaymentOption.class, response.getData());

        runOnUiThread(new PaymentListUpdater(this));
    }

    /**
     * Adds one false per quick option. It also resets sortSelections, which buildSortOptions then
     * fills.
     */
    private List<String> buildQuickOptions() {
        // This local list hides the field of the same name; setupViews assigns the returned list
        // to the field.
        List<String> quickNames = new ArrayList<>();
        quickNames.addAll(Arrays.asList(getResources().getStringArray(R.array.filter_quick_type_array)));

        // The capacity argument only reserves space, so the list starts empty, and
        // buildSortOptions then puts a new list in its place.
        sortSelections = new ArrayList<>(quickNames.size());
        // Cleared rather than reassigned, so the list object given to the quick FilterAdapter
        // stays the same.
        quickSelections.clear();

        // Example: a three-item quick array leaves quickSelections as [false, false, false], with
        // nothing checked.
        for (int i = 0; i < quickNames.size(); i++) {
            quickSelections.add(false);
        }

        return quickNames;
    }

    private List<String> buildSortOptions() {
        List<String> sortNames = new ArrayList<>();
        sortNames.addAll(Arrays.asList(getResources().getStringArray(R.array.filter_sort_type_array)));

        // A new list on each call; setupViews builds the sort FilterAdapter afterwards, so it
        // receives this object.
        sortSelections = new ArrayList<>(sortNames.size());

        // All rows start unchecked, even though selectedSortType starts at 0; resetFilters later
        // calls toggleItem(0) on this section.
        for (int i = 0; i < sortNames.size(); i++) {
            sortSelections.add(false);
        }
        return sortNames;
    }

    private List<String> buildDeliveryOptions() {
        List<String> deliveryNames = new ArrayList<>();
        deliveryNames.addAll(Arrays.asList(getResources().getStringArray(R.array.filter_delivery_type_array)));

        // Exactly two entries with the first checked, so the delivery array is expected to hold
        // two items. Promotion options follow the same rule.
        deliverySelections.clear();
        deliverySelections.add(true);
        deliverySelections.add(false);

        return deliveryNames;
    }

    private List<String> buildPromotionOptions() {
        List<String> promotionNames = new ArrayList<>();
        promotionNames.addAll(Arrays.asList(getResources().getStringArray(R.array.filter_promotion_type_array)));

        // Cleared in place, like deliverySelections, and resetPromotionFilter later calls
        // toggleItem(0) on this section.
        promotionSelections.clear();
        promotionSelections.add(true);
        promotionSelections.add(false);

        return promotionNames;
    }
}
