/*
 * Puts a restaurant details header into a given container and fills it through bindRestaurant from
 * the parent header.
 */
package br.com.solvovia.ifood.presentation.view;

import android.content.Context;
import android.view.ViewGroup;

import com.ifood.webservice.model.restaurant.Restaurant;

/**
 * The restaurant header at the top of the menu list: the details header placed in the row's
 * header container, replacing what the recycled row held there.
 */
public class CategoryHeaderView extends RestaurantDetailsHeaderView {

    public CategoryHeaderView(Context context, ViewGroup container) {
        super(context);
        // Emptied first, so a reused container holds only this header.
        container.removeAllViews();
        container.addView(this);
    }

    public void setRestaurant(Restaurant restaurant, boolean fromUserArea) {
        bindRestaurant(restaurant, fromUserArea);
    }
}
