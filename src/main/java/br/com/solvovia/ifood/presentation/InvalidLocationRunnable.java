/*
 * Posted to the UI thread when a location reply lists no locations; it logs, shows the no-address
 * dialog, then opens address selection.
 */
package br.com.solvovia.ifood.presentation;

import android.util.Log;

class InvalidLocationRunnable implements Runnable
{
	final GpsLocationParseRunnable parent;

	InvalidLocationRunnable(final GpsLocationParseRunnable parent)
	{
		this.parent = parent;
	}

	@Override
	public void run()
	{
		Log.e(MainActivity.TAG, "requestLocationByGPS: received invalid location");
		parent.parent.activity.showNoAddressFoundDialog();
		parent.parent.activity.showAddressSelection();
	}
}
