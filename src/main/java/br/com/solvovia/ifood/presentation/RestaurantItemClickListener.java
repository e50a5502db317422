/*
 * Passes taps on the take-away restaurant list to the activity. The row position is turned into
 * the adapter's restaurant, and handleRestaurantClick decides what happens next.
 */
package br.com.solvovia.ifood.presentation;

import android.view.View;
import android.widget.AdapterView;

/**
 * Take-away list: a tap opens the restaurant, or asks first when it is closed.
 */
class RestaurantItemClickListener implements AdapterView.OnItemClickListener {

    final SearchToGoPrivateLabelActivity activity;

    RestaurantItemClickListener(SearchToGoPrivateLabelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes activity.adapter, so the list must be backed by that same adapter.
        activity.handleRestaurantClick(activity.adapter.getItem(position));
    }
}
