/*
 * Reaches the restaurant adapter through task.parent.parent.fragment and calls its removeNowHeader
 * when run, on whichever thread runs it.
 */
package br.com.solvovia.ifood.presentation.fragment;

/**
 * Takes the loading row of a page request off the list once its answer is in.
 */
class ResponseUiRunnable implements Runnable {
    final RestaurantPageResponseTask task;

    ResponseUiRunnable(RestaurantPageResponseTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.parent.parent.fragment.restaurantAdapter.removeNowHeader();
    }
}
