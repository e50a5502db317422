/*
 * Copies the take-away box's checked state to the activity's pending flag and to the session
 * order, then has the activity reload its items.
 */
package br.com.solvovia.ifood.presentation;

import android.view.View;

import br.com.solvovia.ifood.session.SessionManager;

/**
 * Take-away box: the order follows the box and the cart is priced again.
 */
class TogoCheckboxListener implements View.OnClickListener {

    final PreviewOrderActivity activity;

    TogoCheckboxListener(PreviewOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        boolean togo = activity.mTogoCheckbox.isChecked();
        activity.mTogoPending = togo;
        // The session order must already exist. loadOrderItems runs after setTogo, so it sees the
        // new value.
        SessionManager.getInstance().getOrder().setTogo(togo);
        activity.loadOrderItems();
    }
}
