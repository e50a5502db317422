package br.com.solvovia.ifood.presentation;

import android.view.View;

/**
 * Click handler that hands focus to the activity's search view.
 */
class SuggestFocusClickListener implements View.OnClickListener {
    final SuggestRestaurantActivity activity;

    SuggestFocusClickListener(SuggestRestaurantActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.searchView.requestFocus();
    }
}
