/*
 * Copies the two views the to-go restaurant screen needs from the source into the activity's
 * fields, failing through findRequiredView when either id is absent, and clears both fields again
 * on unbind.
 */
package br.com.solvovia.ifood.presentation;

import android.view.View;

import br.com.solvovia.ifood.pizzahut.R;

import butterknife.ButterKnife;

public class SearchToGoPrivateLabelActivity$$ViewBinder<T extends br.com.solvovia.ifood.presentation.SearchToGoPrivateLabelActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.restaurant_togo_list, "field 'mRestaurantListView'");
    target.mRestaurantListView = finder.castView(view, R.id.restaurant_togo_list, "field 'mRestaurantListView'");
    view = finder.findRequiredView(source, R.id.restaurant_togo_list_progress, "field 'mProgress'");
    target.mProgress = finder.castView(view, R.id.restaurant_togo_list_progress, "field 'mProgress'");
  }

  /**
   * Nulling both fields drops the activity's references to the views once they are unbound.
   */
  @Override public void unbind(T target) {
    target.mRestaurantListView = null;
    target.mProgress = null;
  }
}
