/*
 * Handles the address dialog that the cart shows when the address is covered by another unit.
 * Take-away keeps the current cart and proceeds. Choosing the other unit moves the session to the
 * new address and replaces the cart screen with that unit's menu.
 */
package br.com.solvovia.ifood.presentation;

import android.content.Intent;

import br.com.solvovia.ifood.presentation.dialog.AddressDialogListener;
import br.com.solvovia.ifood.session.SessionManager;

import com.ifood.webservice.model.account.Address;
import com.ifood.webservice.model.restaurant.Restaurant;

/**
 * Another unit of the franchise delivers to the address: the top button picks the order up at
 * the counter, the bottom one opens that unit's menu for the address.
 */
class FranchiseDialogListener implements AddressDialogListener {

    final PreviewOrderActivity activity;
    final Restaurant restaurant;

    FranchiseDialogListener(PreviewOrderActivity activity, Restaurant restaurant) {
        this.activity = activity;
        this.restaurant = restaurant;
    }

    @Override
    public void onTopButtonClick() {
        activity.nsDialog.dismiss();
        activity.mTogoCheckbox.setChecked(true);
        // The checkbox and the session order are both set, so screen and order agree before
        // ProceedRunnable runs on this same thread.
        SessionManager.getInstance().getOrder().setTogo(true);
        new ProceedRunnable(activity).run();
    }

    @Override
    public void onMiddleButtonClick() {
    }

    @Override
    public void onBottomButtonClick(Address address) {
        activity.nsDialog.dismiss();
        // The chosen address replaces the session one before the menu opens. The cart activity
        // then finishes, so Back does not return to it.
        SessionManager.getInstance().setAddress(address);
        Intent intent = new Intent(activity, RestaurantDetailsActivity.class);
        intent.putExtra("restaurant", restaurant);
        activity.startActivity(intent);
        activity.finish();
    }
}
