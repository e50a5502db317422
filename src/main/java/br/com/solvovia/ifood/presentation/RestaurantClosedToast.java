/*
 * Shows the add_item_restaurant_closed message as a short toast; as a Runnable, it can be handed
 * to a thread or posted to the UI thread.
 */
package br.com.solvovia.ifood.presentation;

import android.widget.Toast;

import br.com.solvovia.ifood.pizzahut.R;

class RestaurantClosedToast implements Runnable {

    final MainPrivateLabelActivity activity;

    RestaurantClosedToast(MainPrivateLabelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Toast.makeText(activity, R.string.add_item_restaurant_closed, Toast.LENGTH_SHORT).show();
    }
}
