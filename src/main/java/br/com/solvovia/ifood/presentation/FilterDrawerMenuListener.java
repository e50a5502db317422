/*
 * Toggles the right-hand filter drawer from a menu item and tracks the filter screen only when
 * opening it. The left drawer is closed afterwards in every case.
 */
package br.com.solvovia.ifood.presentation;

import android.view.Gravity;
import android.view.MenuItem;

import br.com.solvovia.ifood.mechanism.analytics.TrackingManager;

class FilterDrawerMenuListener implements MenuItem.OnMenuItemClickListener
{
	final MainActivity activity;

	FilterDrawerMenuListener(final MainActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public boolean onMenuItemClick(MenuItem item)
	{
		if (activity.drawerLayout.isDrawerOpen(Gravity.END))
		{
			activity.drawerLayout.closeDrawer(activity.rightDrawer);
		}
		else
		{
			TrackingManager.trackScreen(activity, "FiltroRestaurante");
			activity.drawerLayout.openDrawer(activity.rightDrawer);
		}

		activity.drawerLayout.closeDrawer(activity.leftDrawer);
		// Returning false leaves the click unconsumed, so normal menu handling still runs.
		return false;
	}
}
