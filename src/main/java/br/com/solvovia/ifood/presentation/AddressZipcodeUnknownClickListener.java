/*
 * Click handler that calls onAddressComplementZipcodeNotKnow on the activity; ButterKnife's
 * debouncing base routes clicks to doClick and drops repeat taps made before it re-enables.
 */
package br.com.solvovia.ifood.presentation;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class AddressZipcodeUnknownClickListener extends DebouncingOnClickListener {
    final AddressAddActivity$$ViewBinder binder;
    final AddressAddActivity activity;

    AddressZipcodeUnknownClickListener(AddressAddActivity$$ViewBinder binder, AddressAddActivity activity) {
        super();
        this.binder = binder;
        this.activity = activity;
    }

    @Override
    public void doClick(View p0) {
        this.activity.onAddressComplementZipcodeNotKnow();
    }
}
