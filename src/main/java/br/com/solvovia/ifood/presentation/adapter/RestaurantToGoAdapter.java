/*
 * Lists restaurants as rows showing a name and a one-line address, built from
 * view_restaurant_togo_row. The same list object backs both the restaurants field and the
 * ArrayAdapter superclass, so getCount, getItem and replaceRestaurants all see one list. getView
 * reuses recycled rows through a RestaurantRowHolder kept as the view tag.
 */
package br.com.solvovia.ifood.presentation.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import br.com.solvovia.ifood.pizzahut.R;
import br.com.solvovia.ifood.utils.TextFormatter;

import com.ifood.webservice.model.restaurant.Restaurant;

import java.util.List;

public class RestaurantToGoAdapter extends ArrayAdapter<Restaurant> {

    List<Restaurant> restaurants;

    public RestaurantToGoAdapter(final Context context, final List<Restaurant> data) {
        super(context, R.layout.view_restaurant_togo_row, data);

        this.restaurants = data;
    }

    @Override
    public int getCount() {
        return this.restaurants.size();
    }

    /**
     * Mutates the shared list in place rather than swapping it, so the superclass sees the new
     * contents; no change notification is sent here.
     */
    public void replaceRestaurants(List<Restaurant> newRestaurants) {
        restaurants.clear();
        restaurants.addAll(newRestaurants);
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        final RestaurantRowHolder holder;
        View view = convertView;
        // A non-null convertView is a recycled row whose tag already holds the holder set in this
        // branch.
        if (convertView == null) {
            final LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.view_restaurant_togo_row, null);
            holder = new RestaurantRowHolder();
            holder.restaurantName = (TextView) view.findViewById(R.id.text_restaurant_name);
            holder.restaurantAddress = (TextView) view.findViewById(R.id.text_restaurant_address);
            view.setTag(holder);
        } else {
            holder = (RestaurantRowHolder) view.getTag();
        }

        Restaurant item = getItem(position);

        String addressLine = this.buildAddressLine(item, "");

        holder.restaurantName.setText(TextFormatter.formatText(item.getName()));
        holder.restaurantAddress.setText(addressLine);

        return view;
    }

    /**
     * Appends the street, then ", number", then " - city", each only when present: all three give
     * "<street>, <number> - <city>", and a missing city gives "<street>, <number>". getLocation
     * must be non-null whenever getAddress is.
     */
    private String buildAddressLine(final Restaurant item, final String addressLine) {
        String newAddressLine = addressLine;
        if (item.getAddress() != null) {
            if (item.getAddress().getLocation().getAddress() != null) {
                newAddressLine += item.getAddress().getLocation().getAddress();
            }
            if (item.getAddress().getStreetNumber() != null) {
                newAddressLine += ", " + item.getAddress().getStreetNumber();
            }
            if (item.getAddress().getLocation().getCity() != null) {
                newAddressLine += " - " + TextFormatter.formatText(item.getAddress().getLocation().getCity());
            }
        }
        return newAddressLine;
    }
}
