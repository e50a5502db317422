/*
 * Forwards a click to MainActivity.showAddressDialog, whatever view was clicked.
 */
package br.com.solvovia.ifood.presentation;

import android.view.View;

/**
 * A click on the toolbar's address header opens the address dialog.
 */
class OpenAddressDialogListener implements View.OnClickListener
{
	final MainActivity activity;

	OpenAddressDialogListener(final MainActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		activity.showAddressDialog();
	}
}
