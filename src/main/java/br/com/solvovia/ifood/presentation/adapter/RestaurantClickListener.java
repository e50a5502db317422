/*
 * Click handler for a restaurant row that holds the restaurant and its list index from bind time.
 * It reports them only when the adapter has a callback at click time.
 */
package br.com.solvovia.ifood.presentation.adapter;

import android.view.View;

import com.ifood.webservice.model.restaurant.Restaurant;

class RestaurantClickListener implements View.OnClickListener {
	final RestaurantAdapter adapter;
	final Restaurant restaurant;
	final int position;

	RestaurantClickListener(RestaurantAdapter adapter, Restaurant restaurant, int position) {
		this.adapter = adapter;
		this.restaurant = restaurant;
		this.position = position;
	}

	@Override
	public void onClick(View view) {
		if(adapter.callback != null) {
			adapter.callback.onRestaurantClick(restaurant, position);
		}
	}
}
