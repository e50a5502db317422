/*
 * On each location callback, the main screen shows its searching state and runs a location search;
 * the location itself is not passed on.
 */
package br.com.solvovia.ifood.presentation;

import android.location.Location;

class MainLocationListener implements LocationCallback
{

	final MainActivity activity;

	MainLocationListener(final MainActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onLocation(Location location)
	{
		activity.showSearchingLocation();
		activity.searchByLocation();
		
	}		
}
