/*
 * Card in the user area that shows up to three restaurant rows. The rows are taken from the order
 * list returned by sortOrdersByFrequency. A tapped row ends in openOrder. If the current session
 * address is in the same location as the order, the restaurant opens directly. Otherwise a
 * LocationNotSupportedDialog offers the order's address, and AddressDialogCallback receives the
 * answer.
 */
package br.com.solvovia.ifood.presentation.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.solvovia.ifood.pizzahut.R;
import br.com.solvovia.ifood.presentation.dialog.LocationNotSupportedDialog;
import br.com.solvovia.ifood.session.SessionManager;

import com.ifood.webservice.model.account.Address;
import com.ifood.webservice.model.order.Order;
import com.ifood.webservice.model.restaurant.Restaurant;

import java.util.ArrayList;
import java.util.List;

/**
 * User-area card with the restaurants ordered from most often (one row each, up to three). A
 * restaurant ordered for another address asks first whether to use that order's address.
 */
public class CardFavoriteRestaurants extends RestaurantCardView {

    private static final int MAX_ROWS = 3;

    private final LinearLayout rows;
    /**
     * The dialog last shown is kept in this field so that other code in the package can reach it.
     */
    LocationNotSupportedDialog addressDialog;

    public CardFavoriteRestaurants(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_card_user_area, this, true);
        ((TextView) findViewById(R.id.user_area_card_title)).setText(R.string.user_area_card_favorites_title);
        rows = (LinearLayout) findViewById(R.id.user_area_card_rows);
        setVisibility(GONE);
    }

    public void setOrders(List<Order> orders) {
        // This order list, not the one passed in, is what the rows and their click listeners index
        // into.
        ArrayList<Order> favorites = sortOrdersByFrequency(orders);
        rows.removeAllViews();
        // With five favourites, only indexes 0 to 2 get rows. With none, the card is hidden.
        for (int i = 0; i < favorites.size() && i < MAX_ROWS; i++) {
            View row = LayoutInflater.from(getContext()).inflate(R.layout.view_restaurant_row, rows, false);
            bindRestaurantView(row, favorites.get(i).getRestaurantOrder().get(0).getRestaurant(),
                    new RestaurantOrderClickListener(this, i, favorites));
            rows.addView(row);
        }
        setVisibility(favorites.isEmpty() ? GONE : VISIBLE);
    }

    /**
     * Opens the order's restaurant when the current address is in the order's location; otherwise
     * offers the order's address first.
     */
    void openOrder(Order order) {
        Restaurant restaurant = order.getRestaurantOrder().get(0).getRestaurant();
        Address current = SessionManager.getInstance().getAddress();
        // Matching is by location id only. When no address is set, or no location, the dialog is
        // shown.
        if (current != null && current.getLocation() != null
                && current.getLocation().getLocationId().equals(order.getAddress().getLocation().getLocationId())) {
            openRestaurant(restaurant);
        } else {
            addressDialog = LocationNotSupportedDialog.newInstance(order.getAddress(), restaurant.getName(),
                    getContext().getString(R.string.cancel), getContext().getString(R.string.user_area_use_order_address),
                    4, new AddressDialogCallback(this, restaurant));
            // The cast requires an Activity context, whose fragment manager hosts the dialog under
            // the tag "AddressDialog".
            addressDialog.show(((Activity) getContext()).getFragmentManager(), "AddressDialog");
        }
    }

    void openRestaurant(Restaurant restaurant) {
        // This calls openRestaurantDetails directly, so openOrder and AddressDialogCallback can
        // share this entry point.
        openRestaurantDetails(restaurant);
    }
}
