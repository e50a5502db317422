/*
 * Keeps a reference to its InfoDialog and answers onButtonClick by dismissing it, with no other
 * effect.
 */
package br.com.solvovia.ifood.presentation.dialog;

/**
 * The button just closes the dialog.
 */
class DefaultInfoListener implements InfoDialogListener {
    final InfoDialog dialog;

    DefaultInfoListener(InfoDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onButtonClick() {
        dialog.dismiss();
    }
}
