package br.com.solvovia.ifood.presentation;

import com.ifood.webservice.model.JSONResponse;
import com.ifood.webservice.model.account.Address;
import com.ifood.webservice.request.ResponseListener;

/**
 * Passes the response for the given address to the activity on a background thread
 */

class AddressSaveCallback extends ResponseListener
{
	final MainActivity activity;

	final Address address;

	AddressSaveCallback(final MainActivity activity, final Address address)
	{
		this.activity = activity;
		this.address = address;
	}

	/**
	 * Each response is handled on a new thread, so handleRestaurantResponse runs off the UI
	 * thread.
	 */
	@Override
	public void onResponse(JSONResponse response)
	{
		(new Thread(new AddressSaveRunnable(this, response))).start();
	}
}
