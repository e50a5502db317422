/*
 * Opens the restaurant search screen from a menu item with a scene transition animation. Below
 * Jelly Bean nothing opens, yet returning true still reports the click as handled.
 */
package br.com.solvovia.ifood.presentation;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityOptionsCompat;
import android.view.MenuItem;

class SearchTransitionMenuListener implements MenuItem.OnMenuItemClickListener
{
	final MainActivity activity;

	SearchTransitionMenuListener(final MainActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public boolean onMenuItemClick(MenuItem item)
	{
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
		{
			final Intent intent = new Intent(activity, RestaurantSearchActivity.class);
			final Bundle options = ActivityOptionsCompat.makeSceneTransitionAnimation(activity).toBundle();
			activity.startActivity(intent, options);
		}
		return true;
	}
}
