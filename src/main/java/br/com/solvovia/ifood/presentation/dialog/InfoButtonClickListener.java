/*
 * Reads the InfoDialog's listener field at click time, so a listener assigned after this object
 * was built still receives the click.
 */
package br.com.solvovia.ifood.presentation.dialog;

import android.view.View;

class InfoButtonClickListener implements View.OnClickListener {
    final InfoDialog dialog;

    InfoButtonClickListener(InfoDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.listener.onButtonClick();
    }
}
