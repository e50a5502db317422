/*
 * Checks the street number typed into the activity's number dialog and, when it is a positive
 * whole number, closes the dialog and asks the activity to look the address up. With a non-empty
 * complement it calls requestAddress with the complement, the typed number and the location's
 * street. Otherwise it calls requestLocation with street, number, city, state and the Location
 * itself. Empty, non-numeric or non-positive input leaves the dialog open and shows the same error
 * toast in each case.
 */
package br.com.solvovia.ifood.presentation;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import br.com.solvovia.ifood.pizzahut.R;

import com.ifood.webservice.model.account.Address;
import com.ifood.webservice.model.location.Location;

class AddressNumberClickListener implements View.OnClickListener {

    final AddressAddActivity activity;
    final EditText numberField;
    final String complement;
    final Address address;

    AddressNumberClickListener(AddressAddActivity parent,
                                      EditText numberField,
                                      String complement,
                                      Address address) {
        activity = parent;
        this.numberField = numberField;
        this.complement = complement;
        this.address = address;
    }
    @Override
    public void onClick(View v) {
        // Holds -1 until parsing succeeds; it is only read after a successful parse.
        long addressNumber = -1;

        String number = numberField.getText().toString().trim();
        if (!number.isEmpty()) {
            try {
                // Text such as "12a", or a value past the long range, throws NumberFormatException
                // and reaches the catch below.
                addressNumber = Long.parseLong(number);
                if (addressNumber > 0) {
                    // The dialog is closed before either request starts, so a failed lookup does
                    // not reopen it.
                    activity.numberDialog.dismiss();

                    if (complement != null && !complement.isEmpty()) {
                        // The trimmed string is forwarded rather than the parsed long, so an entry
                        // of "007" is passed on as "007", not "7".
                        activity.requestAddress(complement, number, address.getLocation().getAddress());
                    } else {
                        Location location = address.getLocation();
                        activity.requestLocation(location.getAddress(), number, location.getCity(), location.getState(), location);
                    }
                } else {
                    Toast.makeText(activity.getApplicationContext(),
                            R.string.address_dialog_number_error,
                            Toast.LENGTH_SHORT).show();
                }
            } catch (NumberFormatException nfe) {
                Toast.makeText(activity.getApplicationContext(),
                        R.string.address_dialog_number_error,
                        Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(activity.getApplicationContext(),
                    R.string.address_dialog_number_error,
                    Toast.LENGTH_SHORT).show();
        }
    }
}
