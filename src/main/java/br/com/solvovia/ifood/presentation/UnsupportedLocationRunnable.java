package br.com.solvovia.ifood.presentation;

import com.ifood.webservice.model.account.Address;

/**
 * Shows, on whichever thread runs it, that the cart restaurant does not serve the address.
 */
class UnsupportedLocationRunnable implements Runnable
{
	final MainActivity activity;
	
	final Address address;
	
	UnsupportedLocationRunnable(final MainActivity activity, final Address address)
	{
		this.activity = activity;
		this.address = address;
	}
	
	@Override
	public void run()
	{
		activity.showLocationNotSupported(address);
	}
}
