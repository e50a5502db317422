/*
 * Recolors the load-more text of SuggestRestaurantActivity while a finger is on it: black on
 * press, then the primary color on release.
 */
package br.com.solvovia.ifood.presentation;

import android.view.MotionEvent;
import android.view.View;

import br.com.solvovia.ifood.pizzahut.R;

class SuggestMoreTouchListener implements View.OnTouchListener {
    final SuggestRestaurantActivity activity;

    SuggestMoreTouchListener(SuggestRestaurantActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // A pressed color between ACTION_DOWN and ACTION_UP. Returning false lets normal touch
        // handling continue.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            this.activity.loadMoreText.setTextColor(this.activity.getResources().getColor(R.color.black));
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            this.activity.loadMoreText.setTextColor(this.activity.getResources().getColor(R.color.colorPrimary));
        }
        return false;
    }
}
