package br.com.solvovia.ifood.presentation;

import br.com.solvovia.ifood.session.SessionManager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

/**
 * Logs the session singleton out first, then clears the activity's session state. The dialog is
 * not dismissed here.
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
		SessionManager.getInstance().logout();
		activity.clearSession();
	}
}
