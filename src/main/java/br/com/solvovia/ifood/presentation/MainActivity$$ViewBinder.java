/*
 * Fills the six view fields of a MainActivity from views looked up by resource id, and clears them
 * again. bind fetches each view through the Finder from the given source and casts it to the
 * field's type. The quoted field name is the description the Finder uses when it reports a missing
 * or mistyped view. unbind nulls the same six fields, so the activity no longer holds those views
 * afterwards.
 */
package br.com.solvovia.ifood.presentation;

import android.support.design.widget.AppBarLayout;
import android.support.v4.widget.NestedScrollView;
import android.view.View;

import br.com.solvovia.ifood.pizzahut.R;
import br.com.solvovia.ifood.presentation.view.CardAddressHeaderView;
import br.com.solvovia.ifood.presentation.view.CardAddressSelection;
import br.com.solvovia.ifood.presentation.view.CardSearching;
import br.com.solvovia.ifood.presentation.view.CardSearchingInitial;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

public class MainActivity$$ViewBinder<T extends br.com.solvovia.ifood.presentation.MainActivity> implements ViewBinder<T> {
  /**
   * Each field takes two calls: findRequiredView fails with the description when the id is absent,
   * and castView reports a view whose type doesn't fit. Fields are assigned in order, so the first
   * missing id stops the rest.
   */
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.card_address_selection_scroll, "field 'mCardAddressSelectionScroll'");
    target.mCardAddressSelectionScroll = (NestedScrollView) finder.castView(view, R.id.card_address_selection_scroll, "field 'mCardAddressSelectionScroll'");
    view = finder.findRequiredView(source, R.id.card_address_selection, "field 'mCardAddressSelection'");
    target.mCardAddressSelection = (CardAddressSelection) finder.castView(view, R.id.card_address_selection, "field 'mCardAddressSelection'");
    view = finder.findRequiredView(source, R.id.card_searching, "field 'mCardSearching'");
    target.mCardSearching = (CardSearching) finder.castView(view, R.id.card_searching, "field 'mCardSearching'");
    view = finder.findRequiredView(source, R.id.card_searching_initial, "field 'mCardSearchingInitial'");
    target.mCardSearchingInitial = (CardSearchingInitial) finder.castView(view, R.id.card_searching_initial, "field 'mCardSearchingInitial'");
    view = finder.findRequiredView(source, R.id.toolbar_address_header, "field 'mToolbarAddressHeader'");
    target.mToolbarAddressHeader = (CardAddressHeaderView) finder.castView(view, R.id.toolbar_address_header, "field 'mToolbarAddressHeader'");
    view = finder.findRequiredView(source, R.id.main_app_bar_layout, "field 'mAppBarLayout'");
    target.mAppBarLayout = (AppBarLayout) finder.castView(view, R.id.main_app_bar_layout, "field 'mAppBarLayout'");
  }

  /**
   * Nulls exactly the fields that bind set and touches no views; any field added to bind needs a
   * matching line here.
   */
  @Override public void unbind(T target) {
    target.mCardAddressSelectionScroll = null;
    target.mCardAddressSelection = null;
    target.mCardSearching = null;
    target.mCardSearchingInitial = null;
    target.mToolbarAddressHeader = null;
    target.mAppBarLayout = null;
  }
}
