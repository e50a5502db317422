/*
 * Caches a restaurant row's name and address views, stored as the row's tag.
 */
package br.com.solvovia.ifood.presentation.adapter;

import android.widget.TextView;

class RestaurantRowHolder {

    TextView restaurantName;
    TextView restaurantAddress;

}
