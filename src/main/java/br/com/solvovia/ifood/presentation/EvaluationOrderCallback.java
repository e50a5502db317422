/*
 * Opens the order evaluation screen for the first order in the held list when a dialog button is
 * pressed, asking for a result with code 11.
 */
package br.com.solvovia.ifood.presentation;

import android.content.Intent;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.io.Serializable;
import java.util.List;

class EvaluationOrderCallback implements MaterialDialog.SingleButtonCallback
{
	final MainActivity activity;
	
	final List orders;
	
	EvaluationOrderCallback(final MainActivity activity, final List orders)
	{
		this.activity = activity;
		this.orders = orders;
	}
	
	@Override
	public void onClick(MaterialDialog dialog, DialogAction which)
	{
		final Intent intent = new Intent(activity, EvaluationOrderActivity.class);
		// The list must be non-empty and its first element Serializable, or this throws.
		intent.putExtra("order", (Serializable) orders.get(0));
		activity.startActivityForResult(intent, 11);
	}
}
