/*
 * Chooses the cart's Next step from the session: first the order's togo flag, then whether the
 * session address has a location.
 */
package br.com.solvovia.ifood.presentation;

import android.view.View;

import br.com.solvovia.ifood.session.SessionManager;

import com.ifood.webservice.model.account.Address;

/**
 * Next: a take-away order goes straight to payment; a delivery order first checks that the
 * restaurant serves the address, asking for one when there is none.
 */
class NextButtonListener implements View.OnClickListener {

    final PreviewOrderActivity activity;

    NextButtonListener(PreviewOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Address address = SessionManager.getInstance().getAddress();
        // Boolean.TRUE.equals treats a null togo as delivery.
        if (Boolean.TRUE.equals(SessionManager.getInstance().getOrder().getTogo())) {
            new ProceedRunnable(activity).run();
        } else if (address == null || address.getLocation() == null) {
            activity.showLocationSelector();
        } else {
            activity.loadRestaurantsByAddress(address);
        }
    }
}
