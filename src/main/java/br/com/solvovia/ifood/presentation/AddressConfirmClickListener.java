/*
 * Click handler for the confirm button that calls onConfirmButtonListener on the activity;
 * ButterKnife's debouncing base calls doClick and drops clicks that arrive before it re-enables.
 */
package br.com.solvovia.ifood.presentation;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class AddressConfirmClickListener extends DebouncingOnClickListener {
    final AddressAddActivity$$ViewBinder binder;
    final AddressAddActivity activity;

    AddressConfirmClickListener(AddressAddActivity$$ViewBinder binder, AddressAddActivity activity) {
        super();
        this.binder = binder;
        this.activity = activity;
    }

    @Override
    public void doClick(View p0) {
        this.activity.onConfirmButtonListener();
    }
}
