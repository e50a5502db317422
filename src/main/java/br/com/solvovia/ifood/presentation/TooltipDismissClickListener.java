/*
 * Click listener that forwards every click to the dialog it was built with, by calling b() on it.
 * Both references are set once in the constructor.
 */
package br.com.solvovia.ifood.presentation;

import android.view.View;

/**
 * The activity reference is kept but never read; a click only calls the dialog.
 */
class TooltipDismissClickListener implements View.OnClickListener
{
	final MainActivity activity;
	
	final c.a.a.a.i dialog;

    TooltipDismissClickListener(final MainActivity activity, final c.a.a.a.i dialog)
	{
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
    public void onClick(View view)
    {
    	dialog.b();	
    }
}
