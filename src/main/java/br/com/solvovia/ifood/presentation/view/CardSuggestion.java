/*
 * Suggests restaurants for the session address. setOrders stores the user's orders and searches
 * for delivering restaurants at that address's location, and onSuggestionResponse builds the
 * suggestion list from the results. Restaurants in the list that sortRestaurantsByFrequency builds
 * from the orders are left out. Those matching the user's food types come first, in food-type
 * frequency order, and the rest follow in result order. showSuggestion shows one entry chosen by
 * suggestionCount, which requestNewSuggestion advances, cycling through the list.
 */
package br.com.solvovia.ifood.presentation.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.solvovia.ifood.pizzahut.R;
import br.com.solvovia.ifood.presentation.SuggestRestaurantActivity;
import br.com.solvovia.ifood.session.SessionManager;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ifood.webservice.model.JSONResponse;
import com.ifood.webservice.model.account.Address;
import com.ifood.webservice.model.order.Order;
import com.ifood.webservice.model.restaurant.FoodType;
import com.ifood.webservice.model.restaurant.Restaurant;
import com.ifood.webservice.model.restaurant.RestaurantFilter;
import com.ifood.webservice.parser.JsonParser;
import com.ifood.webservice.request.ServiceCall;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * User-area card suggesting a restaurant near the current address that the user never ordered
 * from, those of the user's most ordered food types first; it can show another one, or open the
 * screen to suggest a new restaurant.
 */
public class CardSuggestion extends RestaurantCardView {

    @Bind(R.id.user_area_card_rows)
    LinearLayout mRows;

    @Bind(R.id.user_area_card_action)
    TextView mNewSuggestion;

    @Bind(R.id.user_area_card_second_action)
    TextView mSuggestRestaurant;

    /** How many suggestions were asked for since the list came. */
    int suggestionCount;

    /**
     * Kept as given, not copied, and read only when the response arrives.
     */
    private List<Order> orders;
    private final List<Restaurant> suggestions = new ArrayList<Restaurant>();

    public CardSuggestion(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_card_user_area, this, true);
        // Must run after the inflate, so the bound ids exist.
        ButterKnife.bind(this);
        ((TextView) findViewById(R.id.user_area_card_title)).setText(R.string.user_area_card_suggestion_title);
        mNewSuggestion.setText(R.string.user_area_card_suggestion_other);
        mSuggestRestaurant.setText(R.string.user_area_card_suggestion_new_restaurant);
        mSuggestRestaurant.setVisibility(VISIBLE);
        // With no address or location, nothing is requested and the card stays hidden.
        setVisibility(GONE);
    }

    public void setOrders(List<Order> orders) {
        this.orders = orders;
        Address address = SessionManager.getInstance().getAddress();
        if (address != null && address.getLocation() != null) {
            RestaurantFilter filter = new RestaurantFilter();
            // Delivery only, first page of results.
            filter.setLocationId(address.getLocation().getLocationId());
            filter.setDelivery(true);
            filter.setTogo(false);
            filter.setPage(1);
            ServiceCall call = getAgent().searchRestaurants(filter, "RESPONSE_MODE_LIST", "TRACK_MODE_NOTRACK");
            call.setServiceListener(new SuggestionCallbackAdapter(this));
            call.setResponseListener(new SuggestionResponseCallback(this));
            call.execute();
        }
    }

    void onSuggestionResponse(JSONResponse response) {
        // Any other code leaves the old suggestions and visibility as they were.
        if (!"00".equals(response.getCode())) {
            return;
        }
        List<Restaurant> found = JsonParser.parseList("list", Restaurant.class, response.getData());
        List<Restaurant> ordered = sortRestaurantsByFrequency(orders);
        // Ids of restaurants in the ordered list. These are never suggested.
        Set<Long> orderedIds = new HashSet<Long>();
        for (Restaurant restaurant : ordered) {
            orderedIds.add(restaurant.getId());
        }
        suggestions.clear();
        // Food types are matched by description. A restaurant with a null main food type can only
        // enter in the second pass.
        for (FoodType foodType : sortFoodTypesByFrequency(ordered)) {
            for (Restaurant restaurant : found) {
                if (!orderedIds.contains(restaurant.getId()) && restaurant.getMainFoodType() != null
                        && foodType.getDescription().equals(restaurant.getMainFoodType().getDescription())) {
                    suggestions.add(restaurant);
                }
            }
        }
        // Appends the remaining unordered restaurants in result order. For example, with results
        // [A, B, C], A ordered and C matching the top food type, the list is [C, B].
        for (Restaurant restaurant : found) {
            if (!orderedIds.contains(restaurant.getId()) && !suggestions.contains(restaurant)) {
                suggestions.add(restaurant);
            }
        }
        // A new list starts from its first entry.
        suggestionCount = 0;
        showSuggestion();
    }

    private void showSuggestion() {
        mRows.removeAllViews();
        if (!suggestions.isEmpty()) {
            // For example, three suggestions with a count of 4 show index 1.
            Restaurant restaurant = suggestions.get(suggestionCount % suggestions.size());
            View row = LayoutInflater.from(getContext()).inflate(R.layout.view_restaurant_row, mRows, false);
            bindRestaurantView(row, restaurant, new SuggestedRestaurantClickListener(this, restaurant));
            mRows.addView(row);
        }
        // The other-suggestion button shows only when there is something else to show.
        mNewSuggestion.setVisibility(suggestions.size() > 1 ? VISIBLE : GONE);
        // Shown even with no suggestions, in which case the rows stay empty.
        setVisibility(VISIBLE);
    }

    void requestNewSuggestion() {
        suggestionCount++;
        showSuggestion();
    }

    void suggestNewRestaurant() {
        Intent intent = new Intent(getContext(), SuggestRestaurantActivity.class);
        // Tells SuggestRestaurantActivity it was opened from the user area.
        intent.putExtra("fromUserArea", true);
        getContext().startActivity(intent);
    }

    void openRestaurant(Restaurant restaurant) {
        openRestaurantDetails(restaurant);
    }
}
