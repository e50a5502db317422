/*
 * Tells the user that an address is too far and shows it on two lines with a confirm button.
 * newInstance stores the address as an argument, onCreate reads it back, and onCreateDialog binds
 * the views, formats the street and city lines and attaches the confirm listener. The constructor
 * installs a default listener that setConfirmListener can replace, but only before onCreateDialog
 * runs.
 */
package br.com.solvovia.ifood.presentation.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import br.com.solvovia.ifood.pizzahut.R;

import br.com.solvovia.ifood.utils.AddressFormatter;
import br.com.solvovia.ifood.utils.TextFormatter;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ifood.webservice.model.account.Address;

public class LocationTooFarDialog extends BaseDialog {

    @Bind(R.id.dialog_too_far_address_street)
    protected TextView mAddressStreet;

    @Bind(R.id.dialog_too_far_address_city)
    protected TextView mAddressCity;


    @Bind(R.id.dialog_too_far_confirm_button)
    protected TextView mConfirmButton;

    private Address address;

    /**
     * This is not saved in arguments, so a dialog the system recreates returns to
     * DefaultConfirmListener.
     */
    private View.OnClickListener confirmListener;

    public static LocationTooFarDialog newInstance(Address address) {
        LocationTooFarDialog f = new LocationTooFarDialog();
        Bundle args = new Bundle();
        // A null address leaves the key out and the field stays null. Both formatters dereference
        // it, so onCreateDialog needs an address.
        if (address != null) {
            args.putSerializable("address", address);
        }
        f.setArguments(args);
        return f;
    }

    public LocationTooFarDialog() {
        confirmListener = new DefaultConfirmListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments().get("address") != null) {
            address = (Address) getArguments().get("address");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.AppTheme_Dialog);

        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_location_too_far, null);

        ButterKnife.bind(this, dialogView);

        dialog.setContentView(dialogView);

        mAddressStreet.setText(formatStreetLine(address));
        mAddressCity.setText(formatCityLine(address));

        mConfirmButton.setOnClickListener(confirmListener);

        return dialog;
    }

    public void setConfirmListener(View.OnClickListener listener) {
        confirmListener = listener;
    }

    private String formatStreetLine(Address address) {
        StringBuilder streetBuilder = new StringBuilder();

        String streetName = address.getLocation().getAddress();
        if (streetName != null && !streetName.isEmpty()) {
            streetBuilder.append(TextFormatter.formatText(streetName));
        }

        // The street number is added only when the location does not require a complement.
        if (!address.getLocation().getRequireCompl()) {

            Long addressNumber = address.getStreetNumber();
            if (addressNumber != null) {
                streetBuilder.append(", " + addressNumber);
            }
        }
        // The separator is always added, so an empty district leaves a trailing " - ". For
        // example, "Main St", number 12 and district "Centro" give "Main St, 12 - Centro".
        streetBuilder.append(" - ");

        String districtName = address.getLocation().getDistrict();
        if (districtName != null && !districtName.isEmpty()) {
            streetBuilder.append(TextFormatter.formatText(districtName));
        }
        return streetBuilder.toString();
    }

    /**
     * For example, city "Town" and a state that maps to "ST" give "Town, ST". If the state code is
     * empty, the line ends in "Town, ".
     */
    private String formatCityLine(Address address) {
        StringBuilder cityBuilder = new StringBuilder();

        String cityName = address.getLocation().getCity();
        if (cityName != null && !cityName.isEmpty()) {
            cityBuilder.append(TextFormatter.formatText(cityName) + ", ");
        }

        String stateName = address.getLocation().getState();
        if (stateName != null && !stateName.isEmpty()) {
            // The result is tested with isEmpty, so getStateCode must not return null.
            String stateCode = AddressFormatter.getStateCode(getActivity(), stateName);
            if (!stateCode.isEmpty()) {
                cityBuilder.append(stateCode);
            }
        }
        return cityBuilder.toString();
    }
}
