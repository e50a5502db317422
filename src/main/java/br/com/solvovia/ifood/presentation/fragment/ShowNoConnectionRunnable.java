/*
 * Switches the screen from the searching state to the no-connection view. The hosting MainActivity
 * shows its results first, and the fragment's no-connection view is then shown on top of that.
 */
package br.com.solvovia.ifood.presentation.fragment;

import br.com.solvovia.ifood.presentation.MainActivity;

/**
 * The server could not be reached: the pager comes back from behind the searching cards with the
 * no-connection view.
 */
class ShowNoConnectionRunnable implements Runnable {
    final RestaurantListFragment fragment;

    ShowNoConnectionRunnable(RestaurantListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        ((MainActivity) fragment.getActivity()).showResults();
        // This runs after showResults, so the no-connection view is set on the pager once it is
        // visible again.
        fragment.showNoConnection();
    }
}
