/*
 * Closes the cart preview when its footer is tapped, returning to the screen below with the
 * fab-closing animation.
 */
package br.com.solvovia.ifood.presentation;

import android.view.View;

import br.com.solvovia.ifood.pizzahut.R;

/**
 * "Add more" footer of the cart: back to the menu the cart was opened from.
 */
class AddMoreListener implements View.OnClickListener {

    final PreviewOrderActivity activity;

    AddMoreListener(PreviewOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
        activity.overridePendingTransition(R.anim.open_fade, R.anim.close_fab);
    }
}
