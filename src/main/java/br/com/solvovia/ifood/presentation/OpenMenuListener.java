package br.com.solvovia.ifood.presentation;

import android.view.View;

/**
 * The click opens the address dialog, not a menu.
 */
class OpenMenuListener implements View.OnClickListener
{
	final MainActivity activity;

	OpenMenuListener(final MainActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		activity.showAddressDialog();
	}
}
