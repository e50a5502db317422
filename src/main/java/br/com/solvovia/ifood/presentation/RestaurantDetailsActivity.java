/*
 * Shows one restaurant in three swipeable tabs (menu, evaluation, information), with a menu search
 * overlay that replaces the tabs while it is active. onCreate takes the restaurant from the
 * launching intent's "restaurant" extra and checks the session order and address. It then builds
 * the tabs and either restores saved fragments or refetches the restaurant from the web service,
 * pushing the fresh copy into the menu and information fragments. The search action view and the
 * category button both open the header search fragment, and back or home closes it before leaving
 * the screen. Leaving after a deep-link launch clears the session first.
 */
package br.com.solvovia.ifood.presentation;

import android.app.SearchManager;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import br.com.solvovia.ifood.mechanism.analytics.TrackingManager;
import br.com.solvovia.ifood.pizzahut.R;
import br.com.solvovia.ifood.presentation.adapter.RestaurantPagerAdapter;
import br.com.solvovia.ifood.presentation.fragment.RestaurantEvaluationFragment;
import br.com.solvovia.ifood.presentation.fragment.RestaurantInfoFragment;
import br.com.solvovia.ifood.presentation.fragment.RestaurantMenuFragment;
import br.com.solvovia.ifood.presentation.fragment.RestaurantMenuSearchFragment;
import android.support.design.widget.FloatingActionButton;
import br.com.solvovia.ifood.presentation.view.SlidingTabLayout;
import br.com.solvovia.ifood.presentation.view.TabItem;
import br.com.solvovia.ifood.session.SessionManager;

