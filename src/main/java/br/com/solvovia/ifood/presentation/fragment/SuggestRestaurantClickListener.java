package br.com.solvovia.ifood.presentation.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * The debouncing base class filters rapid repeat clicks, then calls doClick.
 */
class SuggestRestaurantClickListener extends DebouncingOnClickListener {
    final RestaurantListFragment$$ViewBinder binder;
    final RestaurantListFragment fragment;

    SuggestRestaurantClickListener(RestaurantListFragment$$ViewBinder restaurantlistfragment$$viewbinder, RestaurantListFragment restaurantlistfragment) {
        super();
        binder = restaurantlistfragment$$viewbinder;
        fragment = restaurantlistfragment;
    }

    public void doClick(View view) {
        fragment.onSuggestRestaurantClickListener();
    }
}
