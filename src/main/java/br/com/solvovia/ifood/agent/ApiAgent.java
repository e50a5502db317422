/*
 * Turns each remote operation into a ServiceCall whose URL is the configured base URL joined to a
 * fixed path and whose parameters are a name-to-value map. Callers execute the call themselves
 * after adding listeners, as RequestManager does. Calls that concern the logged-in user go through
 * userParams, which adds the e-mail of the account last given to setAccount; the others, login and
 * registration included, go through params and carry no account. The map is built when the method
 * is called, so a later setAccount does not change calls already built.
 */
package br.com.solvovia.ifood.agent;

import android.content.Context;

import com.ifood.webservice.model.account.Account;
import com.ifood.webservice.model.account.Address;
import com.ifood.webservice.model.order.Order;
import com.ifood.webservice.model.order.OrderFilter;
import com.ifood.webservice.model.restaurant.Evaluation;
import com.ifood.webservice.model.restaurant.EvaluationFilter;
import com.ifood.webservice.model.restaurant.RestaurantFilter;
import com.ifood.webservice.model.restaurant.RestaurantSuggestion;
import com.ifood.webservice.model.restaurant.RestaurantSuggestionFilter;
import com.ifood.webservice.model.restaurant.RestaurantSuggestionVote;
import com.ifood.webservice.request.ServiceCall;

import java.util.HashMap;
import java.util.Map;

import br.com.solvovia.ifood.pizzahut.R;

/**
 * Builds the app's web-service calls: each method returns a ServiceCall (not yet executed) that
 * posts its named arguments as JSON to the base URL (string resource webservice_url) plus a path.
 */
public class ApiAgent {

    /**
     * Read once from the string resource. The paths below have no leading slash, so they only join
     * into a valid URL if this value ends with one.
     */
    private final String baseUrl;
    /**
     * Null until setAccount is called; while it is null, user calls go out without an account
     * e-mail.
     */
    private Account account;

    public ApiAgent(Context context) {
        baseUrl = context.getString(R.string.webservice_url);
    }

    public void setAccount(Account account) {
        this.account = account;
    }

    /**
     * Reads the arguments as name, value pairs: params("key", "abc") gives {key=abc}. With an odd
     * count, the last name reads past the array end and throws. A name that is not a String fails
     * the cast. A repeated name keeps its last value, and null values are stored as null.
     */
    private Map<String, Object> params(Object... namesAndValues) {
        Map<String, Object> params = new HashMap<String, Object>();
        for (int i = 0; i < namesAndValues.length; i += 2) {
            params.put((String) namesAndValues[i], namesAndValues[i + 1]);
        }
        return params;
    }

    /** Calls made for the logged-in user carry the account's e-mail. */
    private Map<String, Object> userParams(Object... namesAndValues) {
        Map<String, Object> params = params(namesAndValues);
        // The e-mail is put after the caller's pairs, so it replaces any "accountEmail" the caller
        // passed.
        if (account != null) {
            params.put("accountEmail", account.getEmail());
        }
        return params;
    }

    private ServiceCall call(String path, Map<String, Object> params) {
        // Only builds the call; nothing is sent until the caller executes it.
        return new ServiceCall(baseUrl + path, params);
    }

    // Application

    public ServiceCall getApplicationConfig() {
        // Calls without arguments send an empty map, not null.
        return call("app/configuration", params());
    }

    public ServiceCall getConfig(String key) {
        return call("app/config", params("key", key));
    }

    public ServiceCall checkVersion(String version) {
        return call("app/version", params("version", version));
    }

    // Locations and addresses

    public ServiceCall findAddressByLocation(double latitude, double longitude, double radius) {
        // The doubles are boxed into the map; this method and requestLocationList send the same
        // three values to different paths.
        return call("location/find", params("latitude", latitude, "longitude", longitude, "radius", radius));
    }

    public ServiceCall requestLocationList(double latitude, double longitude, double radius) {
        return call("location/addresses", params("latitude", latitude, "longitude", longitude, "radius", radius));
    }

    /** Locations by zip code, or by street (and number, city, state); answer under "locations". */
    public ServiceCall findLocations(String zipCode, String street, String number, String city, String state) {
        // Every argument goes into the map, so an unused search field is put in as a null value.
        return call("location/search", params("zipCode", zipCode, "street", street, "number", number, "city", city, "state", state));
    }

    public ServiceCall getCuisines(Long locationId) {
        return call("location/cuisines", params("locationId", locationId));
    }

