package br.com.solvovia.ifood.presentation;

import br.com.solvovia.ifood.session.SessionManager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

/**
 * Clears the session (cart included), then leaves the screen. The dialog is not dismissed here.
 */
class ClearDataDialogCallback implements MaterialDialog.SingleButtonCallback
{
	final MainActivity activity;
	
	ClearDataDialogCallback(final MainActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(MaterialDialog dialog, DialogAction which)
	{
		SessionManager.getInstance().clear();
		activity.finish();
	}
}
