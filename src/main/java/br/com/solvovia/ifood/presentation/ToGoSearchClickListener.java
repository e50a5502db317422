/*
 * Opens SearchToGoPrivateLabelActivity from the home screen, first making sure the session holds
 * an order.
 */
package br.com.solvovia.ifood.presentation;

import android.content.Intent;
import android.view.View;

import br.com.solvovia.ifood.session.SessionManager;

import com.ifood.webservice.model.order.Order;

/**
 * Take-away: the list of the group's restaurants, which marks the order as take-away.
 */
class ToGoSearchClickListener implements View.OnClickListener {

    final HomePrivateLabelActivity activity;

    ToGoSearchClickListener(HomePrivateLabelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // An existing order is kept with its contents. A fresh Order is made only when none
        // exists, so the next screen can rely on getOrder() being non-null.
        if (SessionManager.getInstance().getOrder() == null) {
            SessionManager.getInstance().setOrder(new Order());
        }
        activity.startActivity(new Intent(activity, SearchToGoPrivateLabelActivity.class));
    }
}
