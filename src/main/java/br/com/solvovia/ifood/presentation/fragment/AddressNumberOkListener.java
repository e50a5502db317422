/*
 * Handles the OK button of the street-number dialog. It reads the typed number, stores it on the
 * chosen address and asks the fragment to check whether the restaurant serves that address. The
 * dialog closes only when the number parses.
 */
package br.com.solvovia.ifood.presentation.fragment;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import br.com.solvovia.ifood.pizzahut.R;

import com.ifood.webservice.model.account.Address;

class AddressNumberOkListener implements View.OnClickListener {
    final RestaurantMenuFragment fragment;
    final EditText text;
    final Address address;
    final Dialog dialog;

    AddressNumberOkListener(RestaurantMenuFragment fragment, EditText text, Address address, Dialog dialog) {
        this.fragment = fragment;
        this.text = text;
        this.address = address;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // Input is trimmed, so "  42 " parses to 42. An empty field or text such as "4a" shows the
        // error toast and leaves the dialog open for another try.
        String number = this.text.getText().toString().trim();
        if (!number.isEmpty()) {
            try {
                long streetNumber = Long.parseLong(number);
                this.address.setStreetNumber(streetNumber);
                this.fragment.checkRestaurantAvailability(this.address);
                this.dialog.dismiss();
            } catch (NumberFormatException e) {
                Toast.makeText(this.fragment.getActivity().getApplicationContext(), R.string.address_dialog_number_error, Toast.LENGTH_SHORT).show();
            }
            return;
        }
        Toast.makeText(this.fragment.getActivity().getApplicationContext(), R.string.address_dialog_number_error, Toast.LENGTH_SHORT).show();
    }
}
