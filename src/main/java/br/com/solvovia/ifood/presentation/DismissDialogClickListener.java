/*
 * Click handler that only closes the activity's number dialog, without reading or checking the
 * typed number.
 */
package br.com.solvovia.ifood.presentation;

import android.view.View;

class DismissDialogClickListener implements View.OnClickListener {

    final AddressAddActivity activity;

    DismissDialogClickListener(AddressAddActivity parent) {
        activity = parent;
    }

    @Override
    public void onClick(View v) {
        activity.numberDialog.dismiss();
    }
}
