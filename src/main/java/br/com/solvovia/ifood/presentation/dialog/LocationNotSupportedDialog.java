/*
 * Explains that an address or restaurant cannot be served and offers up to three action buttons.
 * The newInstance overloads all funnel into the eight-argument version, which stores the address,
 * texts and a dialog code as arguments and sets the listener directly. onCreate records a tracking
 * event and copies the arguments into fields. onCreateDialog binds the views, then uses dialogCode
 * to pick which message, address and extra views appear. Button texts replace the layout text only
 * when given, and each click is forwarded to the listener with null checks.
 */
package br.com.solvovia.ifood.presentation.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import br.com.solvovia.ifood.mechanism.analytics.TrackingManager;
import br.com.solvovia.ifood.pizzahut.R;

import br.com.solvovia.ifood.utils.TextFormatter;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ifood.webservice.model.account.Address;
import com.ifood.webservice.model.order.Order;

public class LocationNotSupportedDialog extends BaseDialog {

    /**
     * Set directly rather than through arguments, so a dialog the system recreates from its
     * arguments has no listener, and the null checks make its clicks do nothing.
     */
    private AddressDialogListener listener;

    @Bind(R.id.location_not_supported_address)
    protected TextView mNotSupportedAddress;

    @Bind(R.id.location_not_supported_message)
    protected TextView mNotSupportedMessage;

    @Bind(R.id.location_not_supported_edit)
    protected TextView mtopButton;

    @Bind(R.id.old_address)
    protected TextView mOldAddress;

    @Bind(R.id.location_not_supported_search)
    protected TextView mBottomButton;

    @Bind(R.id.middle_button)
    protected TextView mMiddleButton;

    private Address address;
    private String restaurantName;
    private String topButtonText;
    private String bottomButtonText;
    /**
     * Selects the layout of the message: 0, 1, 2, 3, 5 and 6 have their own branches in
     * onCreateDialog, and any other value uses the restaurant-not-supported text.
     */
    private int dialogCode;
    private String complement;
    private String middleButtonText;

    /**
     * The shorter overloads pass null for any text they do not take, and null texts are not
     * stored.
     */
    public static LocationNotSupportedDialog newInstance(Address address,
                                                         String restaurantName, int dialogCode, AddressDialogListener listener) {
        return newInstance(address, restaurantName, null, null, dialogCode,
                listener);
    }

    public static LocationNotSupportedDialog newInstance(Address address,
                                                         String restaurantName, String topButtonText,
                                                         String bottomButtonText, int dialogCode,
                                                         AddressDialogListener listener) {
        return newInstance(address, restaurantName, null, topButtonText,
                null, bottomButtonText, dialogCode, listener);
    }

    public static LocationNotSupportedDialog newInstance(Address address,
                                                         String restaurantName, String complement,
                                                         String topButtonText,
                                                         String bottomButtonText,
                                                         int dialogCode, AddressDialogListener listener) {
        return newInstance(address, restaurantName, complement, topButtonText,
                null, bottomButtonText, dialogCode, listener);
    }

    public static LocationNotSupportedDialog newInstance(Address address,
                                                         String restaurantName, String complement,
                                                         String topButtonText, String middleButtonText,
                                                         String bottomButtonText, int dialogCode,
                                                         AddressDialogListener listener) {
        LocationNotSupportedDialog f = new LocationNotSupportedDialog();

        Bundle args = new Bundle();
        args.putSerializable("address", address);
        args.putString("restaurant_name1", restaurantName);
        // Null or empty strings are not stored, so the matching field stays null in onCreate and
        // the button keeps its layout text.
        if (complement != null && !complement.isEmpty()) {
            args.putString("complement", complement);
        }
        args.putString("restaurant_name1", restaurantName);
        if (topButtonText != null && !topButtonText.isEmpty()) {
            args.putString("top_button", topButtonText);
        }
        if (middleButtonText != null && !middleButtonText.isEmpty()) {
            args.putString("middle_button", middleButtonText);
        }
        if (bottomButtonText != null && !bottomButtonText.isEmpty()) {
            args.putString("bottom_button", bottomButtonText);
        }

        args.putInt("code", dialogCode);

        f.setArguments(args);
        f.setListener(listener);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This runs on each onCreate, so a dialog that is recreated records the event again.
        TrackingManager.trackEvent(null, "EnderecoNaoAtendido");

        // This can be null when no address was passed; showAddress checks for that, but the code-6
        // branch uses it as is.
        address = (Address) getArguments().getSerializable("address");
        restaurantName = getArguments().getString("restaurant_name1");
        if (getArguments().containsKey("complement")) {
            complement = getArguments().getString("complement");
        }
        if (getArguments().containsKey("top_button")) {
            topButtonText = getArguments().getString("top_button");
        }
        if (getArguments().containsKey("bottom_button")) {
            bottomButtonText = getArguments().getString("bottom_button");
        }
        if (getArguments().containsKey("middle_button")) {
            middleButtonText = getArguments().getString("middle_button");
        }

        dialogCode = getArguments().getInt("code");
    }

