/*
 * Handles the address dialog shown for a favorite restaurant. Choosing an address saves it as
 * current and opens the restaurant given at construction through the card, then closes the dialog.
 * The top button only closes the dialog, and the middle button does nothing.
 */
package br.com.solvovia.ifood.presentation.view;

import com.ifood.webservice.model.account.Address;
import com.ifood.webservice.model.restaurant.Restaurant;

import br.com.solvovia.ifood.presentation.dialog.AddressDialogListener;
import br.com.solvovia.ifood.session.AddressManager;
import br.com.solvovia.ifood.session.SessionManager;

class AddressDialogCallback implements AddressDialogListener {
    final CardFavoriteRestaurants cardRestaurants;
    final Restaurant restaurant;

    AddressDialogCallback(CardFavoriteRestaurants cardRestaurants, Restaurant restaurant) {
        this.cardRestaurants = cardRestaurants;
        this.restaurant = restaurant;
    }

    @Override
    public void onTopButtonClick() {
        cardRestaurants.addressDialog.dismiss();
    }

    @Override
    public void onBottomButtonClick(Address address) {
        // The address goes into both singletons before openRestaurant runs, and the dialog is
        // dismissed last.
        AddressManager.getInstance().setAddress(address, true);
        SessionManager.getInstance().setAddress(address);
        cardRestaurants.openRestaurant(restaurant);
        cardRestaurants.addressDialog.dismiss();
    }

    @Override
    public void onMiddleButtonClick() {
    }
}
