/*
 * Parses a next-page response into the fragment off the UI thread, then, only if the fragment is
 * still added to an activity, posts a ResponseUiRunnable to the UI thread.
 */
package br.com.solvovia.ifood.presentation.fragment;

import com.ifood.webservice.model.JSONResponse;

class RestaurantPageResponseTask implements Runnable {
    final RestaurantPageResponseCallback parent;
    final JSONResponse response;

    RestaurantPageResponseTask(RestaurantPageResponseCallback parent, JSONResponse response) {
        this.parent = parent;
        this.response = response;
    }

    @Override
    public void run() {
        parent.parent.fragment.parseRestaurantsList(response);

        if (parent.parent.fragment.getActivity() != null && parent.parent.fragment.isAdded()) {
            parent.parent.fragment.getActivity().runOnUiThread(new ResponseUiRunnable(this));
        }
    }
}