    public void setListener(AddressDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.AppTheme_Dialog);

        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_location_not_supported, null);
        ButterKnife.bind(this, dialogView);

        dialog.setContentView(dialogView);

        // restaurantName is trimmed in every branch, so it must be non-null. Codes 2 and 3 also
        // trim complement, which therefore must have been passed as a non-empty string.
        if (dialogCode == 0) {
            showNotSupportedMessage(restaurantName);
            showAddress(address);
        } else if (dialogCode == 2) {
            showFranchiseMessage(restaurantName, complement);
        } else if (dialogCode == 3) {
            showFranchiseToGoMessage(restaurantName, complement);
        } else if (dialogCode == 1) {
            showToGoMessage(restaurantName);
        } else if (dialogCode == 5) {
            showGeneralMessage(restaurantName);
            showAddress(address);
        } else if (dialogCode == 6) {
            // Both calls write mNotSupportedMessage, so the not-supported text set second is the
            // one shown. The address is formatted through a new Order that carries only this
            // address, drawn in black, and complement fills the old-address line.
            showRestaurantNotSupported(restaurantName);
            showNotSupportedMessage(restaurantName);
            Order order = new Order();
            order.setAddress(address);

            String orderText = TextFormatter.formatOrderAddress(order);
            mNotSupportedAddress.setText(orderText);
            mNotSupportedAddress.setVisibility(View.VISIBLE);

            mNotSupportedAddress.setTextColor(ContextCompat.getColor(getActivity(), R.color.black));
            mOldAddress.setVisibility(View.VISIBLE);
            mOldAddress.setText(complement);

        } else {
            showRestaurantNotSupported(restaurantName);
        }

        // Each setter checks its parameter but writes the field, which here holds the same value.
        setTopButtonText(topButtonText);
        setBottomButtonText(bottomButtonText);
        setMiddleButtonText(middleButtonText);

        return dialog;
    }

    private void showRestaurantNotSupported(String restaurantName) {
        mNotSupportedMessage.setText(getString(
                R.string.address_dialog_restaurant_not_supported_message,
                restaurantName.trim()));
    }

    private void showFranchiseToGoMessage(String restaurantName,
                                          String complement) {
        mNotSupportedMessage.setText(getString(
                R.string.address_dialog_franchise_togo_supported_message,
                restaurantName.trim(), complement.trim()));
    }

    private void showFranchiseMessage(String restaurantName, String complement) {
        mNotSupportedMessage.setText(getString(
                R.string.address_dialog_franchise_supported_message,
                restaurantName.trim(), complement.trim()));
    }

    private void showToGoMessage(String restaurantName) {
        mNotSupportedMessage.setText(getString(
                R.string.address_dialog_togo_supported_message,
                restaurantName.trim()));
    }

    private void showNotSupportedMessage(String restaurantName) {
        mNotSupportedMessage.setText(getString(
                R.string.address_dialog_not_supported_message,
                restaurantName.trim()));
    }

    private void showGeneralMessage(String restaurantName) {
        mNotSupportedMessage.setText(getString(
                R.string.address_dialog_not_supported_general_message,
                restaurantName.trim()));
    }

    /**
     * Builds "street, number - district - city - state" and skips an empty part along with its
     * separator. For example, street "Main St", number 12, an empty district, city "Town" and
     * state "ST" give "Main St, 12 - Town - ST" before formatText. The street, district, city and
     * state must be non-null, because they are used without checks.
     */
    private void showAddress(Address address) {
        if (address != null) {
            String street = address.getLocation().getAddress();
            String number = address.getStreetNumber() != null ? String
                    .valueOf(address.getStreetNumber()) : "";
            String neighborhood = address.getLocation().getDistrict();
            String city = address.getLocation().getCity();
            String state = address.getLocation().getState();

            StringBuilder builder = new StringBuilder(street);

            if (!number.isEmpty()) {
                builder.append(", ");
                builder.append(number);
            }

            if (!neighborhood.isEmpty()) {
                builder.append(" - ");
                builder.append(neighborhood);
            }

            if (!city.isEmpty()) {
                builder.append(" - ");
                builder.append(city);
            }

            if (!state.isEmpty()) {
                builder.append(" - ");
                builder.append(state);
            }

            mNotSupportedAddress.setText(TextFormatter.formatText(builder
                    .toString()));
            mNotSupportedAddress.setVisibility(View.VISIBLE);
        }
    }

    private void setTopButtonText(String topButtonText) {
        if (topButtonText != null && !topButtonText.isEmpty()) {
            mtopButton.setText(this.topButtonText);
        }
    }

    private void setBottomButtonText(String bottomButtonText) {
        if (bottomButtonText != null && !bottomButtonText.isEmpty()) {
            mBottomButton.setText(this.bottomButtonText);
        }
    }

    /**
     * The middle button is made visible only here, and only when a text was given.
     */
    private void setMiddleButtonText(String middleButtonText) {
        if (middleButtonText != null && !middleButtonText.isEmpty()) {
            mMiddleButton.setText(this.middleButtonText);
            mMiddleButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The binder wires these clicks, and each click forwards to the listener only when one is set.
     */
    @OnClick(R.id.location_not_supported_edit)
    protected void onClickTopButton() {
        if (listener != null) {
            listener.onTopButtonClick();
        }
    }

    @OnClick(R.id.middle_button)
    protected void onClickMiddleButton() {
        if (listener != null) {
            listener.onMiddleButtonClick();
        }
    }

    @OnClick(R.id.location_not_supported_search)
    protected void onClickBottomButton() {
        if (listener != null) {
            // The dialog's address is handed back with the bottom click, and it can be null.
            listener.onBottomButtonClick(address);
        }
    }
}
