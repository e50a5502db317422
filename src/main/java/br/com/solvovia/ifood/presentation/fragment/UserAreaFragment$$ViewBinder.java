/*
 * Binds the views of UserAreaFragment's layout to its @Bind fields and clears them again.
 * ButterKnife.bind(this, view) in UserAreaFragment.onCreateView finds this binder by the target's
 * class name and calls bind with the inflated view as source; unbind sets each of the fourteen
 * fields back to null. Every id, field name and cast here must match an annotation on the fragment
 * and a view in the layout.
 */
package br.com.solvovia.ifood.presentation.fragment;

import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.CardView;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import br.com.solvovia.ifood.pizzahut.R;
import br.com.solvovia.ifood.presentation.view.CardAppInvite;
import br.com.solvovia.ifood.presentation.view.CardEvaluations;
import br.com.solvovia.ifood.presentation.view.CardFavoriteRestaurants;
import br.com.solvovia.ifood.presentation.view.CardOrderStatus;
import br.com.solvovia.ifood.presentation.view.CardPreviousOrders;
import br.com.solvovia.ifood.presentation.view.CardSuggestion;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

/**
 * T may be UserAreaFragment or a subclass, so the target fields must stay visible to this package,
 * which their protected access allows.
 */
public class UserAreaFragment$$ViewBinder<T extends UserAreaFragment> implements ViewBinder<T> {
    /**
     * Every lookup is required: findRequiredView fails with the quoted field description when the
     * id is absent from source, and castView fails with the same description when the view has
     * another type, so a layout lacking any of these fourteen ids cannot be bound.
     */
    @Override
    public void bind(Finder finder, T target, Object source) {
        // onCreateView sets the fragment as this layout's refresh listener right after bind
        // returns, so this field must be filled by then.
        target.mSwipeRefreshLayout = (SwipeRefreshLayout)
                finder.castView((View) finder.findRequiredView(source, R.id.user_area_refresh_layout, "field 'mSwipeRefreshLayout'"),
                        R.id.user_area_refresh_layout, "field 'mSwipeRefreshLayout'");
        target.mCardsList = (NestedScrollView)
                finder.castView((View) finder.findRequiredView(source, R.id.user_area_card_list, "field 'mCardsList'"),
                        R.id.user_area_card_list, "field 'mCardsList'");
        target.mProgress = (ProgressBar)
                finder.castView((View) finder.findRequiredView(source, R.id.user_area_progressBar, "field 'mProgress'"),
                        R.id.user_area_progressBar, "field 'mProgress'");
        // The order-status card is the field the fragment null-checks later, in
        // updateOrderStatusCard and refreshOrderStatusCard.
        target.mCardOrderStatus = (CardOrderStatus)
                finder.castView((View) finder.findRequiredView(source, R.id.user_area_card_order_status, "field 'mCardOrderStatus'"),
                        R.id.user_area_card_order_status, "field 'mCardOrderStatus'");
        target.mWebViewContainer = (CardView)
                finder.castView((View) finder.findRequiredView(source, R.id.webview_card, "field 'mWebViewContainer'"),
                        R.id.webview_card, "field 'mWebViewContainer'");
        // Bound separately from its container card: loadData toggles mWebViewContainer's
        // visibility while loadWebView loads into this view.
        target.mWebView = (WebView)
                finder.castView((View) finder.findRequiredView(source, R.id.user_area_webview, "field 'mWebView'"),
                        R.id.user_area_webview, "field 'mWebView'");
        target.mCardFavoriteRestaurants = (CardFavoriteRestaurants)
                finder.castView((View) finder.findRequiredView(source, R.id.user_area_card_favorite_restaurants, "field 'mCardFavoriteRestaurants'"),
                        R.id.user_area_card_favorite_restaurants, "field 'mCardFavoriteRestaurants'");
        target.mCardEvaluations = (CardEvaluations)
                finder.castView((View) finder.findRequiredView(source, R.id.user_area_card_evaluations, "field 'mCardEvaluations'"),
                        R.id.user_area_card_evaluations, "field 'mCardEvaluations'");
        target.mCardAppInvite = (CardAppInvite)
                finder.castView((View) finder.findRequiredView(source, R.id.user_area_card_app_invite, "field 'mCardAppInvite'"),
                        R.id.user_area_card_app_invite, "field 'mCardAppInvite'");
        target.mCardPreviousOrders = (CardPreviousOrders)
                finder.castView((View) finder.findRequiredView(source, R.id.user_area_card_previous_orders, "field 'mCardPreviousOrders'"),
                        R.id.user_area_card_previous_orders, "field 'mCardPreviousOrders'");
        target.mCardSuggestion = (CardSuggestion)
                finder.castView((View) finder.findRequiredView(source, R.id.user_area_card_suggestion, "field 'mCardSuggestion'"),
                        R.id.user_area_card_suggestion, "field 'mCardSuggestion'");
        target.mEmptyStateLayout = (RelativeLayout)
                finder.castView((View) finder.findRequiredView(source, R.id.empty_state_container, "field 'mEmptyStateLayout'"),
                        R.id.empty_state_container, "field 'mEmptyStateLayout'");
        // showConnectionError sets a new RetryClickListener on this button each time it shows the
        // error state.
        target.mTryAgainButton = (Button)
                finder.castView((View) finder.findRequiredView(source, R.id.empty_state_no_connection_try_again_button, "field 'mTryAgainButton'"),
                        R.id.empty_state_no_connection_try_again_button, "field 'mTryAgainButton'");
        // Shown by showNoOrders and hidden by the first loadData and by updateView when previous
        // orders exist.
        target.mNoOrdersLayout = (RelativeLayout)
                finder.castView((View) finder.findRequiredView(source, R.id.empty_state_no_order, "field 'mNoOrdersLayout'"),
                        R.id.empty_state_no_order, "field 'mNoOrdersLayout'");
    }

    /**
     * After unbind the fragment's view fields are null, so code touching them afterwards has to
     * null-check as updateOrderStatusCard does.
     */
    @Override
    public void unbind(T target) {
        target.mSwipeRefreshLayout = null;
        target.mCardsList = null;
        target.mProgress = null;
        target.mCardOrderStatus = null;
        target.mWebViewContainer = null;
        target.mWebView = null;
        target.mCardFavoriteRestaurants = null;
        target.mCardEvaluations = null;
        target.mCardAppInvite = null;
        target.mCardPreviousOrders = null;
        target.mCardSuggestion = null;
        target.mEmptyStateLayout = null;
        target.mTryAgainButton = null;
        target.mNoOrdersLayout = null;
    }
}