    /**
     * Overloaded with getPaymentOptions(Order), which uses a different path; a bare null argument
     * is ambiguous between the two and needs a cast to compile.
     */
    public ServiceCall getPaymentOptions(Long locationId) {
        return call("location/paymentOptions", params("locationId", locationId));
    }

    public ServiceCall updateAddress(Address address) {
        return call("account/address", userParams("address", address));
    }

    // Restaurants

    public ServiceCall searchRestaurants(RestaurantFilter filter, String responseMode, String trackMode) {
        // searchRestaurants and listRestaurants take the same arguments and differ only in their
        // path.
        return call("restaurant/search", params("filter", filter, "responseMode", responseMode, "trackMode", trackMode));
    }

    public ServiceCall listRestaurants(RestaurantFilter filter, String responseMode, String trackMode) {
        return call("restaurant/list", params("filter", filter, "responseMode", responseMode, "trackMode", trackMode));
    }

    public ServiceCall findRestaurant(Long restaurantId) {
        return call("restaurant/find", params("restaurantId", restaurantId));
    }

    public ServiceCall getRestaurantMenu(Long restaurantId) {
        return call("restaurant/menu", params("restaurantId", restaurantId));
    }

    public ServiceCall getEvaluations(EvaluationFilter filter) {
        return call("restaurant/evaluations", params("filter", filter));
    }

    public ServiceCall promotions(Long locationId, Integer page, Integer pageSize) {
        return call("restaurant/promotions", params("locationId", locationId, "page", page, "pageSize", pageSize));
    }

    // Cart and checkout

    public ServiceCall createCartRequest(Order order) {
        // The order calls all send the whole Order under "order" plus the account e-mail, and
        // differ only in path.
        return call("order/cart", userParams("order", order));
    }

    public ServiceCall getDeliveryFee(Order order) {
        return call("order/deliveryFee", userParams("order", order));
    }

    public ServiceCall getPaymentOptions(Order order) {
        return call("order/paymentOptions", userParams("order", order));
    }

    public ServiceCall getOrderPrice(Order order) {
        return call("order/price", userParams("order", order));
    }

    public ServiceCall checkout(Order order) {
        return call("order/checkout", userParams("order", order));
    }

    // Orders of the user

    public ServiceCall listOrders(OrderFilter filter) {
        return call("order/list", userParams("filter", filter));
    }

    public ServiceCall listOrderStatus(OrderFilter filter) {
        return call("order/statusList", userParams("filter", filter));
    }

    public ServiceCall getOrderStatus(Long orderNumber) {
        return call("order/status", userParams("orderNumber", orderNumber));
    }

    public ServiceCall requestOrderTracking(Long orderNumber) {
        return call("order/tracking", userParams("orderNumber", orderNumber));
    }

    public ServiceCall evaluateOrder(Long orderNumber, Evaluation evaluation) {
        return call("order/evaluate", userParams("orderNumber", orderNumber, "evaluation", evaluation));
    }

    // Account

    public ServiceCall authenticate(String email, String password, String type, String deviceId) {
        // Built with params, so no account e-mail is sent even when an account is set.
        return call("account/login", params("email", email, "password", password, "type", type, "deviceId", deviceId));
    }

    public ServiceCall signInWithFacebook(String email, String accessToken) {
        return call("account/facebook", params("email", email, "accessToken", accessToken));
    }

    public ServiceCall register(Account newAccount, String password) {
        // The new account and the password go as separate entries, and no account e-mail is added.
        return call("account/register", params("account", newAccount, "password", password));
    }

    public ServiceCall forgotPassword(String email) {
        return call("account/forgotPassword", params("email", email));
    }

    /** The token is the one of the password-recovery link. */
    public ServiceCall changePassword(String token, String password) {
        return call("account/changePassword", params("token", token, "password", password));
    }

    // Restaurant suggestions

    public ServiceCall findRestaurantSuggestions(RestaurantSuggestionFilter filter) {
        return call("suggestion/list", params("filter", filter));
    }

    public ServiceCall suggestRestaurant(RestaurantSuggestion suggestion, String email) {
        // The e-mail is passed in explicitly, since suggestion calls never add the account's.
        return call("suggestion/suggest", params("suggestion", suggestion, "email", email));
    }

    public ServiceCall voteRestaurant(RestaurantSuggestionVote vote) {
        return call("suggestion/vote", params("vote", vote));
    }

    /** A vote with no suggestion id asks for the votes of the vote's e-mail. */
    public ServiceCall findSuggestionVotes(RestaurantSuggestionVote vote) {
        return call("suggestion/votes", params("vote", vote));
    }
}
