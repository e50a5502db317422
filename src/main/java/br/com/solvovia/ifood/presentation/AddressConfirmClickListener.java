package br.com.solvovia.ifood.presentation;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Debounced, so rapid repeated taps do not call onConfirmButtonListener several times.
 */
class AddressConfirmClickListener extends DebouncingOnClickListener {
    final AddressAddActivity$$ViewBinder binder;
    final AddressAddActivity activity;

    AddressConfirmClickListener(AddressAddActivity$$ViewBinder binder, AddressAddActivity activity) {
        this.binder = binder;
        this.activity = activity;
        super();
    }

    @Override
    public void doClick(View p0) {
        this.activity.onConfirmButtonListener();
    }
}
