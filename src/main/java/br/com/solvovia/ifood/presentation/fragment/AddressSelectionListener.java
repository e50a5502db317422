/*
 * Reacts to a pick in the list of nearby addresses: it logs the picked index and the list size,
 * then hands the picked address to the fragment's street-number dialog and closes the list.
 */
package br.com.solvovia.ifood.presentation.fragment;

import com.afollestad.materialdialogs.MaterialDialog;
import android.view.View;

import br.com.solvovia.ifood.mechanism.analytics.TrackingManager;

import com.ifood.webservice.model.account.Address;

import java.util.List;

class AddressSelectionListener implements MaterialDialog.ListCallback {
    final RestaurantMenuFragment fragment;
    final List addresses;

    AddressSelectionListener(RestaurantMenuFragment fragment, List addresses) {
        this.fragment = fragment;
        this.addresses = addresses;
    }

    @Override
    public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
        TrackingManager.trackNearbyAddressPosition(String.valueOf(which), this.addresses.size());
        TrackingManager.trackNearbyAddressSelected();
        // which is the row index, so it matches the order of the list the adapter was built from.
        Address address = (Address) this.addresses.get(which);
        this.fragment.showAddressNumberDialog(address);
        dialog.dismiss();
    }
}
