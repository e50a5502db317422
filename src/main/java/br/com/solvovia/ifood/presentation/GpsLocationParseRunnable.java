/*
 * Parses the GPS location reply off the UI thread. On code "00" with at least one location, it
 * wraps the first location in a new address and saves it. It then switches the UI to the searching
 * view and refreshes the restaurant lists for that location id. A missing or empty list takes the
 * invalid-location path on the UI thread, and any other code does nothing.
 */
package br.com.solvovia.ifood.presentation;

import android.util.Log;

import com.ifood.webservice.model.JSONResponse;
import com.ifood.webservice.model.account.Address;
import com.ifood.webservice.model.location.Location;
import com.ifood.webservice.parser.JsonParser;

import java.util.List;

class GpsLocationParseRunnable implements Runnable
{
	final GpsLocationResponseCallback parent;
	
	final JSONResponse response;
	
	GpsLocationParseRunnable(final GpsLocationResponseCallback parent, final JSONResponse response)
	{
		this.parent = parent;
		this.response = response;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void run()
	{
		if (response.getCode().equals("00"))
		{
			List<Location> locations = JsonParser.parseList("locations", Location.class, response.getData());
			if (locations != null && !locations.isEmpty())
			{
				Log.e(MainActivity.TAG, "requestLocationByGPS: received valid location");
				Location location = locations.get(0);

				Address address = new Address();
				location.setAddress(null);
				address.setLocation(location);

				parent.activity.saveAddress(address, false);

				parent.activity.runOnUiThread(new SetLocationFoundRunnable(this));
				parent.activity.refreshRestaurantLists(location.getLocationId());
			}
			else
			{
				parent.activity.runOnUiThread(new InvalidLocationRunnable(this));
			}
		}
	}
}
