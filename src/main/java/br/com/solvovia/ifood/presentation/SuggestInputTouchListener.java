package br.com.solvovia.ifood.presentation;

import android.view.MotionEvent;
import android.view.View;

import br.com.solvovia.ifood.pizzahut.R;

class SuggestInputTouchListener implements View.OnTouchListener {
    final SuggestRestaurantActivity activity;

    SuggestInputTouchListener(SuggestRestaurantActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Action 0 is ACTION_DOWN and 1 is ACTION_UP, giving a pressed color. Returning false lets
        // normal touch handling continue.
        if (event.getAction() == 0) {
            this.activity.loadMoreText.setTextColor(this.activity.getResources().getColor(R.color.black));
        } else if (event.getAction() == 1) {
            this.activity.loadMoreText.setTextColor(this.activity.getResources().getColor(R.color.colorPrimary));
        }
        return false;
    }
}
