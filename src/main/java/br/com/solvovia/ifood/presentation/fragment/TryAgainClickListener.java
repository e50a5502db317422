/*
 * Handles a tap on the no-connection view's try-again control. It hides the no-connection view and
 * the progress display, then runs the restaurant search again for the location of the address held
 * by AddressManager.
 */
package br.com.solvovia.ifood.presentation.fragment;

import android.view.View;

import br.com.solvovia.ifood.session.AddressManager;

/**
 * Leaves the no-connection view and asks again for the restaurants of the current address.
 */
class TryAgainClickListener implements View.OnClickListener {
    final RestaurantListFragment fragment;

    TryAgainClickListener(RestaurantListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.mNoConnectionLayout.setVisibility(View.GONE);
        fragment.hideProgress();
        // The current address and its location must be set here, because both are dereferenced
        // without a null check.
        fragment.retrieveRestaurantList(AddressManager.getInstance().getAddress().getLocation().getLocationId());
    }
}
