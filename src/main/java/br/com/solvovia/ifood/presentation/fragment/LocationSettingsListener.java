package br.com.solvovia.ifood.presentation.fragment;

import android.content.Intent;

/**
 * Opens the system location settings with request code 9. onActivityResult has no branch for code
 * 9, so returning from settings triggers nothing here.
 */
class LocationSettingsListener implements com.afollestad.materialdialogs.v {
    final RestaurantMenuFragment fragment;

    LocationSettingsListener(RestaurantMenuFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(com.afollestad.materialdialogs.h dialog, com.afollestad.materialdialogs.c_2 which) {
        this.fragment.startActivityForResult(new Intent("android.settings.LOCATION_SOURCE_SETTINGS"), 9);
    }
}
