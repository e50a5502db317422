/*
 * Click handler that calls onStateLocateClickListener on the activity; clicks reach doClick
 * through ButterKnife's debouncing base, which drops repeat taps made before it re-enables.
 */
package br.com.solvovia.ifood.presentation;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class AddressLocateClickListener extends DebouncingOnClickListener {
    final AddressAddActivity$$ViewBinder binder;
    final AddressAddActivity activity;

    AddressLocateClickListener(AddressAddActivity$$ViewBinder binder, AddressAddActivity activity) {
        super();
        this.binder = binder;
        this.activity = activity;
    }

    @Override
    public void doClick(View p0) {
        this.activity.onStateLocateClickListener();
    }
}
