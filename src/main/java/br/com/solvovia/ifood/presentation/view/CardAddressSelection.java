/*
 * Card that lists address choices and reports each tap to a DialogListener. The constructor
 * inflates the layout, binds the views, wires their clicks and fills the list with refresh. The
 * addresses list and the index tags on the rows must stay in step, because onClick reads the
 * tapped address by that index. Taps are ignored until a listener is set. A tap on the login row
 * goes through the binding's click handler to onRequestToLoginUser, not through onClick.
 */
package br.com.solvovia.ifood.presentation.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.solvovia.ifood.IfoodApplication;
import br.com.solvovia.ifood.pizzahut.R;
import br.com.solvovia.ifood.session.AddressManager;
import br.com.solvovia.ifood.utils.TextFormatter;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ifood.webservice.model.account.Address;

import java.util.ArrayList;
import java.util.List;

/**
 * Address choices: the addresses already used, the device location, a new address typed by hand
 * and, for guests, logging in. Each choice goes to the listener.
 */
public class CardAddressSelection extends LinearLayout implements View.OnClickListener {

    @Bind(R.id.card_address_selection_message)
    protected TextView mMessage;
    @Bind(R.id.card_address_selection_addresses)
    protected LinearLayout mAddresses;
    @Bind(R.id.card_address_selection_all)
    protected TextView mAllAddresses;
    @Bind(R.id.card_address_selection_location)
    protected TextView mLocationOption;
    @Bind(R.id.card_address_selection_add)
    protected TextView mAddOption;
    @Bind(R.id.card_address_selection_login)
    protected TextView mLoginOption;

    /**
     * When this is null, every tap is ignored.
     */
    DialogListener listener;
    /**
     * Index i in this list belongs to the row tagged i.
     */
    final List<Address> addresses = new ArrayList<>();

    public CardAddressSelection(Context context) {
        this(context, null);
    }

    public CardAddressSelection(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // The views must be inflated and bound before any listener is set or refresh is called, or
        // the bound fields would still be null.
        LayoutInflater.from(context).inflate(R.layout.view_card_address_selection, this, true);
        ButterKnife.bind(this);
        mAllAddresses.setOnClickListener(this);
        mLocationOption.setOnClickListener(this);
        mAddOption.setOnClickListener(this);
        refresh();
    }

    public void setListener(DialogListener listener) {
        this.listener = listener;
    }

    public void setMessage(String message) {
        mMessage.setText(message);
    }

    /**
     * Lists the saved address again (one found by GPS has no street to show) and shows the login
     * choice only to guests.
     */
    public void refresh() {
        // Clearing both the list and the row views keeps the indexes in step on every call.
        addresses.clear();
        mAddresses.removeAllViews();
        Address saved = AddressManager.getInstance().getAddress();
        // At most one address is listed: the saved one, and only when it has a street.
        if (saved != null && saved.getLocation() != null && saved.getLocation().getAddress() != null) {
            addresses.add(saved);
        }
        for (int i = 0; i < addresses.size(); i++) {
            TextView row = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.view_card_address_selection_row, mAddresses, false);
            Address address = addresses.get(i);
            String line = TextFormatter.formatText(address.getLocation().getAddress())
                    + (address.getStreetNumber() != null ? ", " + address.getStreetNumber() : "");
            row.setText(line);
            // The tag holds the list index that onClick reads back.
            row.setTag(i);
            row.setOnClickListener(this);
            mAddresses.addView(row);
        }
        // The "all addresses" choice appears only when at least one address is listed.
        mAllAddresses.setVisibility(addresses.isEmpty() ? View.GONE : View.VISIBLE);
        mLoginOption.setVisibility(IfoodApplication.getInstance().isLoggedIn() ? View.GONE : View.VISIBLE);
    }

    public void disableLocationOption() {
        mLocationOption.setVisibility(View.GONE);
    }

    @OnClick(R.id.card_address_selection_login)
    void onRequestToLoginUser() {
        if (listener != null) {
            listener.onLoginRequested();
        }
    }

    @Override
    public void onClick(View v) {
        if (listener == null) {
            return;
        }
        if (v == mAllAddresses) {
            // The listener gets a copy, so the card's own list is not shared with it.
            listener.onAddressList(new ArrayList<>(addresses));
        } else if (v == mLocationOption) {
            listener.onNewAddress();
        } else if (v == mAddOption) {
            listener.onAddressCancel();
        } else {
            // Any other view that reaches this method is taken to be an address row. Its tag gives
            // the position, for example 0 for the single saved address.
            int position = (Integer) v.getTag();
            listener.onAddressSelected(addresses.get(position), position);
        }
    }
}
