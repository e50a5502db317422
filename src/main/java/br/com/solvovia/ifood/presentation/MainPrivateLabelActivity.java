/*
 * Finds an address, then the group's restaurant there, then its menu, and renders the menu as a
 * ViewPager of category lists. With no address extra, it gets location permission, then runs
 * location updates under a countdown. useLocation turns a fix into an address lookup, answered by
 * LocationResponseHandler. With an address, it either loads the given restaurant id or searches
 * the group at that address. Every success path ends in showRestaurant, which stores restaurant
 * and address in SessionManager and chains the menu request; every failure ends in showMessage.
 */
package br.com.solvovia.ifood.presentation;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import br.com.solvovia.ifood.pizzahut.R;
import br.com.solvovia.ifood.presentation.adapter.CategoryItemsAdapter;
import br.com.solvovia.ifood.presentation.view.SlidingTabLayout;
import br.com.solvovia.ifood.session.SessionManager;
import br.com.solvovia.ifood.utils.SafeMaterialDialogBuilder;

import com.ifood.webservice.model.JSONResponse;
import com.ifood.webservice.model.account.Address;
import com.ifood.webservice.model.menu.CategoryMenu;
import com.ifood.webservice.model.menu.ItemMenu;
import com.ifood.webservice.model.order.ItemOrder;
import com.ifood.webservice.model.order.Order;
import com.ifood.webservice.model.restaurant.Restaurant;
import com.ifood.webservice.model.restaurant.RestaurantFilter;
import com.ifood.webservice.parser.JsonParser;
import com.ifood.webservice.request.ServiceCall;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Private-label main screen: the menu of the group's restaurant for an address, one tab per
 * category. Extras "address" and "restaurantId" (take-away pick); without an address it waits for
 * a GPS fix and looks the address up. The FAB opens the cart, the search button the dish search,
 * and the restaurant header offers to start a new order.
 */
public class MainPrivateLabelActivity extends BaseLocationActivity {

    static final String TAG = MainPrivateLabelActivity.class.getSimpleName();

    /**
     * Visible only while the session cart has items, as re-checked in onResume.
     */
    FloatingActionButton fab;
    /**
     * Non-null while a GPS search runs. startAddressSearch uses it to block a second search, and
     * stopGpsUpdates sets it back to null.
     */
    PrivateLabelGpsFixCountDownTimer gpsFixCountDownTimer;
    /**
     * Set to false when a search starts and again in onLocationReceived.
     */
    boolean gpsFixFinished = false;