import com.ifood.webservice.parser.JsonParser;
import com.ifood.webservice.model.JSONResponse;
import com.ifood.webservice.model.account.Address;
import com.ifood.webservice.model.menu.ItemMenu;
import com.ifood.webservice.model.order.Order;
import com.ifood.webservice.model.restaurant.Restaurant;
import com.ifood.webservice.request.ServiceCall;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class RestaurantDetailsActivity
        extends BaseLocationActivity {

    /**
     * Log tag used by setCloseButtonEnabled when its reflective lookup fails.
     */
    static final String TAG = RestaurantDetailsActivity.class.getSimpleName();

    private ViewPager menuViewPager;
    private RestaurantPagerAdapter pagerAdapter;
    private RestaurantMenuFragment menuFragment;
    /**
     * Search overlay fragment. It is created anew in setupTabs and never read back from saved
     * state, and throughout this class isAdded() on it is the test for whether search mode is
     * active.
     */
    RestaurantMenuSearchFragment headerFragment;
    RestaurantEvaluationFragment evaluationFragment;
    private RestaurantInfoFragment informationFragment;
    /**
     * Starts as the intent extra, is overwritten from saved state in restoreFragments, and is
     * replaced by the refetched copy in handleRestaurantResponse.
     */
    public Restaurant restaurant;
    FloatingActionButton categoryFab;
    /**
     * Null until onCreateOptionsMenu runs, which is why collapseSearch and setSearchItemVisible
     * check it first.
     */
    private MenuItem searchMenuItem;
    private SearchView searchView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_restaurant_details);

        // Must be read before validateRestaurantData, which closes the screen when it is null.
        restaurant = (Restaurant) getIntent().getSerializableExtra("restaurant");

        setupToolbar();

        // finish() only schedules the close, so onCreate still runs the remaining setup steps
        // after a failed check.
        validateRestaurantData();

        // Must run before restoreFragments, because the restore path reuses the menuViewPager
        // assigned here and swaps its restored fragments in over the new ones created here.
        setupTabs();

        setupCategoryFab();

        restoreFragments(savedInstanceState);
    }

    /**
     * Reaches the SearchView's private "mCloseButton" field by reflection to enable or disable its
     * close button. Any exception, such as the field being absent, is only logged, and a null
     * button leaves nothing to change.
     */
    public void setCloseButtonEnabled(boolean enabled) {
        try {
            Field searchField = SearchView.class.getDeclaredField("mCloseButton");
            searchField.setAccessible(true);
            ImageView closeBtn = (ImageView) searchField.get(searchView);
            if (closeBtn == null)
                return;
            if (enabled == true)
                closeBtn.setEnabled(true);
            else
                closeBtn.setEnabled(false);
        } catch (Exception e) {
            Log.e(TAG, "Error finding the close button");
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        final MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.menu_restaurant, menu);

        final SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);

        // Get the search menu action item
        searchMenuItem = menu.findItem(R.id.action_menu_search);

        // searchView is assigned only here, so the search helpers below touch a real view only
        // after the options menu has been created.
        searchView = (SearchView) MenuItemCompat.getActionView(searchMenuItem);
        setCloseButtonEnabled(true);

        searchView.setQueryHint(getString(R.string.search_hint_restaurant_menu));
        searchView.setLongClickable(Boolean.FALSE);
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        searchView.setFocusable(Boolean.TRUE);

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                // Every keystroke is forwarded; filterHeaderFragment ignores it unless the search
                // overlay is attached.
                filterHeaderFragment(query);

                return false;
            }
        });

        searchView.setOnSearchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the search box enters search mode once; a repeated click while the
                // overlay is attached does nothing.
                if (!headerFragment.isAdded()) {
                    showHeaderFragment();
                }
            }
        });

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Collapses the action item and resets the SearchView to its collapsed state; does nothing
     * before the menu exists.
     */
    public void collapseSearch() {
        if (searchMenuItem != null) {
            MenuItemCompat.collapseActionView(searchMenuItem);
            searchView.onActionViewCollapsed();
        }
    }

    public void setSearchItemVisible(boolean visible) {
        if (searchMenuItem != null) {
            searchMenuItem.setVisible(visible);
        }
    }

    /**
     * Hides the tab strip and the pager together. showHeaderFragment calls this before adding the
     * overlay, and showTabs reverses exactly these two changes.
     */
    public void hideTabs() {
        SlidingTabLayout slidingTabs = (SlidingTabLayout) findViewById(R.id.restaurant_menu_sliding_tabs);
        slidingTabs.setVisibility(View.GONE);

        ViewPager tabsPager = (ViewPager) findViewById(R.id.restaurant_menu_viewpager);
        tabsPager.setVisibility(View.GONE);
    }

    public void showTabs() {
        SlidingTabLayout slidingTabs = (SlidingTabLayout) findViewById(R.id.restaurant_menu_sliding_tabs);
        slidingTabs.setVisibility(View.VISIBLE);

        ViewPager tabsPager = (ViewPager) findViewById(R.id.restaurant_menu_viewpager);
        tabsPager.setVisibility(View.VISIBLE);
    }

    public void showHeaderFragment() {
        if (!headerFragment.isAdded()) {
            hideTabs();
            ViewGroup headerViewGroup = (ViewGroup) findViewById(R.id.restaurant_menu_header);

            android.support.v4.app.FragmentManager manager = getSupportFragmentManager();
            manager.beginTransaction()
                    .add(headerViewGroup.getId(), headerFragment)
                    .commit();

            // Runs the add immediately instead of on a later pass, so the fragment is attached
            // before appendCategories is called on it below.
            manager.executePendingTransactions();

            // The overlay's categories are copied from the menu fragment each time search mode
            // opens.
            headerFragment.appendCategories(menuFragment.getSavedCategories());
        }
    }

    public void hideHeaderFragment() {
        if (headerFragment.isAdded()) {
            android.support.v4.app.FragmentManager manager = getSupportFragmentManager();
            manager.beginTransaction()
                    .remove(headerFragment)
                    .commit();

            // Forces the removal to finish before the tabs reappear, so isAdded() is already false
            // and the next back press leaves the screen.
            manager.executePendingTransactions();

            showTabs();
        }
    }

    public void filterHeaderFragment(String query) {
        if (headerFragment.isAdded()) {
            headerFragment.filterMenu(query);
        }
    }

    /**
     * With saved state, the three tab fragments are the instances stored under their class simple
     * names in onSaveInstanceState; a fresh adapter is built over them and the restaurant is taken
     * from the bundle instead of the intent. Without saved state, the restaurant is refetched.
     */
    private void restoreFragments(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            FragmentManager manager = getSupportFragmentManager();
            menuFragment = (RestaurantMenuFragment) manager.getFragment(savedInstanceState,
                    RestaurantMenuFragment.class.getSimpleName());

            evaluationFragment = (RestaurantEvaluationFragment) manager.getFragment(savedInstanceState,
                    RestaurantEvaluationFragment.class.getSimpleName());

            informationFragment = (RestaurantInfoFragment) manager.getFragment(savedInstanceState,
                    RestaurantInfoFragment.class.getSimpleName());

            List<TabItem> tabs = new ArrayList<>();
            tabs.add(new TabItem(menuFragment, getString(R.string.restaurant_tab_menu)));
            tabs.add(new TabItem(evaluationFragment, getString(R.string.restaurant_tab_evaluation)));
            tabs.add(new TabItem(informationFragment, getString(R.string.restaurant_tab_information)));

            pagerAdapter = new RestaurantPagerAdapter(getSupportFragmentManager(), tabs);

            menuViewPager.setAdapter(pagerAdapter);
            // With three tabs, a limit of 3 pages on each side keeps all of them alive. From tab
            // 0, pages 1 and 2 are both in range, so no tab fragment is torn down while swiping.
            menuViewPager.setOffscreenPageLimit(3);
            restaurant = (Restaurant) savedInstanceState.getSerializable("restaurant");
        }
        else {
            loadRestaurant();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        FragmentManager manager = getSupportFragmentManager();
        // These keys must match the ones read back in restoreFragments.
        manager.putFragment(outState, RestaurantMenuFragment.class.getSimpleName(), menuFragment);
        manager.putFragment(outState, RestaurantEvaluationFragment.class.getSimpleName(), evaluationFragment);
        manager.putFragment(outState, RestaurantInfoFragment.class.getSimpleName(), informationFragment);

        outState.putSerializable("restaurant", restaurant);

        super.onSaveInstanceState(outState);
    }

    /**
     * Closes the screen with a toast when the restaurant or order is missing, or when the session
     * address lacks a location and the intent has no "cameFromDeepLink" extra. Example: a
     * deep-link launch with restaurant and order set but no address stays open, while the same
     * launch without the extra closes.
     */
    public void validateRestaurantData() {
        final Order currentOrder = SessionManager.getInstance().getOrder();
        final Address currentAddress = SessionManager.getInstance().getAddress();

        if (restaurant == null ||
                currentOrder == null ||
                (
                        (currentAddress == null || currentAddress.getLocation() == null) &&
                                !getIntent().hasExtra("cameFromDeepLink")
                )
        ) {
            Toast.makeText(this, R.string.restaurant_loading_problem,
                    Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    private void setupTabs() {
        List<TabItem> tabs = new ArrayList<>();

        // New instances on every onCreate. On a restore, restoreFragments then replaces the menu,
        // evaluation and information fragments, but headerFragment stays the new one.
        menuFragment = new RestaurantMenuFragment();
        headerFragment = new RestaurantMenuSearchFragment();
        evaluationFragment = new RestaurantEvaluationFragment();
        informationFragment = new RestaurantInfoFragment();

        tabs.add(new TabItem(menuFragment, getString(R.string.restaurant_tab_menu)));
        tabs.add(new TabItem(evaluationFragment, getString(R.string.restaurant_tab_evaluation)));
        tabs.add(new TabItem(informationFragment, getString(R.string.restaurant_tab_information)));

        pagerAdapter = new RestaurantPagerAdapter(getSupportFragmentManager(), tabs);

        menuViewPager = (ViewPager) findViewById(R.id.restaurant_menu_viewpager);
        menuViewPager.setAdapter(pagerAdapter);
        menuViewPager.setOffscreenPageLimit(3);

        // Tab position 0 is the menu tab, matching the order in which the tabs list was filled
        // above.
        SlidingTabLayout slidingTabLayout = (SlidingTabLayout) findViewById(R.id.restaurant_menu_sliding_tabs);
        slidingTabLayout.setTabViewIds(R.layout.view_tab_item, R.id.tab_item_text);
        slidingTabLayout.setDistributeEvenly(true);
        slidingTabLayout.setBackgroundColor(getResources().getColor(R.color.background_main));
        slidingTabLayout.setViewPager(menuViewPager);
        slidingTabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The menu search only applies to the first tab
                setSearchItemVisible(position == 0);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Without a restaurant there is no id to fetch, so nothing happens; the error listener below
     * does nothing with a failed call.
     */
    private void loadRestaurant() {
        if (restaurant == null) {
            return;
        }
        ServiceCall service = getWebService().findRestaurant(restaurant.getId());
        service.setErrorListener(new ServiceCall.ErrorListener() {
            @Override
            public void onError(JSONResponse response) {
            }
        });
        service.setSuccessListener(new ServiceCall.SuccessListener() {
            @Override
            public void onSuccess(JSONResponse response) {
                handleRestaurantResponse(response);
            }
        });
        service.execute();
    }

    private void handleRestaurantResponse(JSONResponse response) {
        // Only a non-null response whose code is "00" and whose data parses into a "restaurant"
        // object replaces the current restaurant; anything else keeps the copy from the intent or
        // saved state.
        if (response != null && response.getCode().equals("00")) {
            Restaurant newRestaurant = JsonParser.parse("restaurant", Restaurant.class, response.getData());
            if (newRestaurant != null) {
                this.restaurant = newRestaurant;

                // The menu fragment gets the new object only while it is attached; the information
                // tab is updated through refreshInformation.
                if (menuFragment != null && menuFragment.isAdded()) {
                    menuFragment.restaurant = newRestaurant;
                }

                refreshInformation();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rechecked on every resume because the rule reads session state, not this screen's
        // restaurant.
        updateFabVisibility();
    }

    private void setupCategoryFab() {
        categoryFab = (FloatingActionButton) findViewById(R.id.category_list_fab);
        categoryFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showHeaderFragment();
            }
        });
        // Returning false leaves the touch unconsumed, so the click listener above still receives
        // the tap.
        categoryFab.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
    }

    /**
     * The destroyed info fragment is no longer refreshed.
     */
    public void onInfoFragmentDestroyed() {
        informationFragment = null;
    }

    /**
     * Pushes the current restaurant into the information tab only while it exists and is attached;
     * after onInfoFragmentDestroyed it is null and this does nothing.
     */
    public void refreshInformation() {
        if (informationFragment != null && informationFragment.isAdded()) {
            informationFragment.showRestaurant(restaurant);
        }
    }

    /**
     * Uses the session's restaurant, not this activity's field: the button shows only when a
     * session restaurant exists and its company group is not "NOW".
     */
    private void updateFabVisibility() {
        if (SessionManager.getInstance().hasRestaurant() &&
                !SessionManager.getInstance().getRestaurant().getCompanyGroup().equals("NOW")) {
            categoryFab.setVisibility(View.VISIBLE);
        }
        else {
            categoryFab.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        // Back first leaves search mode. Otherwise a deep-link launch clears the whole session
        // before closing, and a normal launch closes with the fade and slide animations.
        if (headerFragment.isAdded()) {
            collapseSearch();
            hideHeaderFragment();
        } else if (getIntent().hasExtra("cameFromDeepLink")) {
            SessionManager.getInstance().clear();

            finish();
        } else {
            super.onBackPressed();

            overridePendingTransition(R.anim.open_fade, R.anim.close_next);
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // A missing restaurant is tracked with id 0.
        TrackingManager.trackRestaurant(restaurant != null ? restaurant.getId() : 0);
        TrackingManager.trackScreen(this, "ListaCategorias");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean retValue;

        switch (item.getItemId()) {
            case android.R.id.home:
                // Home mirrors onBackPressed, except that the normal case calls finish() directly
                // instead of super.onBackPressed(); the item is always reported as handled.
                if (headerFragment.isAdded()) {
                    collapseSearch();
                    hideHeaderFragment();
                }
                else if (getIntent().hasExtra("cameFromDeepLink")) {
                    SessionManager.getInstance().clear();

                    finish();
                }
                else {
                    finish();

                    overridePendingTransition(R.anim.open_fade, R.anim.close_next);
                }

                retValue = Boolean.TRUE;
                break;
            default:
                retValue = super.onOptionsItemSelected(item);
                break;
        }

        return retValue;
    }

    public void showMenuItem(ItemMenu item) {
        // Ignored while the menu fragment is not attached.
        if (menuFragment.isAdded()) {
            menuFragment.askLocationForItem(item);
        }
    }

}
