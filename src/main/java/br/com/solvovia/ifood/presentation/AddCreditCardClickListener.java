/*
 * Forwards a click on whatever view it is attached to into the add-card screen's submit step.
 */
package br.com.solvovia.ifood.presentation;

import android.view.View;

class AddCreditCardClickListener implements View.OnClickListener
{
	final AddCreditCardActivity activity;
	
	AddCreditCardClickListener(final AddCreditCardActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v)
	{
		activity.submit();
	}
}
