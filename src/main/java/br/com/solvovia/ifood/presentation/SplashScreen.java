/*
 * Decides which screen the app opens at launch. onCreate builds the API client and requests the
 * application configuration. routeToStartScreen then picks among a migration screen, deep links in
 * the intent data, push-notification extras and a plain launch. A restaurant deep link starts a
 * second search, whose result onRestaurantsLoaded turns into the restaurant's details screen.
 * Plain launches go through continueLaunch, which opens home, loads addresses or asks for location
 * permission, and the permission result opens home with the extras kept in savedBundle. Both
 * in-flight requests are held in fields so that onDestroy can cancel them.
 */
package br.com.solvovia.ifood.presentation;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;

import br.com.solvovia.ifood.IfoodApplication;
import br.com.solvovia.ifood.agent.ApiAgent;
import br.com.solvovia.ifood.mechanism.analytics.AnalyticsReporter;
import br.com.solvovia.ifood.mechanism.analytics.TrackingManager;
import br.com.solvovia.ifood.pizzahut.R;
import br.com.solvovia.ifood.session.AddressManager;
import br.com.solvovia.ifood.session.SessionManager;
import br.com.solvovia.ifood.utils.NavigationHelper;
import br.com.solvovia.ifood.utils.FeatureFlags;
import br.com.solvovia.ifood.utils.SafeMaterialDialogBuilder;

import com.ifood.webservice.parser.JsonParser;
import com.ifood.webservice.request.ServiceCall;
import com.ifood.webservice.model.JSONResponse;
import com.ifood.webservice.model.account.Address;
import com.ifood.webservice.model.order.Order;
import com.ifood.webservice.model.restaurant.Restaurant;
import com.ifood.webservice.model.restaurant.RestaurantFilter;

import java.util.HashMap;
import java.util.List;

public class SplashScreen extends BaseActivity {

