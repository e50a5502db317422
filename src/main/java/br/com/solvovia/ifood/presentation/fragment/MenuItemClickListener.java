/*
 * Decides what a tap on a menu row does. With no session address on a deep-link launch it asks for
 * a location first. Otherwise it shows a warning when the current address is too far from the
 * device, or opens the item screen straight away.
 */
package br.com.solvovia.ifood.presentation.fragment;

import android.view.View;

import br.com.solvovia.ifood.session.AddressManager;
import br.com.solvovia.ifood.session.SessionManager;
import br.com.solvovia.ifood.presentation.adapter.CategoryClickListener;

import com.ifood.webservice.model.account.Address;
import com.ifood.webservice.model.menu.ItemMenu;

class MenuItemClickListener implements CategoryClickListener {
    final RestaurantMenuFragment fragment;

    MenuItemClickListener(RestaurantMenuFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(View view, int position) {
        ItemMenu item = fragment.menuAdapter.getItem(position);
        // Position 0 is never opened, even when the adapter returns an item for it.
        if (item != null && position > 0) {

            if (SessionManager.getInstance().getAddress() == null) {
                if (fragment.getActivity() != null) {
                    // verifica se está vindo por deep link
                    if (fragment.getActivity().getIntent().hasExtra("cameFromDeepLink")) {
                        // pede logradouro
                        fragment.askLocationForItem(item);
                        return;
                    }
                }
            }

            // The distance check uses the address manager's address, not the session address
            // tested above.
            Address currentAddress = AddressManager.getInstance().getAddress();

            if (fragment.isLocationTooFar(currentAddress)) {
                fragment.showTooFarDialog(item, currentAddress);
            } else {
                fragment.openItem(item, false);
            }

        }
    }
}
