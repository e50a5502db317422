/*
 * Sends every checked-state change of the bound button to onComplementFlagChanged but drops
 * isChecked, so the activity must read the button itself to learn the new state.
 */
package br.com.solvovia.ifood.presentation;

import android.widget.CompoundButton;

class AddressComplementCheckListener implements CompoundButton.OnCheckedChangeListener {
    final AddressAddActivity$$ViewBinder binder;
    final AddressAddActivity activity;

    AddressComplementCheckListener(AddressAddActivity$$ViewBinder binder, AddressAddActivity activity) {
        this.binder = binder;
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        this.activity.onComplementFlagChanged();
    }
}
