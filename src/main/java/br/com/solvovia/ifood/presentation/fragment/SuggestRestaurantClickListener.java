/*
 * Butter Knife click listener. Its doClick, called by the debouncing base class, forwards the
 * click to the fragment's onSuggestRestaurantClickListener. The binder is stored alongside the
 * fragment.
 */
package br.com.solvovia.ifood.presentation.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class SuggestRestaurantClickListener extends DebouncingOnClickListener {
    final RestaurantListFragment$$ViewBinder binder;
    final RestaurantListFragment fragment;

    SuggestRestaurantClickListener(RestaurantListFragment$$ViewBinder binder, RestaurantListFragment fragment) {
        super();
        this.binder = binder;
        this.fragment = fragment;
    }

    public void doClick(View view) {
        fragment.onSuggestRestaurantClickListener();
    }
}
