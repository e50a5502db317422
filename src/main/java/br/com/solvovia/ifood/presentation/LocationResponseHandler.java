/*
 * Turns a location lookup response into a selected address on the activity. A null response or any
 * code other than "00" is dropped without notice. On success, the first parsed location becomes a
 * new Address that is passed to selectAddress after the loading indicator is posted; an empty or
 * missing list calls onLocationNotFound instead.
 */
package br.com.solvovia.ifood.presentation;

import com.ifood.webservice.parser.JsonParser;
import com.ifood.webservice.model.JSONResponse;
import com.ifood.webservice.model.account.Address;
import com.ifood.webservice.model.location.Location;
import com.ifood.webservice.request.ResponseListener;

import java.util.List;

class LocationResponseHandler extends ResponseListener {

    final MainPrivateLabelActivity activity;

    LocationResponseHandler(MainPrivateLabelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONResponse response) {
        if (response == null) {
            return;
        } else if (!response.getCode().equals("00")) {
            return;
        } else {
            List<Location> locations = JsonParser.parseList("locations", Location.class,
                    response.getData());

            Address address = null;

            if (locations != null && !locations.isEmpty()) {
                address = new Address();
                // Only the first location is used, and any further ones are ignored.
                address.setLocation(locations.get(0));
                // runOnUiThread runs showLoading at once when already on the UI thread and queues
                // it otherwise.
                activity.runOnUiThread(new LocationUpdateRunnable(this));
                activity.selectAddress(address);
            } else {
                activity.onLocationNotFound();
            }
        }
    }
}
