/*
 * Fills the view fields of a RestaurantListFragment from an inflated layout and clears them again.
 * bind looks up each view by its resource id, casts it to the field's declared type and stores it
 * on the target, then attaches a click listener to the suggest view. unbind sets the same eight
 * fields back to null so the fragment keeps no references to released views. bind has to run
 * before any of these fields is read.
 */
package br.com.solvovia.ifood.presentation.fragment;

import android.view.View;

import br.com.solvovia.ifood.pizzahut.R;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

public class RestaurantListFragment$$ViewBinder<T extends RestaurantListFragment> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails, citing the quoted field description, when the id is absent, so a
    // layout missing any of these ids stops binding partway through.
    view = finder.findRequiredView(source, R.id.restaurant_list_refresh, "field 'mRefreshLayout'");
    // castView casts to the type of the receiving field, e.g. SwipeRefreshLayout here,
    // RecyclerView for the next field.
    target.mRefreshLayout = finder.castView(view, R.id.restaurant_list_refresh, "field 'mRefreshLayout'");
    view = finder.findRequiredView(source, R.id.restaurant_list, "field 'mRestaurantListRecyclerView'");
    target.mRestaurantListRecyclerView = finder.castView(view, R.id.restaurant_list, "field 'mRestaurantListRecyclerView'");
    view = finder.findRequiredView(source, R.id.restaurant_list_empty_refresh, "field 'mEmptyView'");
    target.mEmptyView = finder.castView(view, R.id.restaurant_list_empty_refresh, "field 'mEmptyView'");
    view = finder.findRequiredView(source, R.id.restaurant_list_no_restaurant_refresh, "field 'mNoRestaurantsView'");
    target.mNoRestaurantsView = finder.castView(view, R.id.restaurant_list_no_restaurant_refresh, "field 'mNoRestaurantsView'");
    view = finder.findRequiredView(source, R.id.restaurant_list_empty_search_refresh, "field 'mEmptySearchView'");
    target.mEmptySearchView = finder.castView(view, R.id.restaurant_list_empty_search_refresh, "field 'mEmptySearchView'");
    view = finder.findRequiredView(source, R.id.restaurant_list_empty_search_text, "field 'mEmptySearchText'");
    target.mEmptySearchText = finder.castView(view, R.id.restaurant_list_empty_search_text, "field 'mEmptySearchText'");
    view = finder.findRequiredView(source, R.id.empty_state_container, "field 'mNoConnectionLayout'");
    target.mNoConnectionLayout = finder.castView(view, R.id.empty_state_container, "field 'mNoConnectionLayout'");
    view = finder.findRequiredView(source, R.id.empty_state_no_connection_try_again_button, "field 'mTryAgainButton'");
    target.mTryAgainButton = finder.castView(view, R.id.empty_state_no_connection_try_again_button, "field 'mTryAgainButton'");
    // This view is looked up only to receive a listener and is never stored, so unbind has nothing
    // to clear for it.
    view = finder.findRequiredView(source, R.id.restaurant_list_no_restaurant_suggest, "method 'onSuggestRestaurantClickListener'");
    view.setOnClickListener(new SuggestRestaurantClickListener(this, target));
  }

  /**
   * Only the field references are cleared; listeners attached in bind stay on their views.
   */
  @Override public void unbind(T target) {
    target.mRefreshLayout = null;
    target.mRestaurantListRecyclerView = null;
    target.mEmptyView = null;
    target.mNoRestaurantsView = null;
    target.mEmptySearchView = null;
    target.mEmptySearchText = null;
    target.mNoConnectionLayout = null;
    target.mTryAgainButton = null;
  }
}
