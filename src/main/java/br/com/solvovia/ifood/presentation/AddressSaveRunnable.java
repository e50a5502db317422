/*
 * Runs on a worker thread and hands the response it carries, with its callback's address, to the
 * main screen's restaurant handler.
 */
package br.com.solvovia.ifood.presentation;

import com.ifood.webservice.model.JSONResponse;

class AddressSaveRunnable implements Runnable
{
	final AddressSaveCallback parent;
	
	final JSONResponse response;
	
	AddressSaveRunnable(final AddressSaveCallback parent, final JSONResponse response)
	{
		super();
		this.parent = parent;
		this.response = response;
	}

	@Override
	public void run()
	{
		parent.activity.handleRestaurantResponse(response, parent.address);
	}
}
