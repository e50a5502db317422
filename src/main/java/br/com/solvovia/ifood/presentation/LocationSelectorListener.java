/*
 * Reacts to the cart's address selector dialog. Confirming re-runs the restaurant check with the
 * address AddressManager holds. Listing addresses or adding one closes the dialog and starts a
 * screen whose result comes back to PreviewOrderActivity.
 */
package br.com.solvovia.ifood.presentation;

import android.content.Intent;

import br.com.solvovia.ifood.presentation.view.DialogListener;
import br.com.solvovia.ifood.session.AddressManager;

import com.ifood.webservice.model.account.Address;

import java.util.ArrayList;
import java.util.List;

/**
 * Address asked for at the cart's Next. A picked address is checked at once; the address list
 * and a new address come back with request code 19.
 */
class LocationSelectorListener implements DialogListener {

    final PreviewOrderActivity activity;

    LocationSelectorListener(PreviewOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPositiveButtonClick() {
        // Unlike the other handlers, this one leaves locationSelectorDialog open.
        activity.loadRestaurantsByAddress(AddressManager.getInstance().getAddress());
    }

    @Override
    public void onAddressList(List<Address> addressList) {
        activity.locationSelectorDialog.dismiss();
        Intent intent = new Intent(activity, AddressListActivity.class);
        // The list is copied into an ArrayList because putExtra needs a Serializable, and the List
        // interface is not one.
        intent.putExtra("addressList", new ArrayList<>(addressList));
        activity.startActivityForResult(intent, 19);
    }

    @Override
    public void onNewAddress() {
        openAddressAdd();
    }

    @Override
    public void onAddressCancel() {
        // Cancelling the address choice also leads to the add-address screen rather than just
        // closing the dialog.
        openAddressAdd();
    }

    /**
     * Both onNewAddress and onAddressCancel land here, so the two always open the same screen with
     * the same extras.
     */
    private void openAddressAdd() {
        activity.locationSelectorDialog.dismiss();
        Intent intent = new Intent(activity, AddressAddActivity.class);
        intent.putExtra("address_mode", 0);
        activity.startActivityForResult(intent, 19);
    }
}