    private static final String TAG = SplashScreen.class.getSimpleName();
    private ApiAgent serviceClient;
    private ServiceCall configRequest;
    /**
     * Holds the deep-link restaurant search so onDestroy can cancel it; stays null when no such
     * search was started.
     */
    private ServiceCall pendingRequest;
    /**
     * Extras of the latest continueLaunch call; null unless the launch came from a push
     * notification.
     */
    private Bundle savedBundle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash);
        // Create the API client.

        serviceClient = new ApiAgent(this);
        TrackingManager.setActivity(null);

        // Request application configuration.
        requestAppConfig();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 8 and 7 are the request codes used for the change-password and evaluation screens;
        // clearing the data makes the repeated routing skip the deep-link branch.
        if (requestCode == 8 || requestCode == 7) {
            // Clean the data to avoid duplicate requests
            this.getIntent().setData(null);
            // Route to start screen again.
            routeToStartScreen();
        }
    }

    public boolean hasLocationPermission() {
        // Below Android 6.0 (API 23) permissions are granted at install time, so only newer
        // versions need the runtime check.
        return (Build.VERSION.SDK_INT < Build.VERSION_CODES.M ||
                ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION)
                        == PackageManager.PERMISSION_GRANTED);
    }

    public void requestLocationPermission() {
        Log.d(TAG, "Requesting location permission...");
        // Request code 0 is passed, but onRequestPermissionsResult does not look at the code.
        ActivityCompat.requestPermissions(this,
                new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION}, 0);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // Home opens whether or not permission was granted, with no address and with the extras
        // saved by continueLaunch.
        NavigationHelper.openHome(null, this, savedBundle);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any configuration request or deep-link search still in flight when the activity
        // is destroyed.
        if (configRequest != null) configRequest.cancel();
        if (pendingRequest != null) pendingRequest.cancel();
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        // Reports on every resume, not only the first.
        AnalyticsReporter.report(getApplicationContext());
    }

    final void routeToStartScreen() {


        final IfoodApplication app = (IfoodApplication) this.getApplication();
        app.setupSession(app.getSession());
        // Show the "we moved" screen when the migration flag is on
        if (FeatureFlags.isEnabled(this, "MOBILE.ANDROID.MIGRATION", null)) {
            setContentView(R.layout.activity_splash_we_moved);
        } else if (this.getIntent().getData() != null) {
            final Uri data = this.getIntent().getData();
            final String urlString = data.toString();

            // The URL text is matched with contains, in order: recover, then evaluation (only when
            // logged in), then restaurant, then order tracking; a URL matching several takes the
            // first, and an evaluation link while logged out falls through to the later checks.
            if (urlString.contains(getString(R.string.google_indexing_url_recover))) {
                // Link to change password
                Intent intent = new Intent(this, ChangePasswordActivity.class);
                intent.setData(data);
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                // Started for a result so onActivityResult can route again with request code 8
                // once the screen returns.
                startActivityForResult(intent, 8);
            } else if (urlString.contains(getString(R.string.google_indexing_url_evaluation)) && app.isLoggedIn()) {
                // Link to evaluation screen
                Intent intent = new Intent(this, EvaluationTabActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivityForResult(intent, 7);
            } else if (urlString.contains(getString(R.string.google_indexing_url_restaurant))) {
                // Restaurant link: the fifth segment holds city and state, the sixth the restaurant
                String[] items = urlString.split("/");
                // A city/state segment shorter than 2 characters holds no state: a plain launch.
                if (items.length == 6 && items[4].length() >= 2) {
                    // A URL split on "/" into scheme, empty part, host, one path segment,
                    // "abc-def-sp" and a restaurant segment gives six items, with cityState =
                    // "abc-def-sp".
                    String cityState = items[4];
                    // The state is the last two characters.
                    String state = cityState.substring(cityState.length() - 2, cityState.length());
                    // With no hyphen, the city is the whole segment minus the state: "abcsp" becomes
                    // "abc".
                    String city = cityState.substring(0, cityState.lastIndexOf("-") == -1 ? cityState.length() - 2 : cityState.lastIndexOf("-"));
                    // For "abc-def-sp" the state is "sp" and the last hyphen sits at index 7, so
                    // city is "abc-def" and becomes "abc_def"; the restaurant segment gets the
                    // same hyphen-to-underscore swap.
                    city = city.replace("-", "_");
                    String restaurant = items[5].replace("-", "_");
                    final RestaurantFilter restaurantFilter = new RestaurantFilter();
                    restaurantFilter.setDescriptionName(restaurant);
                    restaurantFilter.setCity(city);
                    restaurantFilter.setState(state);
                    searchRestaurant(restaurantFilter);

                } else {
                    // A restaurant URL with another segment count, or a city/state part that is
                    // too short, falls back to the plain launch.
                    continueLaunch(app, null);
                }

            } else if (urlString.contains("pedido/acompanhar") && AddressManager.getInstance().getAddress() != null) {
                // Reached only when an address is already chosen; without one, an order-tracking
                // URL falls through to the plain launch.
                getIntent().putExtra("userTab", true);
                NavigationHelper.openOrderStatus(AddressManager.getInstance().getAddress(), this, getIntent().getExtras());
            } else {
                continueLaunch(app, null);
            }
        } else if ("yes".equals(this.getIntent().getStringExtra("cameFromPush"))) {
            // Push launches are recognised only by a cameFromPush extra that is exactly "yes", and
            // only when the intent carries no data.
            handlePushNotification();
        } else {
            continueLaunch(app, null);
        }
    }

    public void installIfood(View view) {
        final String appPackageName =
                getResources().getString(R.string.app_package_name);
        try {
            // Tries the store link first; if no activity can handle it, ActivityNotFoundException
            // leads to the web store link with the same package name.
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse(getResources().getString(R.string.app_store_link) + appPackageName)));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse(getResources().getString(R.string.web_store_link) + appPackageName)));
        }
    }

    private void searchRestaurant(RestaurantFilter restaurantFilter) {
        // The call is also kept in pendingRequest so that onDestroy can cancel it.
        ServiceCall restaurantSearchCall = pendingRequest = serviceClient.searchRestaurants(restaurantFilter, null, "TRACK_MODE_NOTRACK");
        restaurantSearchCall.setSuccessListener(new DeepLinkSearchSuccessListener(this));
        restaurantSearchCall.setErrorListener(new DeepLinkSearchErrorListener(this));
        restaurantSearchCall.execute();
    }

    // Handles the result of the deep-link restaurant search.
    public void onRestaurantsLoaded(JSONResponse response) {
        final IfoodApplication app = (IfoodApplication) this.getApplication();
        // A null response, a code other than "00" or an empty result all end in the plain launch.
        if (response != null) {
            if (response.getCode().equals("00")) {
                List<Restaurant> restaurants = JsonParser.parseList("list", Restaurant.class, response.getData());
                // Only the first match is opened.
                if (!restaurants.isEmpty()) {

                    // A deep-link order is not to-go: an existing order has to-go switched off and
                    // the session address cleared, otherwise a fresh order is made with to-go off
                    // and no address.
                    if (SessionManager.getInstance().getOrder() != null) {
                        SessionManager.getInstance().getOrder().setTogo(false);
                        SessionManager.getInstance().setAddress(null);
                    } else {
                        Order order = new Order();
                        order.setTogo(false);
                        order.setAddress(null);
                        SessionManager.getInstance().setOrder(order);
                    }
                    Intent i = new Intent(this, RestaurantDetailsActivity.class);
                    i.putExtra("restaurant", restaurants.get(0));
                    i.putExtra("cameFromDeepLink", true);
                    startActivity(i);
                    // Finishing removes the splash screen from the back stack, so going back from
                    // the details screen does not return here.
                    finish();
                } else {
                    continueLaunch(app, null);
                }
            } else {
                continueLaunch(app, null);
            }
        } else {
            continueLaunch(app, null);
        }
    }

    private void continueLaunch(IfoodApplication pApp, Bundle intentExtras) {
        // Kept so that, if a permission prompt follows, onRequestPermissionsResult opens home with
        // the same extras.
        savedBundle = intentExtras;
        final Address chosenAddress = AddressManager.getInstance().getAddress();
        // A chosen address wins; otherwise a logged-in user has their addresses loaded, an
        // anonymous user with location permission goes home with no address, and only in the
        // remaining case is permission requested.
        if (chosenAddress != null) {
            NavigationHelper.openHome(chosenAddress, this, intentExtras);
        } else if (getSession().isLoggedIn()) {
            NavigationHelper.loadAddresses(this, intentExtras);
        } else if (hasLocationPermission()) {
            NavigationHelper.openHome(null, this, intentExtras);
        } else {
            requestLocationPermission();
        }
    }

    private void handlePushNotification() {
        final IfoodApplication app = (IfoodApplication) this.getApplication();
        final String action = this.getIntent().getStringExtra("action");
        final Address chosenAddress = AddressManager.getInstance().getAddress();
        // The promotions action needs a chosen address; without one it falls to the plain launch.
        if ("lista-promocao".equals(action) && chosenAddress != null) {
            NavigationHelper.openPromotions(chosenAddress, this, this.getIntent().getExtras());
        } else if ("pedido/acompanhar".equals(action)) {
            this.getIntent().putExtra("userTab", true);
            // Unlike promotions, order tracking opens even when no address is chosen, in which
            // case null is passed.
            NavigationHelper.openOrderStatus(chosenAddress, this, this.getIntent().getExtras());
        } else {
            this.continueLaunch(app, this.getIntent().getExtras());
        }
    }

    final void requestAppConfig() {
        Log.e(TAG, "requestApplicationConfig");
        configRequest = serviceClient.getApplicationConfig();
        // Success and error are both handed to an AppConfigResponseListener, so one class handles
        // either outcome.
        configRequest.setSuccessListener(new AppConfigResponseListener(this));
        configRequest.setErrorListener(new AppConfigResponseListener(this));
        configRequest.execute();
    }

    void saveConfiguration(HashMap<String, String> configuration) {
        // All configuration lives in one private preferences file that is wiped and rewritten on
        // every save.
        SharedPreferences sharedPref = getSharedPreferences("br.com.solvovia.ifood.configurations", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sharedPref.edit();

        // Save value that indicate if the app was ever opened
        String firstTimeOpen = "false";
        // Each first-time flag is read before the wipe so it survives it: a missing key or a
        // stored "true" gives "true", and any other stored value gives "false", so a flag stays
        // "true" until some other value is written.
        if (!sharedPref.contains("first-time-open")) {
            Log.d(TAG, "Opened the app for the first time!");
            firstTimeOpen = "true";
        } else if (sharedPref.getString("first-time-open", "false").equalsIgnoreCase("true")) {
            Log.d(TAG, "Not the first time!");
            firstTimeOpen = "true";
        }

        // Save value that indicate if the user opened the app with an address chosen
        String firstTimeOpenAddress = "false";
        if (!sharedPref.contains("first-time-open-address")) {
            firstTimeOpenAddress = "true";
        } else if (sharedPref.getString("first-time-open-address", "false").equalsIgnoreCase("true")) {
            firstTimeOpenAddress = "true";
        }

        // Save value that indicate if the user is opening now delivery tab
        String firstTimeNow = "false";
        if (!sharedPref.contains("first-time-now")) {
            firstTimeNow = "true";
        } else if (sharedPref.getString("first-time-now", "false").equalsIgnoreCase("true")) {
            firstTimeNow = "true";
        }

        // Refresh preferences
        editor.clear();

        // Add config values
        for (String confKey : configuration.keySet()) {
            // Config values are written after the wipe; a config key named like one of the three
            // flags is overwritten by the flag writes that follow.
            editor.putString(confKey, configuration.get(confKey));
        }

        // Set the value indicating if the app has ever been open
        editor.putString("first-time-open", firstTimeOpen);

        // Set the value indicating if we open the app with an address chosen
        editor.putString("first-time-open-address", firstTimeOpenAddress);

        // Set the value indicating if we open the delivery tab only
        editor.putString("first-time-now", firstTimeNow);

        // commit writes synchronously, so the values are stored by the time this method returns.
        editor.commit();
    }

    final void showWarningDialog(String message) {
        // The dialog cannot be cancelled and offers only the repeat button, whose handling lies in
        // WarningDialogListener.
        new SafeMaterialDialogBuilder(this)
                .cancelable(false)
                .backgroundColor(ContextCompat.getColor(this, R.color.white))
                .title(getResources().getString(R.string.warning))
                .titleColor(ContextCompat.getColor(this, R.color.colorPrimary))
                .content(message)
                .contentColor(ContextCompat.getColor(this, R.color.black))
                .positiveText(getResources().getString(R.string.dialog_button_repeat))
                .positiveColor(ContextCompat.getColor(this, R.color.button_dialog_positive))
                .callback(new WarningDialogListener(this))
                .show();
    }
}
