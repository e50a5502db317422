/*
 * Handles the address dialog the cart shows when the restaurant does not cover the address; only
 * the top and bottom buttons act.
 */
package br.com.solvovia.ifood.presentation;

import br.com.solvovia.ifood.presentation.dialog.AddressDialogListener;
import br.com.solvovia.ifood.session.SessionManager;

import com.ifood.webservice.model.account.Address;

/**
 * The restaurant does not deliver to the address: the top button picks the order up at the
 * counter and goes on to payment, the bottom one cancels.
 */
class NotSupportedDialogListener implements AddressDialogListener {

    final PreviewOrderActivity activity;

    NotSupportedDialogListener(PreviewOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTopButtonClick() {
        activity.nsDialog.dismiss();
        // The checkbox and the session order are both switched to take-away before ProceedRunnable
        // runs on this thread.
        activity.mTogoCheckbox.setChecked(true);
        SessionManager.getInstance().getOrder().setTogo(true);
        new ProceedRunnable(activity).run();
    }

    @Override
    public void onMiddleButtonClick() {
    }

    @Override
    public void onBottomButtonClick(Address address) {
        // Cancel only dismisses. Address and delivery setting stay as they were, so the next Next
        // checks the same address again through loadRestaurantsByAddress.
        activity.nsDialog.dismiss();
    }
}
