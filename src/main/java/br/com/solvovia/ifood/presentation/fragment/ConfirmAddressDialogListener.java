/*
 * Subclasses supply onPositiveButtonClick. Every button first dismisses the fragment's
 * locationNotSupportedDialog, and only the bottom button then runs that action, ignoring the
 * address it receives.
 */
package br.com.solvovia.ifood.presentation.fragment;

import br.com.solvovia.ifood.presentation.dialog.AddressDialogListener;

import com.ifood.webservice.model.account.Address;

/**
 * The menu's LocationNotSupportedDialog buttons: the bottom button confirms, the others only
 * close the dialog.
 */
abstract class ConfirmAddressDialogListener implements AddressDialogListener {

    final RestaurantMenuFragment fragment;

    ConfirmAddressDialogListener(RestaurantMenuFragment fragment) {
        this.fragment = fragment;
    }

    abstract void onPositiveButtonClick();

    @Override
    public void onTopButtonClick() {
        fragment.locationNotSupportedDialog.dismiss();
    }

    @Override
    public void onMiddleButtonClick() {
        fragment.locationNotSupportedDialog.dismiss();
    }

    @Override
    public void onBottomButtonClick(Address address) {
        // The dismiss comes first, so the action runs with the dialog already closing.
        fragment.locationNotSupportedDialog.dismiss();
        onPositiveButtonClick();
    }
}
