/*
 * run touches the fragment's SwipeRefreshLayout, so it must run on the UI thread while the
 * fragment's views exist.
 */
package br.com.solvovia.ifood.presentation.fragment;

/**
 * Stops the pull-to-refresh spinner.
 */
class HideProgressRunnable implements Runnable {
    final RestaurantListFragment fragment;

    HideProgressRunnable(RestaurantListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.mRefreshLayout.setRefreshing(false);
    }
}
