/*
 * Builds an address through web-service location lookups. A zip code search from the confirm
 * button, or a street, city and state search from the locate button, fills results, which
 * handleResponse lists. Tapping a result opens the number dialog. requestAddress and
 * requestLocation send the numbered lookups, and their answers reach handleTaggedResponse or
 * processTaggedResponse through handlers holding a tag. Each request replaces serviceCall, and the
 * first location of a final answer closes the screen through finishWithAddress.
 */
package br.com.solvovia.ifood.presentation;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import br.com.solvovia.ifood.pizzahut.R;
import br.com.solvovia.ifood.presentation.adapter.AddressLocationAdapter;
import br.com.solvovia.ifood.utils.TextFormatter;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.ifood.webservice.model.JSONResponse;
import com.ifood.webservice.model.account.Address;
import com.ifood.webservice.model.location.Location;
import com.ifood.webservice.parser.JsonParser;
import com.ifood.webservice.request.ServiceCall;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds an address by zip code, or by street, city and state when the zip code is not known,
 * then asks for the street number (and complement) and returns the address as RESULT_OK extra
 * "address". With "address_mode" 2 an "address" extra is completed instead.
 */
public class AddressAddActivity extends BaseActivity {

    static final String TAG = AddressAddActivity.class.getSimpleName();

    @Bind(R.id.address_add_zipcode)
    protected EditText mZipCodeField;
    @Bind(R.id.address_add_zipcode_unknown)
    protected TextView mZipCodeUnknown;
    @Bind(R.id.address_add_street_container)
    protected View mStreetContainer;
    @Bind(R.id.address_add_street)
    protected EditText mStreetField;
    @Bind(R.id.address_add_city)
    protected EditText mCityField;
    @Bind(R.id.address_add_state)
    protected EditText mStateField;
    @Bind(R.id.address_add_locate)
    protected View mLocateButton;
    @Bind(R.id.address_add_complement_check)
    protected CheckBox mComplementCheck;
    @Bind(R.id.address_add_complement)
    protected EditText mComplementField;
    @Bind(R.id.address_add_confirm)
    protected View mConfirmButton;
    @Bind(R.id.address_add_results)
    protected ListView mResultsList;

