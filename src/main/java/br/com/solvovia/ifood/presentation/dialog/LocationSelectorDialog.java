/*
 * Wraps a CardAddressSelection in a themed Dialog, registers itself as that view's DialogListener
 * and passes each of its callbacks on to the listener given by setListener. The optional message
 * is read from the arguments in onCreate and applied to the view in onCreateDialog. setListener
 * must be called before the view reports anything, because every pass-through calls listener
 * directly.
 */
package br.com.solvovia.ifood.presentation.dialog;

import android.app.Dialog;
import android.os.Bundle;

import br.com.solvovia.ifood.pizzahut.R;
import br.com.solvovia.ifood.presentation.view.CardAddressSelection;
import br.com.solvovia.ifood.presentation.view.DialogListener;
import br.com.solvovia.ifood.session.AddressManager;

import com.ifood.webservice.model.account.Address;

import java.util.List;

/**
 * The address choices of CardAddressSelection in a dialog. With a "message" argument (a screen
 * that needs an address for one restaurant) a picked address is also stored as the current one
 * and confirmed with onPositiveButtonClick.
 */
public class LocationSelectorDialog extends BaseDialog implements DialogListener {

    DialogListener listener;
    CardAddressSelection selection;
    private String message;

    public void setListener(DialogListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, message stays null and a selection is only passed on, leaving the
        // dialog open.
        if (getArguments() != null) {
            message = getArguments().getString("message");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.AppTheme_Dialog);
        selection = new CardAddressSelection(getActivity());
        selection.setListener(this);
        if (message != null) {
            selection.setMessage(message);
        }
        dialog.setContentView(selection);
        return dialog;
    }

    /**
     * Does nothing until onCreateDialog has created the selection view.
     */
    public void refresh() {
        if (selection != null) {
            selection.refresh();
        }
    }

    @Override
    public void onAddressList(List<Address> addressList) {
        listener.onAddressList(addressList);
    }

    @Override
    public void onAddressSelected(Address address, int position) {
        // The listener hears of the selection first in both modes. Only with a message does the
        // address then become current, the positive callback fire and the dialog close, in that
        // order.
        listener.onAddressSelected(address, position);
        if (message != null) {
            AddressManager.getInstance().setAddress(address, true);
            listener.onPositiveButtonClick();
            dismiss();
        }
    }

    @Override
    public void onNewAddress() {
        listener.onNewAddress();
    }

    @Override
    public void onAddressCancel() {
        listener.onAddressCancel();
    }

    @Override
    public void onLoginRequested() {
        listener.onLoginRequested();
    }
}
