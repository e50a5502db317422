/*
 * Forwards a click on its view to the activity's onPrivateLabelClicked; the clicked view is not
 * used.
 */
package br.com.solvovia.ifood.presentation;

import android.view.View;

class PrivateLabelClickListener implements View.OnClickListener {

    final MainPrivateLabelActivity activity;

    PrivateLabelClickListener(MainPrivateLabelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onPrivateLabelClicked();
    }
}
