/*
 * DebouncingOnClickListener lets only one of several rapid clicks through. The click that passes
 * reaches doClick, which calls onClickBottomButton on the target LocationNotSupportedDialog.
 */
package br.com.solvovia.ifood.presentation.dialog;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class BottomButtonClickListener extends DebouncingOnClickListener {
    final LocationNotSupportedDialog$$ViewBinder binder;
    final LocationNotSupportedDialog target;

    BottomButtonClickListener(LocationNotSupportedDialog$$ViewBinder binder, LocationNotSupportedDialog target) {
        this.binder = binder;
        this.target = target;
    }

    @Override
    public void doClick(View v) {
        target.onClickBottomButton();
    }
}
