/*
 * Binds six views of RestaurantSearchActivity by their layout ids into the activity's fields, and
 * clears those fields again on unbind. The quoted strings name each field for the error raised
 * when a view cannot be found.
 */
package br.com.solvovia.ifood.presentation;

import android.view.View;

import br.com.solvovia.ifood.pizzahut.R;

import butterknife.ButterKnife;
import butterknife.ButterKnife.Finder;

public class RestaurantSearchActivity$$ViewBinder<T extends RestaurantSearchActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is looked up as required, so a layout lacking any of these ids fails here at bind
   * time; the view is then cast to the field's declared type.
   */
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.restaurant_results_list, "field 'mResultsList'");
    target.mResultsList = finder.castView(view, R.id.restaurant_results_list, "field 'mResultsList'");
    view = finder.findRequiredView(source, R.id.search_address_header, "field 'mAddressHeader'");
    target.mAddressHeader = finder.castView(view, R.id.search_address_header, "field 'mAddressHeader'");
    view = finder.findRequiredView(source, R.id.restaurant_search_view, "field 'mSearchView'");
    target.mSearchView = finder.castView(view, R.id.restaurant_search_view, "field 'mSearchView'");
    view = finder.findRequiredView(source, R.id.search_toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.search_toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.restaurant_search_empty_list_layout, "field 'mEmptySearchLayout'");
    target.mEmptySearchLayout = finder.castView(view, R.id.restaurant_search_empty_list_layout, "field 'mEmptySearchLayout'");
    view = finder.findRequiredView(source, R.id.restaurant_search_empty_search_text, "field 'mEmptySearchText'");
    target.mEmptySearchText = finder.castView(view, R.id.restaurant_search_empty_search_text, "field 'mEmptySearchText'");
  }

  /**
   * Nulls every field set in bind, so the activity stops holding references to its views.
   */
  @Override public void unbind(T target) {
    target.mResultsList = null;
    target.mAddressHeader = null;
    target.mSearchView = null;
    target.mToolbar = null;
    target.mEmptySearchLayout = null;
    target.mEmptySearchText = null;
  }
}
