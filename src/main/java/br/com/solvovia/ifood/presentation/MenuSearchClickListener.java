/*
 * Click listener set on the search button in MainPrivateLabelActivity.onCreate; it holds the
 * activity it calls back into.
 */
package br.com.solvovia.ifood.presentation;

import android.view.View;

/**
 * Forwards the click to onMenuSearchClicked on the activity.
 */
class MenuSearchClickListener implements View.OnClickListener {

    final MainPrivateLabelActivity activity;

    MenuSearchClickListener(MainPrivateLabelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onMenuSearchClicked();
    }
}
