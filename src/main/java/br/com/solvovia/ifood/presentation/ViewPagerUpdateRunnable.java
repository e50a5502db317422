/*
 * Applies a login state to the main screen's pager: the adapter learns whether the user is logged
 * in, and the tab strip is rebound to the pager. Nothing happens until both the tab layout and the
 * adapter exist.
 */
package br.com.solvovia.ifood.presentation;

import android.content.Context;
import android.content.SharedPreferences;

class ViewPagerUpdateRunnable implements Runnable
{

	final MainActivity activity;
	
	final boolean loggedIn;
	
	ViewPagerUpdateRunnable(final MainActivity activity, final boolean loggedIn)
	{
		this.activity = activity;
		this.loggedIn = loggedIn;
	}
	
	@Override
	public void run()
	{
		if (activity.tabLayout != null && activity.pagerAdapter != null)
		{
			activity.pagerAdapter.setLogged(loggedIn);
			activity.tabLayout.setViewPager(activity.viewPager);
			//update preferences if first time
			if (activity.isFirstTimeOpen() && loggedIn)
			{
				activity.showUserAreaTooltip();
								
				SharedPreferences preferences = activity.getSharedPreferences("br.com.solvovia.ifood.configurations", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = preferences.edit();
				editor.putString("first-time-open", "false");
				// apply updates the in-memory preferences at once and writes to disk in the
				// background.
				editor.apply();
			}
		}
	}
	
}
