/*
 * ConfirmAddressDialogListener dismisses on every button and acts only on the bottom one, ignoring
 * the address it is given.
 */
package br.com.solvovia.ifood.presentation.dialog;

import com.ifood.webservice.model.account.Address;

/**
 * Buttons of LocationNotSupportedDialog; the bottom one hands back the dialog's address.
 */
public interface AddressDialogListener {
    void onTopButtonClick();

    void onMiddleButtonClick();

    void onBottomButtonClick(Address address);
}
