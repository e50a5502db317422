/*
 * Positive-button handler that opens the system location settings screen; it starts it from the
 * fragment with request code 9, so the result comes back to the fragment's onActivityResult.
 */
package br.com.solvovia.ifood.presentation.fragment;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import android.content.Intent;

class LocationSettingsListener implements MaterialDialog.SingleButtonCallback {
    final RestaurantMenuFragment fragment;

    LocationSettingsListener(RestaurantMenuFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(MaterialDialog dialog, DialogAction which) {
        this.fragment.startActivityForResult(new Intent("android.settings.LOCATION_SOURCE_SETTINGS"), 9);
    }
}
