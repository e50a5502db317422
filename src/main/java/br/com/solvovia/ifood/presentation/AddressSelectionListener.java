/*
 * Reacts to choices in the main screen's address dialog. Each handler except login first dismisses
 * that dialog when it is attached. It then opens the address list or login screen for a result,
 * searches restaurants for a chosen address, or hands off to location lookup or address entry.
 */
package br.com.solvovia.ifood.presentation;

import android.content.Intent;

import br.com.solvovia.ifood.mechanism.analytics.TrackingManager;
import br.com.solvovia.ifood.presentation.view.DialogListener;
import br.com.solvovia.ifood.session.SessionManager;

import com.ifood.webservice.model.account.Address;

import java.util.ArrayList;
import java.util.List;

class AddressSelectionListener implements DialogListener
{

	final MainActivity activity;
	
	AddressSelectionListener(final MainActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onAddressList(final List<Address> addressList)
	{
		if (activity.addressDialog != null && activity.addressDialog.isAdded())
			activity.addressDialog.dismiss();

		final Intent intent = new Intent(activity, AddressListActivity.class);
		// The cast assumes the dialog passes an ArrayList; any other List type throws
		// ClassCastException here.
		intent.putExtra("addressList", (ArrayList<Address>) addressList);
		// Request code 2 tells this result apart from the login result, which uses code 1.
		activity.startActivityForResult(intent, 2);
	}

	@Override
	public void onAddressSelected(final Address address, final int position)
	{
		if (activity.addressDialog != null && activity.addressDialog.isAdded())
			activity.addressDialog.dismiss();

		// A null address only closes the dialog.
		if (address != null)
		{
			// Tracking runs only when the session already has an address; a null stored id counts
			// as a change, and the position is sent as text.
			if(SessionManager.getInstance().getAddress() != null)
			{
				if(SessionManager.getInstance().getAddress().getAddressId() != null && SessionManager.getInstance().getAddress().getAddressId().equals(address.getAddressId()))
					TrackingManager.trackSameAddress(String.valueOf(position));
				else
					TrackingManager.trackAddressChanged(String.valueOf(position));
			}
			activity.searchRestaurantsForAddress(address);
		}
	}

	@Override
	public void onNewAddress()
	{
		if (activity.addressDialog != null && activity.addressDialog.isAdded())
			activity.addressDialog.dismiss();

		activity.handleLocationDispatch();
	}

	@Override
	public void onAddressCancel()
	{
		if (activity.addressDialog != null && activity.addressDialog.isAdded())
			activity.addressDialog.dismiss();

		activity.openAddressAdd();
	}

	@Override
	public void onLoginRequested()
	{
		final Intent loginIntent = new Intent(activity, LoginActivity.class);
		activity.startActivityForResult(loginIntent, 1);
	}
}