    /**
     * The latest request sent. AddressCityStateRequestCallback reads it when an error occurs, so
     * every new request overwrites it.
     */
    ServiceCall serviceCall;
    Dialog numberDialog;
    /**
     * Number passed to the latest requestAddress or requestLocation call. handleTaggedResponse
     * reads it back because its handler only carries the complement.
     */
    private String pendingNumber;
    /**
     * Shared with resultsAdapter, so it is cleared and refilled in place and never replaced. The
     * list shows changes only after notifyDataSetChanged.
     */
    final List<Address> results = new ArrayList<>();
    AddressLocationAdapter resultsAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_add);
        ButterKnife.bind(this);
        setupToolbar();
        enableBackNavigation();

        resultsAdapter = new AddressLocationAdapter(this, R.layout.view_item_address_location_row, results);
        mResultsList.setAdapter(resultsAdapter);
        mResultsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showNumberDialog(results.get(position));
            }
        });

        // Mode 2 with an address goes straight to the number dialog. Any other mode, or mode 2
        // without the extra, starts with the zip code search.
        if (getIntent().getIntExtra("address_mode", 0) == 2 && getIntent().hasExtra("address")) {
            // Completing a known address only needs its number and complement.
            showNumberDialog((Address) getIntent().getSerializableExtra("address"));
        } else {
            // A task is posted on the main thread to run 300 ms later, after onCreate has
            // returned.
            new Handler().postDelayed(new AddressAddRunnable(this), 300);
        }
    }

    /**
     * Puts the cursor on the zip code once the screen is up.
     */
    void runDelayedTask() {
        mZipCodeField.requestFocus();
    }

    @OnClick(R.id.address_add_confirm)
    void onConfirmButtonListener() {
        // Non-digits are dropped, so an entry such as 12345-678 is sent as 12345678. Text with no
        // digits at all counts as empty and shows the error.
        String zipCode = mZipCodeField.getText().toString().replaceAll("[^0-9]", "");
        if (zipCode.isEmpty()) {
            Toast.makeText(this, R.string.address_add_zipcode_error, Toast.LENGTH_SHORT).show();
            return;
        }
        serviceCall = getWebService().findLocations(zipCode, null, null, null, null);
        serviceCall.setServiceListener(new AddressRequestCallback(this));
        serviceCall.setResponseListener(new ResponseForwarder(this));
        serviceCall.execute();
    }

    @OnClick(R.id.address_add_zipcode_unknown)
    void onAddressComplementZipcodeNotKnow() {
        mStreetContainer.setVisibility(View.VISIBLE);
        // With the zip code cleared, the confirm button shows the zip code error until a new one
        // is typed.
        mZipCodeField.setText("");
        mStreetField.requestFocus();
    }

    @OnClick(R.id.address_add_locate)
    void onStateLocateClickListener() {
        String street = mStreetField.getText().toString().trim();
        String city = mCityField.getText().toString().trim();
        String state = mStateField.getText().toString().trim();
        // All three fields are required; input made only of spaces counts as empty after trim.
        if (street.isEmpty() || city.isEmpty() || state.isEmpty()) {
            Toast.makeText(this, R.string.address_add_street_error, Toast.LENGTH_SHORT).show();
            return;
        }
        serviceCall = getWebService().findLocations(null, street, null, city, state);
        serviceCall.setServiceListener(new AddressCityStateRequestCallback(this));
        serviceCall.setResponseListener(new ResponseForwarder(this));
        serviceCall.execute();
    }

    @OnCheckedChanged(R.id.address_add_complement_check)
    void onComplementFlagChanged() {
        mComplementField.setVisibility(mComplementCheck.isChecked() ? View.VISIBLE : View.GONE);
    }

    /**
     * Lists the locations found; one is picked to enter its number.
     */
    void handleResponse(JSONResponse response) {
        // Old results are cleared first, so a failed or empty answer leaves an empty list rather
        // than the previous search.
        results.clear();
        // Only a "00" answer with data is parsed. Any other answer just empties the list, without
        // a message from this method.
        if ("00".equals(response.getCode()) && response.getData() != null) {
            List<Location> locations = JsonParser.parseList("locations", Location.class, response.getData());
            for (Location location : locations) {
                Address address = new Address();
                address.setLocation(location);
                results.add(address);
            }
            // The no-address toast appears only for a "00" answer that holds zero locations.
            if (locations.isEmpty()) {
                Toast.makeText(this, R.string.address_dialog_noaddress_found_message, Toast.LENGTH_SHORT).show();
            }
        }
        resultsAdapter.notifyDataSetChanged();
    }

    void showNumberDialog(Address address) {
        // A new dialog is built on each call and replaces the previous one in numberDialog.
        numberDialog = new Dialog(this, R.style.AppTheme_Dialog);
        numberDialog.setContentView(R.layout.dialog_address_number);
        ((TextView) numberDialog.findViewById(R.id.address_title)).setText(TextFormatter.formatText(address.getLocation().getAddress()));
        ((TextView) numberDialog.findViewById(R.id.address_message)).setText(TextFormatter.formatText(address.getLocation().getCity()));
        EditText numberField = (EditText) numberDialog.findViewById(R.id.address_number);
        // The complement is read when the dialog opens, not when OK is pressed. With the box
        // unchecked it is null.
        numberDialog.findViewById(R.id.ok).setOnClickListener(new AddressNumberClickListener(this,
                numberField, mComplementCheck.isChecked() ? mComplementField.getText().toString().trim() : null, address));
        numberDialog.findViewById(R.id.cancel).setOnClickListener(new DismissDialogClickListener(this));
        numberDialog.show();
    }

    /**
     * Looks up the address with its complement, for locations that need one.
     */
    void requestAddress(String complement, String number, String street) {
        // Stored for handleTaggedResponse, since the handler built below carries the complement
        // and not the number.
        pendingNumber = number;
        serviceCall = getWebService().findLocations(null, street, number, null, null);
        serviceCall.setServiceListener(new AddressRequestCallback(this));
        // The complement is the tag here, so it comes back with the answer in
        // handleTaggedResponse.
        serviceCall.setResponseListener(new AddressWithComplementHandler(this, complement));
        serviceCall.execute();
    }

    /**
     * Looks up the exact location of the street number.
     */
    void requestLocation(String street, String number, String city, String state, Location location) {
        pendingNumber = number;
        serviceCall = getWebService().findLocations(null, street, number, city, state);
        serviceCall.setServiceListener(new AddressCityStateRequestCallback(this));
        // Here the number itself is the tag, so processTaggedResponse does not depend on
        // pendingNumber.
        serviceCall.setResponseListener(new AddressWithNumberHandler(this, number));
        serviceCall.execute();
    }

    /**
     * Answer of requestAddress; tag is the complement.
     */
    void handleTaggedResponse(JSONResponse response, String complement) {
        Address address = firstAddress(response);
        if (address != null) {
            address.setCompl(complement);
            // The number is the one from the most recent requestAddress or requestLocation call,
            // which may differ if another request was sent before this answer arrived.
            address.setStreetNumber(Long.valueOf(pendingNumber));
            finishWithAddress(address);
        }
    }

    /**
     * Answer of requestLocation; tag is the street number.
     */
    void processTaggedResponse(JSONResponse response, String number) {
        Address address = firstAddress(response);
        if (address != null) {
            address.setStreetNumber(Long.valueOf(number));
            finishWithAddress(address);
        }
    }

    private Address firstAddress(JSONResponse response) {
        // Any answer other than "00" with data gives null without a message; only an empty
        // location list shows a toast.
        if (!"00".equals(response.getCode()) || response.getData() == null) {
            return null;
        }
        List<Location> locations = JsonParser.parseList("locations", Location.class, response.getData());
        if (locations.isEmpty()) {
            Toast.makeText(this, R.string.address_dialog_noaddress_found_message, Toast.LENGTH_SHORT).show();
            return null;
        }
        Address address = new Address();
        // When several locations match, only the first one is used.
        address.setLocation(locations.get(0));
        return address;
    }

    /**
     * The caller receives the address as extra "address" with RESULT_OK, and the screen closes.
     */
    private void finishWithAddress(Address address) {
        Intent data = new Intent();
        data.putExtra("address", address);
        setResult(Activity.RESULT_OK, data);
        finish();
    }
}
