/*
 * Opens the order preview screen from a click and replaces the default transition with the open
 * and close-fade animations, which must be set right after startActivity.
 */
package br.com.solvovia.ifood.presentation;

import android.content.Intent;
import android.view.View;

import br.com.solvovia.ifood.pizzahut.R;

class OpenPreviewOrderListener implements View.OnClickListener
{
	final MainActivity activity;

	OpenPreviewOrderListener(final MainActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		final Intent intent = new Intent(activity, PreviewOrderActivity.class);
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.open_fab, R.anim.close_fade);
	}
}
