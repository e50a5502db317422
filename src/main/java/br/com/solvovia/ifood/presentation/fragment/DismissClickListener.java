/*
 * Closes the given dialog when its button is clicked; the fragment wires it to the cancel button
 * of the street-number dialog.
 */
package br.com.solvovia.ifood.presentation.fragment;

import android.app.Dialog;
import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final RestaurantMenuFragment fragment;
    final Dialog dialog;

    DismissClickListener(RestaurantMenuFragment fragment, Dialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
    }
}
