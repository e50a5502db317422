package br.com.solvovia.ifood.presentation;

import com.ifood.webservice.model.account.Address;

/**
 * Defers a restaurant search for a fixed address to whichever thread runs it.
 */
class RefreshAddressRunnable implements Runnable
{
	final MainActivity activity;
	
	final Address address;
	
	RefreshAddressRunnable(final MainActivity activity, final Address address)
	{
		this.activity = activity;
		this.address = address;
	}
	
	@Override
	public void run()
	{
		activity.searchRestaurantsForAddress(address);
	}
}
