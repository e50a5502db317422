/*
 * Logs an analytics event carrying the suggestion card's current count, then opens the tapped
 * suggested restaurant.
 */
package br.com.solvovia.ifood.presentation.view;

import android.view.View;

import br.com.solvovia.ifood.mechanism.analytics.TrackingManager;

import com.ifood.webservice.model.restaurant.Restaurant;

class SuggestedRestaurantClickListener implements View.OnClickListener {

  final CardSuggestion suggestion;
  final Restaurant restaurant;

  SuggestedRestaurantClickListener(CardSuggestion suggestion, Restaurant restaurant) {
    this.suggestion = suggestion;
    this.restaurant = restaurant;
  }

  @Override
  public void onClick(View view) {
    // suggestionCount is read at click time and sent as the third tracking argument, turned into a
    // string.
    TrackingManager.trackEvent("MeuiFood", "Sugerido", String.valueOf(suggestion.suggestionCount));
    suggestion.openRestaurant(this.restaurant);
  }
}
