/*
 * Binds CardSuggestion's three views by id, failing if one is missing, and wires the two action
 * views to click listeners that hold the target. unbind clears the three fields again.
 */
package br.com.solvovia.ifood.presentation.view;

import android.view.View;

import br.com.solvovia.ifood.pizzahut.R;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

public class CardSuggestion$$ViewBinder<T extends CardSuggestion> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.user_area_card_rows, "field 'mRows'");
    target.mRows = finder.castView(view, R.id.user_area_card_rows, "field 'mRows'");
    // The same view becomes mNewSuggestion and also receives RequestNewSuggestionClickListener.
    view = finder.findRequiredView(source, R.id.user_area_card_action, "field 'mNewSuggestion' and method 'requestNewSuggestion'");
    target.mNewSuggestion = finder.castView(view, R.id.user_area_card_action, "field 'mNewSuggestion'");
    view.setOnClickListener(new RequestNewSuggestionClickListener(this, target));
    view = finder.findRequiredView(source, R.id.user_area_card_second_action, "field 'mSuggestRestaurant' and method 'suggestNewRestaurant'");
    target.mSuggestRestaurant = finder.castView(view, R.id.user_area_card_second_action, "field 'mSuggestRestaurant'");
    view.setOnClickListener(new SuggestNewRestaurantClickListener(this, target));
  }

  /**
   * Only the fields are cleared. The click listeners set in bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.mRows = null;
    target.mNewSuggestion = null;
    target.mSuggestRestaurant = null;
  }
}
