/*
 * Callbacks for the address selectors. Every method has an empty default, so an implementer
 * overrides only the ones it handles.
 */
package br.com.solvovia.ifood.presentation.view;

import com.ifood.webservice.model.account.Address;

import java.util.List;

/**
 * Choices of the address selectors (LocationSelectorDialog, CardAddressSelection) and of the
 * confirm buttons that take it. Users override only the ones they need.
 */
public interface DialogListener {
    /** "See all" was pressed on the user's addresses. */
    default void onAddressList(List<Address> addressList) {
    }

    /** A listed address was picked; position is its row. */
    default void onAddressSelected(Address address, int position) {
    }

    /** "Use my location" was pressed. */
    default void onNewAddress() {
    }

    /** "Enter another address" was pressed. */
    default void onAddressCancel() {
    }

    /**
     * Login request from a selector. Empty by default, like the others.
     */
    default void onLoginRequested() {
    }

    /** The address was confirmed and stored as the current one. */
    default void onPositiveButtonClick() {
    }
}