    private Address address;
    private Restaurant restaurant;
    /**
     * A single final list reused for every menu. showMenu refills it, and both the pager adapter
     * and onMenuSearchClicked read from it.
     */
    private final List<CategoryMenu> categories = new ArrayList<>();
    private ViewPager menuPager;
    private SlidingTabLayout menuTabs;
    private View progress;
    private TextView restaurantHeader;
    private TextView emptyText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_private_label);
        setupToolbar();

        fab = (FloatingActionButton) findViewById(R.id.main_private_label_fab);
        fab.setOnClickListener(new PreviewOrderClickListener(this));
        fab.setOnTouchListener(new FabTouchListener(this));
        restaurantHeader = (TextView) findViewById(R.id.main_private_label_restaurant);
        restaurantHeader.setOnClickListener(new PrivateLabelClickListener(this));
        findViewById(R.id.main_private_label_search).setOnClickListener(new MenuSearchClickListener(this));
        progress = findViewById(R.id.main_private_label_progress);
        emptyText = (TextView) findViewById(R.id.main_private_label_empty);
        menuPager = (ViewPager) findViewById(R.id.main_private_label_pager);
        menuTabs = (SlidingTabLayout) findViewById(R.id.main_private_label_tabs);
        menuTabs.setDistributeEvenly(false);

        // A session order is created only when absent, so an existing cart survives reopening this
        // screen.
        if (SessionManager.getInstance().getOrder() == null) {
            SessionManager.getInstance().setOrder(new Order());
        }

        // Three ways in. No address starts the GPS path after the permission check. An address
        // plus restaurantId loads that restaurant directly. An address alone searches the group at
        // it.
        address = (Address) getIntent().getSerializableExtra("address");
        if (address == null) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED) {
                startAddressSearch();
            } else {
                // The answer arrives in onRequestPermissionsResult under the same code 10.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 10);
            }
        } else if (getIntent().hasExtra("restaurantId")) {
            loadRestaurant(getIntent().getLongExtra("restaurantId", 0));
        } else {
            selectAddress(address);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-checked on every resume, so items added in the item screens make the FAB appear on
        // return.
        fab.setVisibility(SessionManager.getInstance().hasItemsInCart() ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Location updates stop whenever the activity is no longer visible.
        stopLocationUpdates();
    }

    /**
     * Callable from any thread, including network callbacks, because the visibility change is
     * posted with runOnUiThread.
     */
    void showLoading(final boolean show) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progress.setVisibility(show ? View.VISIBLE : View.GONE);
            }
        });
    }

    public void hideLoading() {
        showLoading(false);
    }

    // ---- address by GPS

    /**
     * Asks the providers for updates and waits up to 5 s for a fix (PrivateLabelGpsFixCountDownTimer); one
     * search at a time.
     */
    void startAddressSearch() {
        // Until stopGpsUpdates nulls the timer, further calls do nothing, even if the earlier
        // search has given up.
        if (gpsFixCountDownTimer == null) {
            showLoading(true);
            gpsFixFinished = false;
            startLocationUpdates();
            gpsFixCountDownTimer = new PrivateLabelGpsFixCountDownTimer(this, 5000, 1000);
            gpsFixCountDownTimer.start();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request 10 is handled. A grant calls the location callback with null, as
        // LocationCallback describes. A denial, or an empty result from an interrupted prompt,
        // shows the no-address message.
        if (requestCode == 10 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            new LocationListenerAdapter(this).onLocation(null);
        } else if (requestCode == 10) {
            onLocationNotFound();
        }
    }

    void onLocationReceived() {
        Log.d(TAG, "location received");
        gpsFixFinished = false;
    }

    /**
     * A fix was accepted: the updates and the countdown stop so it does not report again.
     */
    void stopGpsUpdates() {
        stopLocationUpdates();
        if (gpsFixCountDownTimer != null) {
            gpsFixCountDownTimer.cancel();
            // Nulling the timer lets startAddressSearch begin a new search later.
            gpsFixCountDownTimer = null;
        }
    }

    void useLocation(Location location) {
        // The fix's latitude and longitude go to findAddressByLocation together with 0.2d as
        // given, and the answer goes to LocationResponseHandler.
        ServiceCall call = getWebService().findAddressByLocation(location.getLatitude(), location.getLongitude(), 0.2d);
        call.setResponseListener(new LocationResponseHandler(this));
        call.execute();
    }

    void onLocationNotFound() {
        // Stops the updates and swaps the spinner for the no-address text.
        stopLocationUpdates();
        showMessage(getString(R.string.address_dialog_noaddress_found_message));
    }

    /**
     * Common failure display. On the UI thread it hides the spinner and shows the text in
     * emptyText; any pager content already shown stays.
     */
    private void showMessage(final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progress.setVisibility(View.GONE);
                emptyText.setText(message);
                emptyText.setVisibility(View.VISIBLE);
            }
        });
    }

    // ---- restaurant and menu

    /**
     * The group's restaurants at the address; the first one is shown.
     */
    void selectAddress(Address address) {
        // The field is set first, because showRestaurant later stores this.address in the session.
        this.address = address;
        RestaurantFilter filter = new RestaurantFilter();
        filter.setLocationId(address.getLocation().getLocationId());
        // group_ID is a string resource parsed to int; a non-numeric value throws
        // NumberFormatException here.
        filter.setGroupId(Integer.parseInt(getString(R.string.group_ID)));
        // Only the first page of results is requested.
        filter.setPage(1);
        ServiceCall call = getWebService().searchRestaurants(filter, null, "TRACK_MODE_NOTRACK");
        call.setSuccessListener(new ServiceCall.SuccessListener() {
            @Override
            public void onSuccess(JSONResponse response) {
                // A response code other than "00" is treated like an empty list and shows the
                // no-restaurant message.
                List<Restaurant> restaurants = "00".equals(response.getCode())
                        ? JsonParser.parseList("list", Restaurant.class, response.getData()) : null;
                if (restaurants == null || restaurants.isEmpty()) {
                    showMessage(getString(R.string.main_private_label_no_restaurant));
                } else {
                    // With several restaurants, only the first in the server's order is used.
                    showRestaurant(restaurants.get(0));
                }
            }
        });
        call.setErrorListener(new RestaurantErrorListener());
        // The spinner is shown just before execute, so it covers the whole request. It stays on
        // through the menu load that showRestaurant chains.
        showLoading(true);
        call.execute();
    }

    private void loadRestaurant(long restaurantId) {
        ServiceCall call = getWebService().findRestaurant(restaurantId);
        call.setSuccessListener(new ServiceCall.SuccessListener() {
            @Override
            public void onSuccess(JSONResponse response) {
                // Reads the "restaurant" key. A null result or another code gives the same message
                // as an empty search.
                Restaurant found = "00".equals(response.getCode())
                        ? JsonParser.parseObject("restaurant", Restaurant.class, response.getData()) : null;
                if (found == null) {
                    showMessage(getString(R.string.main_private_label_no_restaurant));
                } else {
                    showRestaurant(found);
                }
            }
        });
        call.setErrorListener(new RestaurantErrorListener());
        showLoading(true);
        call.execute();
    }

    /**
     * One error path for the restaurant search, the restaurant lookup and the menu load; each
     * shows the no-restaurant text.
     */
    private class RestaurantErrorListener implements ServiceCall.ErrorListener {
        @Override
        public void onError(JSONResponse response) {
            showMessage(getString(R.string.main_private_label_no_restaurant));
        }
    }

    private void showRestaurant(final Restaurant found) {
        // Restaurant and address go into the session before the menu loads, so the cart flow reads
        // this same pair.
        restaurant = found;
        SessionManager.getInstance().setRestaurant(found);
        SessionManager.getInstance().setAddress(address);
        // Boolean.TRUE.equals treats a null closed flag as open. A closed restaurant still gets
        // its menu; the toast only warns, and openItem blocks ordering.
        if (Boolean.TRUE.equals(found.getClosed())) {
            runOnUiThread(new RestaurantClosedToast(this));
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                restaurantHeader.setText(found.getName());
            }
        });

        // No showLoading here. The spinner from selectAddress or loadRestaurant stays on until
        // showMenu or showMessage hides it.
        ServiceCall call = getWebService().getRestaurantMenu(found.getId());
        call.setSuccessListener(new ServiceCall.SuccessListener() {
            @Override
            public void onSuccess(JSONResponse response) {
                final List<CategoryMenu> menu = "00".equals(response.getCode())
                        ? JsonParser.parseList("menu", CategoryMenu.class, response.getData()) : null;
                if (menu == null || menu.isEmpty()) {
                    showMessage(getString(R.string.main_private_label_no_restaurant));
                    return;
                }
                // Sorted ascending by getOrder on the callback's thread before being handed to the
                // UI thread, so the tabs follow that order.
                Collections.sort(menu, new Comparator<CategoryMenu>() {
                    @Override
                    public int compare(CategoryMenu lhs, CategoryMenu rhs) {
                        return lhs.getOrder().compareTo(rhs.getOrder());
                    }
                });
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showMenu(menu);
                    }
                });
            }
        });
        call.setErrorListener(new RestaurantErrorListener());
        call.execute();
    }

    private void showMenu(List<CategoryMenu> menu) {
        // The contents are replaced instead of the list itself, because the adapter and the search
        // button read this same object.
        categories.clear();
        categories.addAll(menu);
        progress.setVisibility(View.GONE);
        emptyText.setVisibility(View.GONE);
        // A fresh adapter is made for each menu. Pages are built lazily in instantiateItem and
        // removed in destroyItem.
        menuPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return categories.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the ListView itself as the page key, so comparing
                // identity matches a page to its view.
                return view == object;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return categories.get(position).getName();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ListView list = new ListView(MainPrivateLabelActivity.this);
                list.setAdapter(new CategoryItemsAdapter(MainPrivateLabelActivity.this, categories.get(position)));
                list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The row is cast to ItemMenu, so CategoryItemsAdapter has to return
                        // ItemMenu objects from its items.
                        openItem((ItemMenu) parent.getItemAtPosition(position));
                    }
                });
                container.addView(list);
                return list;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // The tabs are bound after the adapter is set, so they read its count and page titles.
        menuTabs.setViewPager(menuPager);
    }

    /**
     * Request 0 for dishes without choices, 1 for dishes with choices, as in the other menus.
     */
    void openItem(ItemMenu item) {
        // Uses the restaurant from the last showRestaurant. When it is closed, the toast shows and
        // no screen opens.
        if (Boolean.TRUE.equals(restaurant.getClosed())) {
            runOnUiThread(new RestaurantClosedToast(this));
            return;
        }
        Intent intent = new Intent(this, item.getNeedChoices() ? ItemOptionActivity.class : AddItemActivity.class);
        intent.putExtra("ITEM_MENU", item);
        // Every selection starts from a fresh ItemOrder built from the dish. NextClickListener
        // then fills in its choices one group at a time.
        intent.putExtra("ITEM_ORDER", new ItemOrder(item));
        intent.putExtra("isOpenFromPromotion", false);
        intent.putExtra("restaurant", restaurant);
        startActivityForResult(intent, item.getNeedChoices() ? 1 : 0);
        overridePendingTransition(R.anim.open_next, R.anim.close_fade);
    }

    // ---- actions

    /**
     * The search button: the dish search over this menu.
     */
    void onMenuSearchClicked() {
        Intent intent = new Intent(this, MenuSearchPrivateLabelActivity.class);
        // Each category goes into its own extra, categoryList0, categoryList1 and so on, with no
        // count extra. The receiver has to read them by index.
        for (int i = 0; i < categories.size(); i++) {
            intent.putExtra("categoryList" + i, categories.get(i));
        }
        startActivity(intent);
    }

    /**
     * The restaurant header: offers to drop this order and start again.
     */
    void onPrivateLabelClicked() {
        // What the buttons do is decided by PrivateLabelDialogCallback, which receives this
        // activity.
        new SafeMaterialDialogBuilder(this)
                .title(R.string.main_private_label_new_order_title)
                .content(R.string.main_private_label_new_order_message)
                .positiveText(R.string.ok)
                .negativeText(R.string.cancel)
                .callback(new PrivateLabelDialogCallback(this))
                .show();
    }

    void onDialogButtonClicked() {
        Intent intent = new Intent(this, HomePrivateLabelActivity.class);
        // FLAG_ACTIVITY_CLEAR_TOP closes the activities stacked above an existing
        // HomePrivateLabelActivity, and finish() ends this one as well.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }
}
