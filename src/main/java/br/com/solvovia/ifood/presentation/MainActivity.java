/*
 * Runs the home screen: a three-tab pager (restaurants, promotions, user area) with cards over it
 * for address selection, location search and restaurant search. On creation or a new intent it
 * picks an address from the intent, then from AddressManager, then from a GPS fix guarded by a
 * five-second countdown, or else asks the user. The chosen address goes to AddressManager and
 * SessionManager, and each attached list fragment loads for its location id. The show methods swap
 * the cards and record currentState, which survives instance state saves. Picking a new address
 * finishes and restarts the activity with that address, after checking delivery first when the
 * cart holds items.
 */
package br.com.solvovia.ifood.presentation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.transition.Fade;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import br.com.solvovia.ifood.IfoodApplication;
import br.com.solvovia.ifood.mechanism.analytics.TrackingManager;
import br.com.solvovia.ifood.pizzahut.R;
import br.com.solvovia.ifood.presentation.adapter.TabIconProvider;
import br.com.solvovia.ifood.presentation.dialog.LocationNotSupportedDialog;
import br.com.solvovia.ifood.presentation.dialog.LocationSelectorDialog;
import br.com.solvovia.ifood.presentation.fragment.PromoListFragment;
import br.com.solvovia.ifood.presentation.fragment.RestaurantListFragment;
import br.com.solvovia.ifood.presentation.fragment.UserAreaFragment;
import br.com.solvovia.ifood.presentation.view.CardAddressHeaderView;
import br.com.solvovia.ifood.presentation.view.CardAddressSelection;
import br.com.solvovia.ifood.presentation.view.CardSearching;
import br.com.solvovia.ifood.presentation.view.CardSearchingInitial;
import br.com.solvovia.ifood.presentation.view.DialogListener;
import br.com.solvovia.ifood.presentation.view.PageType;
import br.com.solvovia.ifood.presentation.view.TabItem;
import br.com.solvovia.ifood.presentation.view.SlidingTabLayout;
import br.com.solvovia.ifood.session.AddressManager;
import br.com.solvovia.ifood.session.SessionManager;
import br.com.solvovia.ifood.utils.FeatureFlags;
import br.com.solvovia.ifood.utils.SafeMaterialDialogBuilder;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.facebook.internal.CallbackManagerImpl;
import com.ifood.webservice.request.ServiceCall;
import com.ifood.webservice.parser.JsonParser;
import com.ifood.webservice.model.JSONResponse;
import com.ifood.webservice.model.account.Address;
import com.ifood.webservice.model.order.Order;
import com.ifood.webservice.model.restaurant.Evaluation;
import com.ifood.webservice.model.restaurant.Restaurant;
import com.ifood.webservice.model.restaurant.RestaurantFilter;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends RestaurantFilterDrawer {

    static final String TAG = MainActivity.class.getSimpleName();

    private FloatingActionButton fab;

    private MenuItem searchMenuItem;
    private MenuItem filterMenuItem;

    /**
     * These fields are not private because ButterKnife.bind in onCreate writes them directly and
     * the binder's unbind nulls them.
     */
    @Bind(R.id.card_address_selection_scroll)
    protected NestedScrollView mCardAddressSelectionScroll;

    @Bind(R.id.card_address_selection)
    protected CardAddressSelection mCardAddressSelection;

    @Bind(R.id.card_searching)
    protected CardSearching mCardSearching;

    @Bind(R.id.card_searching_initial)
    protected CardSearchingInitial mCardSearchingInitial;

    @Bind(R.id.toolbar_address_header)
    protected CardAddressHeaderView mToolbarAddressHeader;

    @Bind(R.id.main_app_bar_layout)
    protected AppBarLayout mAppBarLayout;

    /**
     * Created in restoreFragments. Its page indices follow the order the tabs are added there: 0
     * restaurants, 1 promotions, 2 user area.
     */
    ViewPager viewPager;
    SlidingTabLayout tabLayout;

    TabIconProvider pagerAdapter;

    /**
     * The three fragments are either restored from the saved bundle or created fresh in
     * restoreFragments, before the pager adapter is built.
     */
    RestaurantListFragment restaurantListFragment;
    PromoListFragment promoListFragment;
    UserAreaFragment userAreaFragment;

    /**
     * Holds the address last passed to saveAddress. onResume compares its location id with the one
     * AddressManager holds.
     */
    Address currentAddress = null;
    LocationSelectorDialog addressDialog;
    /**
     * Set by showAddressSelection, showSearchingRestaurants, showSearchingInitial and
     * showSearchingLocation, saved under "current-state" and read back in restoreSavedState.
     */
    LocationSearchState currentState;

    /**
     * Read from the "promotionTab" extra in onCreate just before restoreFragments, which opens tab
     * 1 when it is set.
     */
    private boolean openPromotionTab = false;

    /* Callbacks */
    private DialogListener addressCardListener = new AddressSelectionListener(this);

    /**
     * searchByLocation gives up once this is true. Every path that starts a fresh location search
     * resets it to false first.
     */
    boolean countdownFinished = false;
    /**
     * Non-null from startGpsCountDown until cancelGpsCountDown; while it is set and the flag above
     * is false, searchByLocation only waits.
     */
    CountDownTimer gpsCountDownTimer;

    LocationNotSupportedDialog locationNotSupportedDialog;

    public LocationSearchState getCurrentState() {
        return currentState;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls, in initializeFromScratch and
        // openUserTabIfRequested, read the new extras instead of the launch intent's.
        setIntent(intent);

        // With "dispatch-location-to-main" the activity goes through the location permission and
        // GPS checks; otherwise it repeats the normal address choice.
        if (intent.getBooleanExtra("dispatch-location-to-main", false))
            handleLocationDispatch();
        else
            initializeFromScratch();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before any content is set, so this call has to come
        // before setContentView.
        setupWindowTransitions();
        setContentView(R.layout.activity_tabbed_main);
        // Binding needs the inflated layout, and initializeCards and the show methods rely on the
        // bound card fields.
        ButterKnife.bind(this);

        setupToolbar();
        enableDrawerMenu();
        setupViews();
        initializeCards();
        openPromotionTab = getIntent().getBooleanExtra("promotionTab", false);
        restoreFragments(savedInstanceState);

        setupFab();

        // "statusOrder" opens the user area tab and skips both the filter reset and address
        // loading for this launch.
        if (getIntent().getBooleanExtra("statusOrder", false)) {
            viewPager.setCurrentItem(2, true);
        } else {
            resetFilters();
            // A recreated activity reuses the stored address instead of redoing the intent,
            // saved-address and GPS choice.
            if (savedInstanceState != null) {
                restoreSavedState(savedInstanceState);
            } else {
                initializeFromScratch();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        Log.e(TAG, "OnResume");

        // Runs on each resume because the cart may have changed in another screen; the fab must
        // already exist from setupFab.
        updateFabVisibility();
        enableDrawerMenu();

        if (IfoodApplication.getSession().isLoggedIn()) {
            Log.e(TAG, "OnResume: user logged");
            Address savedAddress = AddressManager.getInstance().getAddress();
            // True when no address is held yet and the saved one has a location id, or when both
            // have ids that differ. Example: current id 10 and saved id 12 reload the lists for
            // 12; equal ids or any null location leave the screen as it is.
            if ((currentAddress == null &&
                 savedAddress != null && savedAddress.getLocation() != null &&
                 savedAddress.getLocation().getLocationId() != null) ||
                    (currentAddress != null && savedAddress != null && currentAddress.getLocation() != null &&
                     savedAddress.getLocation() != null && currentAddress.getLocation().getLocationId() != null &&
                     savedAddress.getLocation().getLocationId() != null && !currentAddress.getLocation().getLocationId().equals(savedAddress.getLocation().getLocationId()))) {
                Log.e(TAG, "OnResume: Saved address is different from current object on class");
                // Same four steps as the other address paths: store it, show the searching card,
                // load lists for its id, and stop location updates because an address is now
                // fixed.
                saveAddress(savedAddress, true);
                showSearchingRestaurants(false);
                refreshRestaurantLists(savedAddress.getLocation().getLocationId());
                stopLocationUpdates();

            }

        }

        // Brings the tab adapter's logged-in flag in line with the session and consumes a pending
        // "userTab" request.
        updateUserTab();
        drawerMenu.selectItem("key_menu_home");
        mCardAddressSelection.refresh();
    }

    private void setupWindowTransitions() {
        // Only for SDK levels above LOLLIPOP, so API 21 itself gets no transitions.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            getWindow().requestFeature(android.view.Window.FEATURE_CONTENT_TRANSITIONS);
            getWindow().setExitTransition(new Fade());
            // With the overlay off, shared elements are drawn in their own view hierarchy during
            // the exit transition.
            getWindow().setSharedElementsUseOverlay(false);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        FragmentManager fm = null;
        // The fragment keys are the class simple names, the same keys restoreFragments reads. Any
        // exception here is logged and the super call still runs, so the rest of the state is
        // saved.
        try {
            fm = getSupportFragmentManager();
            fm.putFragment(outState, RestaurantListFragment.class.getSimpleName(), restaurantListFragment);
            fm.putFragment(outState, PromoListFragment.class.getSimpleName(), promoListFragment);
            fm.putFragment(outState, UserAreaFragment.class.getSimpleName(), userAreaFragment);
            outState.putSerializable("key_address", AddressManager.getInstance().getAddress());
            outState.putSerializable("current-state", currentState);
        } catch (Exception e) {
            Log.e(TAG, "Error saving fragment instance");
            e.printStackTrace();
        }
        super.onSaveInstanceState(outState);
    }

    private void setupFab() {
        fab = (FloatingActionButton) findViewById(R.id.activity_home_fab);
        fab.setOnClickListener(new OpenPreviewOrderListener(this));
    }

    /**
     * getRestaurant() is dereferenced only after hasItemsInCart() is true. Carts whose restaurant
     * is in the "NOW" company group never show the fab.
     */
    private void updateFabVisibility() {
        if (SessionManager.getInstance().hasItemsInCart() && !SessionManager.getInstance().getRestaurant().getCompanyGroup().equals("NOW")) {
            fab.setVisibility(View.VISIBLE);
        } else {
            fab.setVisibility(View.GONE);
        }
    }

    private void restoreFragments(Bundle savedInstanceState) {
        // A restored bundle returns the fragments the FragmentManager already holds, so the pager
        // reuses those instances instead of adding duplicates.
        if (savedInstanceState != null) {
            FragmentManager fm = getSupportFragmentManager();
            restaurantListFragment = (RestaurantListFragment) fm.getFragment(savedInstanceState,
                    RestaurantListFragment.class.getSimpleName());
            promoListFragment = (PromoListFragment) fm.getFragment(savedInstanceState,
                    PromoListFragment.class.getSimpleName());
            userAreaFragment = (UserAreaFragment) fm.getFragment(savedInstanceState,
                    UserAreaFragment.class.getSimpleName());
        } else {
            restaurantListFragment = new RestaurantListFragment();
            promoListFragment = new PromoListFragment();
            userAreaFragment = new UserAreaFragment();
        }

        List<TabItem> fragments = new ArrayList<>();
        fragments.add(new TabItem(restaurantListFragment, getString(R.string.restaurants)));
        fragments.add(new TabItem(promoListFragment, getString(R.string.promos)));
        fragments.add(new TabItem(userAreaFragment, getString(R.string.my_ifood)));

        pagerAdapter = new TabIconProvider(this, getSupportFragmentManager(), fragments);
        // The adapter starts with the session's login state; updateUserTab later switches it
        // through setUserLogged when the two disagree.
        pagerAdapter.setLogged(getSession().isLoggedIn());
        viewPager = (ViewPager) findViewById(R.id.activity_home_viewpager);
        viewPager.setAdapter(pagerAdapter);
        // With three pages, a limit of 3 keeps all of them alive once created, so switching tabs
        // never destroys the others.
        viewPager.setOffscreenPageLimit(3);
        tabLayout = (SlidingTabLayout) findViewById(R.id.activity_home_sliding_tabs);
        tabLayout.setTabViewIds(R.layout.view_main_tab_item, R.id.tab_item_text);
        tabLayout.setTitleIcon(true);
        tabLayout.setDistributeEvenly(true);
        tabLayout.setBackgroundColor(getResources().getColor(R.color.background_main));
        tabLayout.setViewPager(viewPager);
        // Page changes are listened to on the tab layout, not on the pager, which setViewPager has
        // just linked.
        tabLayout.setOnPageChangeListener(new PageChangeListener(this));

        // Relies on openPromotionTab being read from the intent before this method runs.
        if (openPromotionTab) {
            viewPager.setCurrentItem(1, true);
        }
    }

    @Override
    protected void setupToolbar() {
        super.setupToolbar();
        getSupportActionBar().setTitle(getString(R.string.application_name));
    }

    private void initializeCards() {
        Log.e(TAG, "initializeCards");

        mCardAddressSelection.setListener(addressCardListener);
        // Tapping the toolbar address header opens the address selection dialog.
        mToolbarAddressHeader.setOnClickListener(new OpenAddressDialogListener(this));
    }

    @Override
    public void onStart() {
        super.onStart();
        TrackingManager.trackScreen(this, "ListaRestaurantes");
    }

    /**
     * Shows search and filter only on the restaurants tab. filterMenuItem must already be set by
     * onCreateOptionsMenu.
     */
    @Override
    public void invalidateOptionsMenu() {
        setSearchVisible(viewPager.getCurrentItem() == 0);
        filterMenuItem.setVisible(viewPager.getCurrentItem() == 0);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_home, menu);

        // Both items are kept so their visibility can change with the current tab; the
        // null-checked setters below do nothing until this has run.
        filterMenuItem = menu.findItem(R.id.action_menu_filter);
        filterMenuItem.setOnMenuItemClickListener(new FilterDrawerMenuListener(this));

        searchMenuItem = menu.findItem(R.id.action_menu_search);
        searchMenuItem.setOnMenuItemClickListener(new SearchTransitionMenuListener(this));

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Collapses an expanded search view and restores the filter item for tab 0; before the menu
     * exists it does nothing.
     */
    public void collapseSearch() {
        if (searchMenuItem != null) {
            MenuItemCompat.collapseActionView(searchMenuItem);
            filterMenuItem.setVisible(viewPager.getCurrentItem() == 0);
        }
    }

    public void setSearchVisible(boolean visible) {
        if (searchMenuItem != null) {
            searchMenuItem.setVisible(visible);
        }
    }

    public void setFilterVisible(boolean visible) {
        if (filterMenuItem != null) {
            filterMenuItem.setVisible(visible);
        }
    }

    public int getCurrentTab() {
        // Returns 0, the restaurants tab, when called before restoreFragments has created the
        // pager.
        return viewPager != null ? viewPager.getCurrentItem() : 0;
    }

    public void showRestaurantTab() {
        if (viewPager != null) {
            viewPager.setCurrentItem(0, false);
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes any open drawer, then returns to the restaurants tab from other tabs.
        // Only on tab 0 does it ask about a non-empty cart; the activity leaves directly only when
        // the cart is empty.
        if (drawerLayout != null && (drawerLayout.isDrawerOpen(Gravity.START) || drawerLayout.isDrawerOpen(Gravity.END))) {
            drawerLayout.closeDrawers();
        } else if (viewPager.getCurrentItem() > 0) {
            viewPager.setCurrentItem(0, true);
        } else {
            if (SessionManager.getInstance().hasItemsInCart()) {
                new SafeMaterialDialogBuilder(this).title(R.string.dialog_title_cart)
                        .content(R.string.dialog_message_hasitensoncart)
                        .positiveText(R.string.proceed).onPositive(new ClearDataDialogCallback(this))
                        .negativeText(R.string.cancel).show();
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 2 has its own if, so it is checked even when a branch of the chain below
        // also runs; an address that comes back goes through searchRestaurantsForAddress.
        if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
            Log.e(TAG, "onActivityResult: RequestCode.ADDRESS_LIST, OK");
            Address result = (Address) data.getSerializableExtra("address");
            if (result != null) {
                searchRestaurantsForAddress(result);
            }
        }

        // Code 4 is the request code openAddressAdd uses, so a newly added address starts the same
        // search as a picked one.
        if (requestCode == 4 && resultCode == Activity.RESULT_OK) {
            Log.e(TAG, "onActivityResult: RequestCode.ADD_ADDRESS, OK");
            Address result = (Address) data.getSerializableExtra("address");
            if (result != null) {
                searchRestaurantsForAddress(result);
            }
        } else if (requestCode == 9) {
            Log.e(TAG, "onActivityResult: RequestCode.SETTINGS_GPS");
            countdownFinished = false;
            showSearchingLocation();
            searchByLocation();
        } else if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            Log.e(TAG, "onActivityResult: RequestCode.LOGIN, OK");
            // After a login, user data is reloaded only if the fragment has already loaded once.
            // The address card, any open address dialog and the drawer menu are refreshed for the
            // logged-in user.
            if (userAreaFragment != null && userAreaFragment.isAdded() && userAreaFragment.loaded) {
                userAreaFragment.loadData();
                userAreaFragment.updateOrderStatusCard(true);
            }
            mCardAddressSelection.refresh();
            if (addressDialog != null && addressDialog.isAdded()) {
                addressDialog.refresh();
            }
            enableDrawerMenu();
            if (drawerLayout != null && drawerLayout.isDrawerOpen(Gravity.START)) {
                drawerLayout.closeDrawers();
            }
        } else if (requestCode == 11) {
            // Drops the order just evaluated from the pending list and offers to evaluate the
            // rest. Example: three pending, one evaluated, leaves two, and the title is formatted
            // with 2. Nothing is offered when only one was pending.
            if (resultCode == RESULT_OK) {
                Evaluation evaluation = (Evaluation) data.getSerializableExtra("order-evaluation");
                List<Order> orders = userAreaFragment.getOrdersToEvaluate();
                if (orders.size() > 1) {
                    Order orderRemove = null;
                    // The loop has no break, so if several orders match the evaluation's number
                    // the last match is removed.
                    for (Order order : orders) {
                        if (order.getNumber().equals(evaluation.getOrderNumber())) {
                            orderRemove = order;
                        }
                    }
                    orders.remove(orderRemove);
                    new SafeMaterialDialogBuilder(this)
                            .title(String.format(getString(R.string.user_area_card_evaluation_dialog_title), orders.size()))
                            .contentColor(ContextCompat.getColor(this,R.color.black))
                            .content(getString(R.string.user_area_card_evaluation_dialog_message))
                            .positiveText(getString(R.string.user_area_card_evaluation_dialog_positive_button))
                            .negativeText(getString(R.string.user_area_card_evalutaion_dialog_negative_button))
                            .onPositive(new EvaluationOrderCallback(this, orders))
                            .onNegative(new DismissDialogCallback(this))
                            .show();
                }
            }
        } else if (requestCode == CallbackManagerImpl.RequestCodeOffset.AppInvite.toRequestCode()) {
            // Results for the Facebook app-invite request code are passed to the user area
            // fragment's callback manager, but only while it is attached.
            if (userAreaFragment != null && userAreaFragment.isAdded()) {
                userAreaFragment.callbackManager.onActivityResult(requestCode, resultCode, data);
            }
        } else if (requestCode == 20) {
            if (userAreaFragment != null && userAreaFragment.isAdded()) {
                userAreaFragment.updateOrderStatusCard(true);
                userAreaFragment.refreshOrderStatusCard();
            }
        }
    }

    private void initializeFromScratch() {
        Log.d(TAG, "Initializing screen from scratch");

        Intent intent = getIntent();
        // Defaults to false, so every launch without "retain_order" replaces the session's order
        // with a new empty Order.
        boolean retainOrder = false;

        if (intent.hasExtra("retain_order")) {
            retainOrder = intent.getBooleanExtra("retain_order", false);
        }

        if (!retainOrder) {
            SessionManager.getInstance().setOrder(new Order());
        }

        Address intentAddress = null;
        if (intent.hasExtra("address")) {
            intentAddress = (Address) intent.getSerializableExtra("address");
            Log.d(TAG, "Received address from intent: " + intentAddress);
        }

        Address savedAddress = AddressManager.getInstance().getAddress();

        // Intent address first, then the saved one; each needs a location with a positive id.
        // Example: an intent address with location id 0 is skipped and the saved address is tried.
        if (intentAddress != null && intentAddress.getLocation() != null && intentAddress.getLocation().getLocationId() != null && intentAddress.getLocation().getLocationId() > 0) {
            Log.e(TAG, "initRestaurantList: received a valid address");

            saveAddress(intentAddress, true);
            showSearchingRestaurants(false);
            refreshRestaurantLists(intentAddress.getLocation().getLocationId());
            stopLocationUpdates();
        } else if (savedAddress != null && savedAddress.getLocation() != null && savedAddress.getLocation().getLocationId() != null && savedAddress.getLocation().getLocationId() > 0) {
            Log.e(TAG, "initRestaurantList: has a saved address");

            saveAddress(savedAddress, true);
            showSearchingRestaurants(false);
            refreshRestaurantLists(savedAddress.getLocation().getLocationId());
            stopLocationUpdates();
        } else {
            Log.e(TAG, "initRestaurantList: search address automatically");
            // GPS search runs only with both location permission and available location; otherwise
            // the no-location event is tracked and the user picks an address manually.
            if (hasLocationPermission() && isLocationAvailable()) {
                showSearchingLocation();
                searchByLocation();
            } else {
                TrackingManager.trackNoLocation("no permission");
                showAddressSelection();
            }
        }
    }

    public void restoreSavedState(Bundle savedState) {
        // The state comes from the bundle but the address comes from AddressManager, and with no
        // stored address the full startup choice runs again.
        currentState = (LocationSearchState) savedState.getSerializable("current-state");
        currentAddress = AddressManager.getInstance().getAddress();
        if (currentAddress != null) {
            saveAddress(currentAddress, true);
            showSearchingRestaurants(false);
            refreshRestaurantLists(currentAddress.getLocation().getLocationId());
            stopLocationUpdates();
        } else {
            initializeFromScratch();
        }
    }

    public void showResultsView(boolean animate) {
        viewPager.setVisibility(View.VISIBLE);
        mCardAddressSelectionScroll.setVisibility(View.GONE);
        mCardSearching.setVisibility(View.GONE);

        // When the initial search card is still showing, it finishes its search and, if animating,
        // the pager starts transparent and fades in over 300 ms after a 3000 ms delay. Otherwise
        // the header shows currentAddress for the restaurant page.
        if (mCardSearchingInitial.getVisibility() != View.GONE) {
            mCardSearchingInitial.finishSearch();
            if(animate) {
                viewPager.setAlpha(0F);
                viewPager.animate().setStartDelay(3000).alphaBy(0F).alpha(1F).setDuration(300).setListener(new MainAnimatorListener(this)).start();
            }
        }
        else {
            mToolbarAddressHeader.setVisibility(View.VISIBLE);
            mToolbarAddressHeader.bind(currentAddress, PageType.RESTAURANT);
        }
    }

    public void showAddressSelection() {
        viewPager.setVisibility(View.INVISIBLE);
        mCardAddressSelectionScroll.setVisibility(View.VISIBLE);
        mCardAddressSelection.refresh();

        // The GPS option on the selection card is turned off when location can't be used.
        if (!isLocationAvailable()) {
            mCardAddressSelection.disableLocationOption();
        }

        mToolbarAddressHeader.setVisibility(View.GONE);
        mCardSearchingInitial.setVisibility(View.GONE);
        mCardSearching.setVisibility(View.GONE);

        // WAITING_FOR_USER marks that nothing is searched until the user picks or adds an address.
        currentState = LocationSearchState.WAITING_FOR_USER;
    }

    public void showSearchingRestaurants(boolean animated) {
        viewPager.setVisibility(View.INVISIBLE);
        mCardAddressSelectionScroll.setVisibility(View.GONE);
        mCardSearchingInitial.setVisibility(View.GONE);
        mToolbarAddressHeader.setVisibility(View.GONE);
        mCardSearching.setVisibility(View.VISIBLE);
        mCardSearching.start();

        // Both restaurant-search views record SEARCHING_RESTAURANTS; they differ only in which
        // card is shown.
        currentState = LocationSearchState.SEARCHING_RESTAURANTS;
    }

    public void showSearchingInitial(boolean animate) {
        viewPager.setVisibility(View.INVISIBLE);
        mCardAddressSelectionScroll.setVisibility(View.GONE);
        mCardSearching.setVisibility(View.GONE);
        mToolbarAddressHeader.setVisibility(View.GONE);

        mCardSearchingInitial.setVisibility(View.VISIBLE);
        mCardSearchingInitial.showRestaurantSearch(animate);

        currentState = LocationSearchState.SEARCHING_RESTAURANTS;
    }

    public void showSearchingLocation() {
        viewPager.setVisibility(View.INVISIBLE);
        mCardAddressSelectionScroll.setVisibility(View.GONE);
        mCardSearching.setVisibility(View.GONE);
        mToolbarAddressHeader.setVisibility(View.GONE);
        mCardSearchingInitial.setVisibility(View.VISIBLE);
        mCardSearchingInitial.showLocationSearch();

        currentState = LocationSearchState.SEARCHING_LOCATION;
    }

    /**
     * Unlike showResultsView, this leaves the header and currentState untouched and runs no
     * animation.
     */
    public void showResults() {
        viewPager.setVisibility(View.VISIBLE);
        mCardAddressSelectionScroll.setVisibility(View.GONE);
        mCardSearchingInitial.setVisibility(View.GONE);
        mCardSearching.setVisibility(View.GONE);
    }

    public void updateAddressHeader(PageType pageType) {
        // Without a current address the header keeps its present visibility.
        if (currentAddress != null) {
            mToolbarAddressHeader.setVisibility(View.VISIBLE);
            mToolbarAddressHeader.bind(currentAddress, pageType);
        }
    }

    final void handleLocationDispatch() {
        // Permission is checked before GPS. Missing permission is requested with
        // MainLocationListener; disabled GPS is tracked and the settings dialog is shown instead.
        if (hasLocationPermission()) {
            if (isGpsEnabled()) {
                showSearchingLocation();
                // Cleared so a countdown that ended earlier doesn't make this new search give up
                // at once.
                countdownFinished = false;
                searchByLocation();
            } else {
                TrackingManager.trackGpsError("No GPS provided");
                showGpsSettingsDialog();
            }
        } else {
            TrackingManager.trackNoLocation("no permission");
            requestLocationPermission(new MainLocationListener(this));
        }
    }

    /**
     * Location updates start on every call. The first call starts the countdown. Once
     * countdownFinished is set, the search gives up, stops them and shows address selection. While a timer is
     * running, the method only waits.
     */
    final void searchByLocation() {
        Log.e(TAG, "initRestaurantListByLocation: search for location");

        startLocationUpdates();

        if (gpsCountDownTimer == null && !countdownFinished) {
            Log.e(TAG, "Start countdown");
            startGpsCountDown();
        } else if (countdownFinished) {
            Log.e(TAG, "Countdown finished");
            Toast.makeText(this, R.string.address_dialog_noaddress_found_message, Toast.LENGTH_SHORT).show();
            // The updates started at the top of this call are stopped again before falling back to
            // manual address selection.
            stopLocationUpdates();
            showAddressSelection();
        } else {
            Log.e(TAG, "Waiting countdown");
        }
    }

    private void startGpsCountDown() {
        Log.e(TAG, "startGPSCountDown");

        countdownFinished = false;
        // The timer runs for 5000 ms with a tick every 1000 ms, so up to five ticks before it
        // ends.
        gpsCountDownTimer = new GpsFixCountDownTimer(this, 5000, 1000);
        gpsCountDownTimer.start();
    }

    final void cancelGpsCountDown() {
        Log.e(TAG, "cancelGPSCountDown");

        if(gpsCountDownTimer != null) {
            gpsCountDownTimer.cancel();
            // Nulling the timer lets a later searchByLocation start a fresh countdown. Location
            // updates are stopped even when no timer was running.
            gpsCountDownTimer = null;
        }

        stopLocationUpdates();
    }

    void searchRestaurantsForAddress(Address address) {
        // Hides the soft keyboard of the focused view before the screen changes.
        if (getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }

        // With items in the order, the cart's restaurant is first checked for delivery to this
        // address; an empty order simply restarts with the address.
        if (!SessionManager.getInstance().getOrder().isEmpty()) {
            requestRestaurants(SessionManager.getInstance().getRestaurant().getId(), address);
        }
        else {
            restartWithAddress(address);
        }
    }

    private void requestRestaurants(Long restaurantId, Address address) {
        // Asks for page 1 of delivery restaurants at the address's location, limited to the cart's
        // restaurant id, with a minimal response and tracking turned off.
        RestaurantFilter filter = new RestaurantFilter();
        filter.setLocationId(address.getLocation().getLocationId());
        filter.setTogo(false);
        filter.setDelivery(true);
        filter.setPage(1);
        filter.setRestaurantId(restaurantId);

        ServiceCall call = getWebService().listRestaurants(filter, "RESPONSE_MODE_MINIMAL", "TRACK_MODE_NOTRACK");
        // Service errors and responses go to separate listeners; the response listener carries the
        // address being checked.
        call.setServiceListener(new SearchErrorCallback(this, call));
        call.setResponseListener(new AddressSaveCallback(this, address));
        call.execute();
    }

    void showLocationNotSupported(Address address) {
        locationNotSupportedDialog = LocationNotSupportedDialog.newInstance(address, SessionManager.getInstance().getRestaurant().getName(), 0, new AddressDialogCallback(this, address));
        // The dialog is shown through the framework fragment manager, not the support one used for
        // the pager fragments.
        locationNotSupportedDialog.show(getFragmentManager(), LocationNotSupportedDialog.class.getSimpleName());
    }

    void handleRestaurantResponse(JSONResponse response, Address address) {
        // A reply counts as successful only with code "00" and non-null data.
        if (response != null && response.getCode().equals("00") && response.getData() != null) {

            List<Restaurant> restaurantList = JsonParser.parseList("list", Restaurant.class, response.getData());

            // A non-empty list means the cart's restaurant delivers there. The activity then
            // finishes and starts a fresh instance with the address and "retain_order" true, so
            // the cart survives.
            if (restaurantList != null && !restaurantList.isEmpty()) {
                SessionManager.getInstance().setAddress(address);
                finish();
                Intent intent = new Intent(this, MainActivity.class);
                intent.putExtra("address", address);
                intent.putExtra("retain_order", true);
                startActivity(intent);
            }
            else
                runOnUiThread(new LocationNotSupportedRunnable(this, address));
        } else {
            // A failed or empty reply shows the not-supported dialog through runOnUiThread, so it
            // is shown on the main thread.
            runOnUiThread(new LocationNotSupportedRunnable(this, address));
        }
    }

    void restartWithAddress(Address address) {
        // The order is reset here, and the restarted instance also starts a new order in
        // initializeFromScratch because no "retain_order" extra is passed.
        SessionManager.getInstance().setOrder(new Order());
        SessionManager.getInstance().setAddress(address);
        finish();
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("address", address);
        startActivity(intent);
    }

    void requestLocationByGps(Location location) {
        Log.e(TAG, "requestLocationByGPS");

        // Looks up an address near the fix's latitude and longitude; the reply goes to
        // GpsLocationResponseCallback and failures go to GpsLocationErrorCallback.
        ServiceCall call = getWebService().findAddressByLocation(location.getLatitude(), location.getLongitude(),
                0.200000);

        call.setServiceListener(new GpsLocationErrorCallback(this, call));
        call.setResponseListener(new GpsLocationResponseCallback(this));
        call.execute();
    }

    void refreshRestaurantLists(Long locationId) {
        Log.e(TAG, "retrieveRestaurantList");

        // The location id is stored before the fragments load, and InitRunnable is posted to the
        // UI thread.
        setLocationId(locationId);

        runOnUiThread(new InitRunnable(this));

        // restaurant list
        if (restaurantListFragment != null && restaurantListFragment.isAdded()) {
            Log.e(TAG, "retrieveRestaurantList, restaurantListFragment is attached");
            restaurantListFragment.retrieveRestaurantList(locationId);
        } else {
            Log.e(TAG, "retrieveRestaurantList, restaurantListFragment is not attached yet");
        }

        // promo list
        if (promoListFragment != null && promoListFragment.isAdded()) {
            Log.e(TAG, "retrieveRestaurantList, pronoListFragment is attached");
            promoListFragment.loadPromotions(false, locationId);
        } else {
            Log.e(TAG, "retrieveRestaurantList, pronoListFragment is not attached yet");
        }
    }

    void saveAddress(Address address, boolean keep) {
        // Every caller in this activity passes keep as true. Setting currentAddress last lets
        // onResume compare against the address stored here.
        AddressManager.getInstance().setAddress(address, keep);
        if (SessionManager.getInstance().getOrder() == null) {
            SessionManager.getInstance().setOrder(new Order());
        }
        SessionManager.getInstance().setAddress(address);
        currentAddress = address;
    }

    public void showAddressDialog() {
        TrackingManager.trackAddressCardOpened();
        TrackingManager.trackScreen(null, "CardEndereco");

        // A new dialog is made only when none exists or the previous one is not added, so two
        // dialogs never stack; tracking runs even when none is shown.
        if (addressDialog != null && !addressDialog.isAdded() || addressDialog == null) {
            addressDialog = new LocationSelectorDialog();
            addressDialog.setListener(addressCardListener);
            addressDialog.show(getFragmentManager(), LocationSelectorDialog.class.getSimpleName());
        }
    }

    public void openAddressAdd() {
        TrackingManager.trackAddAddress();
        Intent intent = new Intent(this, AddressAddActivity.class);
        // Uses request code 4, which onActivityResult answers by searching restaurants for the
        // address that comes back.
        intent.putExtra("address_mode", 0);
        startActivityForResult(intent, 4);
    }

    public void refreshPromos() {
        // Does nothing while the promotions fragment is detached, including the drawer's promotion
        // filter reset.
        if (promoListFragment != null && promoListFragment.isAdded()) {
            promoListFragment.resetList();
            promoListFragment.reload();

            resetPromotionFilter();
        }
    }

    /**
     * Clears the restaurant list and both filter sets but starts no new load.
     */
    public void refreshRestaurants() {
        if (restaurantListFragment != null && restaurantListFragment.isAdded()) {
            restaurantListFragment.resetList();
            restaurantListFragment.resetFilter();

            resetFilters();
        }
    }

    @Override
    public void applyFilters(Integer sortType, ArrayList<String> cuisineSubSelected,
                             ArrayList<String> paymentSubSelected, boolean hasPromotionOnly,
                             boolean freedeliveryFilter, boolean paymentOnline) {

        // If the current order's address has no location id, the call does nothing, not even
        // closing the drawer.
        Order currentOrder = SessionManager.getInstance().getOrder();
        if (currentOrder != null && currentOrder.getAddress() != null && currentOrder.getAddress().getLocation() != null &&
                currentOrder.getAddress().getLocation().getLocationId() != null) {
            // The tracking label concatenates the selections. For example, free delivery, online
            // payment and sort type 2 with cuisines gives "EntregaGratisPagamentoOnline2 Cozinha".
            String selections = "";

            if (freedeliveryFilter) {
                selections = selections + "EntregaGratis";
            }

            if (paymentOnline) {
                selections = selections + "PagamentoOnline";
            }

            if (sortType != null) {
                selections = selections + sortType.toString();
            }

            if (!cuisineSubSelected.isEmpty()) {
                selections = selections + " Cozinha";
            }

            if (!paymentSubSelected.isEmpty()) {
                selections = selections + " Pagamento";
            }

            TrackingManager.trackFilter(selections);

            drawerLayout.closeDrawer(rightDrawer);

            // Filters are applied and promotions reloaded only while the restaurants tab is
            // showing; on other tabs only the tracking and the drawer close happen.
            if (viewPager.getCurrentItem() == 0) {
                restaurantListFragment.applyFilter(sortType, cuisineSubSelected, paymentSubSelected,
                        freedeliveryFilter, paymentOnline);
                promoListFragment.reload();
            }
        }
    }

    public void setUserLogged(boolean logged) {
        // Posts the adapter change to the UI thread through ViewPagerUpdateRunnable.
        runOnUiThread(new ViewPagerUpdateRunnable(this, logged));
    }

    public void showUserAreaTooltip() {
        // The tooltip is anchored to the user area tab, page index 2.
        View userTab = tabLayout.getTabView(2);

        c.a.a.a.i tooltip = new c.a.a.a.m(this).b(R.string.user_area_tooltip_message).a(userTab).a(R.string.user_area_tooltip_button_text)
                .c(R.color.black).a(false).a();
        tooltip.a(this);

        //get textview from inflated tooltip view
        TextView tvDismiss = (TextView) tooltip.findViewById(R.id.tv_dismiss);
        // The dismiss view is looked up in the tooltip's inflated layout and wired only if it is
        // found.
        if (tvDismiss != null) {
            tvDismiss.setOnClickListener(new TooltipDismissClickListener(this, tooltip));
        }
    }

    public boolean isFirstTimeOpen() {
        // Passes null as the flag lookup's third argument.
        return FeatureFlags.isEnabled(this, "first-time-open", null);
    }

    public void showNoAddressFoundDialog() {
        // The dialog is built only while isActive() returns true.
        if (isActive())
            new SafeMaterialDialogBuilder(this).title(R.string.address_dialog_noaddress_found_title)
                    .content(R.string.address_dialog_noaddress_found_message)
                    .negativeText(R.string.ok).show();
    }

    public void updateUserTab() {
        // setUserLogged runs only when the session and the adapter's logged flag disagree, so
        // repeated resumes make no change.
        if (getSession().isLoggedIn() && !pagerAdapter.isLogged()) {
            setUserLogged(true);
        } else if (!getSession().isLoggedIn() && pagerAdapter.isLogged()) {
            setUserLogged(false);
        }
        openUserTabIfRequested();
    }

    private void openUserTabIfRequested() {
        // The "userTab" extra is removed only after the tab opens, so a request made while the
        // fragment is detached is tried again on the next resume.
        if (getIntent().getBooleanExtra("userTab", false) && userAreaFragment != null && userAreaFragment.isAdded()) {
            userAreaFragment.updateOrderStatusCard(true);
            viewPager.setCurrentItem(2, true);
            getIntent().removeExtra("userTab");
        }
    }

    /**
     * The view argument is not used; the method always returns to the restaurants tab with
     * animation.
     */
    public void goToRestaurantList(View view) {
        viewPager.setCurrentItem(0, true);
    }
}
