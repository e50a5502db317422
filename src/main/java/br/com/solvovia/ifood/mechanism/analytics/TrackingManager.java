/*
 * Every public method funnels into log, which writes one info line: the event name, then each
 * value after " | ", with nulls written as "null". The only state is the last screen name from
 * setActivity, which trackScreen and the activity overload of trackEvent use when handed a null
 * activity. Restaurants are written as id and name through describe.
 */
package br.com.solvovia.ifood.mechanism.analytics;

import android.app.Activity;
import android.util.Log;

import com.ifood.webservice.model.order.Order;
import com.ifood.webservice.model.restaurant.Restaurant;

import java.util.List;

/**
 * The app's usage tracking. The analytics services are not part of this build, so every event is
 * handed to the log (tag "TrackingManager").
 */
public final class TrackingManager {

    private static final String TAG = "TrackingManager";

    /**
     * The simple class name of the last activity given to setActivity; it is static,
     * unsynchronized and shared by all callers.
     */
    private static String activityName;

    private TrackingManager() {
    }

    private static void log(String event, Object... values) {
        // Example: log("restaurant-open", "3", "12 Casa") writes "restaurant-open | 3 | 12 Casa",
        // and a call with no values writes the name alone.
        StringBuilder line = new StringBuilder(event);
        for (Object value : values) {
            line.append(" | ").append(value);
        }
        Log.i(TAG, line.toString());
    }

    private static String describe(Restaurant restaurant) {
        // A null restaurant becomes null, which the log shows as "null"; otherwise the id and the
        // name are joined by a space.
        return restaurant == null ? null : restaurant.getId() + " " + restaurant.getName();
    }

    /**
     * The screen later events are reported from (null: none).
     */
    public static void setActivity(Activity activity) {
        // Keeps only the class name, so no activity is held once it is replaced.
        activityName = activity == null ? null : activity.getClass().getSimpleName();
    }

    /**
     * The list position of a menu item opened from a search.
     */
    public static void setPosition(String listPosition) {
        // Nothing is stored; the position is logged at once as its own line.
        log("menu-search-position", listPosition);
    }

    /**
     * The search a menu item was opened from.
     */
    public static void setSearchTerm(String term) {
        // Also logged at once; the term is not attached to later events.
        log("menu-search-term", term);
    }

    public static void track(String event) {
        log(event);
    }

    public static void trackScreen(Activity activity, String screen) {
        // The activity's own class name wins. activityName is only the fallback for a null
        // activity, and it is null itself until setActivity is called.
        log("screen", screen, activity == null ? activityName : activity.getClass().getSimpleName());
    }

    public static void trackEvent(Activity activity, String action) {
        log("event", action, activity == null ? activityName : activity.getClass().getSimpleName());
    }

    /**
     * Logs category, action and label in that order; any of them may be null.
     */
    public static void trackEvent(String category, String action, String label) {
        log("event", category, action, label);
    }

    public static void trackNowEvent(String action) {
        log("now", action);
    }

    // ---- location and addresses

    public static void trackAddAddress() {
        log("address-add");
    }

    public static void trackAddressCardOpened() {
        log("address-card-opened");
    }

    /**
     * List positions arrive as strings and are logged as given.
     */
    public static void trackAddressChanged(String listPosition) {
        log("address-changed", listPosition);
    }

    public static void trackSameAddress(String listPosition) {
        log("address-same", listPosition);
    }

    public static void trackNearbyAddressPosition(String listPosition, int listSize) {
        // Logs position and list size, for example "nearby-address-position | 2 | 5".
        log("nearby-address-position", listPosition, listSize);
    }

    public static void trackNearbyAddressSelected() {
        log("nearby-address-selected");
    }

    public static void trackGpsLocation() {
        log("gps-location");
    }

    public static void trackGpsLocationFound() {
        log("gps-location-found");
    }

    public static void trackGpsLocationError(String error) {
        log("gps-location-error", error);
    }

    public static void trackGpsError(String error) {
        log("gps-error", error);
    }

    public static void trackLocationFailure(String reason) {
        log("location-failure", reason);
    }

    public static void trackNoLocation(String reason) {
        log("no-location", reason);
    }

    public static void trackZipCodeWithResults(String zipCode) {
        log("zipcode-with-results", zipCode);
    }

    public static void trackZipCodeWithoutResults(String zipCode) {
        log("zipcode-without-results", zipCode);
    }

    // ---- restaurants, menus and promotions

    public static void trackFilter(String filter) {
        log("filter", filter);
    }

    public static void trackRestaurantCount(int count) {
        // Takes the count directly, while trackRestaurants counts the list it is given.
        log("restaurant-count", count);
    }

    public static void trackRestaurants(List<?> restaurants) {
        // Logs only the count; a null list counts as 0.
        log("restaurants", restaurants == null ? 0 : restaurants.size());
    }

    public static void trackNextPage(String zipCode) {
        log("restaurant-next-page", zipCode);
    }

    public static void trackListPosition(String listPosition) {
        log("restaurant-list-position", listPosition);
    }

    public static void trackOpenRestaurant(String listPosition, Restaurant restaurant) {
        log("restaurant-open", listPosition, describe(restaurant));
    }

    public static void trackClosedRestaurant(String listPosition, Restaurant restaurant) {
        log("restaurant-closed", listPosition, describe(restaurant));
    }

    public static void trackRestaurant(long restaurantId) {
        // Only the id is logged, not the name that describe would add.
        log("restaurant", restaurantId);
    }

    public static void trackRestaurantEvaluation(String evaluation) {
        log("restaurant-evaluation", evaluation);
    }

    public static void trackMenuItemCount(String count) {
        log("menu-items", count);
    }

    public static void trackMenuItemWithImageCount(String count) {
        log("menu-items-with-image", count);
    }

    public static void trackPromotions(List<?> promotions) {
        log("promotions", promotions == null ? 0 : promotions.size());
    }

    public static void trackPromoListPage(String zipCode) {
        log("promotion-page", zipCode);
    }

    public static void trackPromoClick(String listPosition, long discount, Restaurant restaurant) {
        // The discount gets a percent sign appended: 15 becomes "15%".
        log("promotion-click", listPosition, discount + "%", describe(restaurant));
    }

    // ---- login, cart and checkout

    public static void trackLoginError() {
        log("login-error");
    }

    public static void trackOrderValue(Restaurant restaurant, double value) {
        // The restaurant comes first, then the value as a double.
        log("order-value", describe(restaurant), value);
    }

    public static void trackCheckoutView(Order order) {
        // A null order logs null for the value instead of failing.
        log("checkout", order == null ? null : order.getTotalOrderValue());
    }

    public static void trackCardSaved() {
        log("card-saved");
    }

    public static void trackOnlinePaymentType(String paymentType) {
        log("online-payment", paymentType);
    }

    public static void trackOrderPlaced(Order order) {
        log("order-placed", order.getNumber(), order.getTotalOrderValue());
    }
}
