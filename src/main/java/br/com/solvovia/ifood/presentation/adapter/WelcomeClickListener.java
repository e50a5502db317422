/*
 * Handles taps on the welcome category's info button by showing a short toast with a fixed
 * message, centered on screen and using the tapped view's context.
 */
package br.com.solvovia.ifood.presentation.adapter;

import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import br.com.solvovia.ifood.pizzahut.R;

class WelcomeClickListener implements View.OnClickListener {

	final CategoryMenuAdapter adapter;
	
	WelcomeClickListener(CategoryMenuAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View view) {
		Toast toast = Toast.makeText(view.getContext(), R.string.restaurant_menu_error_welcome_item, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}
}
