/*
 * Closes the material dialog whose button was pressed, whichever button it was.
 */
package br.com.solvovia.ifood.presentation;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

class DismissDialogCallback implements MaterialDialog.SingleButtonCallback
{
	final MainActivity activity;
	
	DismissDialogCallback(final MainActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(MaterialDialog dialog, DialogAction which)
	{
		dialog.dismiss();
	}
}
