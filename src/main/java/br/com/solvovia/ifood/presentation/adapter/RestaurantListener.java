/*
 * Receives restaurant taps with their list index, and changes in now-header visibility.
 */
package br.com.solvovia.ifood.presentation.adapter;

import com.ifood.webservice.model.restaurant.Restaurant;

public interface RestaurantListener {
	public void onRestaurantClick(Restaurant restaurant, int position);
	void onNowStateChanged(boolean visible);
}
