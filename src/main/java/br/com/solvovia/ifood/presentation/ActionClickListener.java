package br.com.solvovia.ifood.presentation;

import android.view.View;

/**
 * Forwards the click to onActionClicked on the activity.
 */
class ActionClickListener implements View.OnClickListener {

    final MainPrivateLabelActivity activity;

    ActionClickListener(MainPrivateLabelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onActionClicked();
    }
}
