/*
 * Footer click handler that opens SuggestRestaurantActivity, started from the adapter's context
 * with an intent that carries no extras.
 */
package br.com.solvovia.ifood.presentation.adapter;

import android.content.Intent;
import android.view.View;

import br.com.solvovia.ifood.presentation.SuggestRestaurantActivity;

class SuggestRestaurantClickListener implements View.OnClickListener {

	final RestaurantAdapter adapter;

	SuggestRestaurantClickListener(RestaurantAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(adapter.context, SuggestRestaurantActivity.class);
        adapter.context.startActivity(intent);
	}
}
