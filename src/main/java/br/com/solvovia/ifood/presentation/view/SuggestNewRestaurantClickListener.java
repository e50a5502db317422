/*
 * Debounced click handler that asks the suggestion card to suggest a new restaurant; the
 * butterknife base class drops rapid repeat clicks before doClick runs.
 */
package br.com.solvovia.ifood.presentation.view;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class SuggestNewRestaurantClickListener extends DebouncingOnClickListener {

  final CardSuggestion$$ViewBinder binder;
  final CardSuggestion suggestion;

  SuggestNewRestaurantClickListener(CardSuggestion$$ViewBinder binder, CardSuggestion suggestion) {
    this.binder = binder;
    this.suggestion = suggestion;
  }

  @Override
  public void doClick(View view) {
    suggestion.suggestNewRestaurant();
  }

}
