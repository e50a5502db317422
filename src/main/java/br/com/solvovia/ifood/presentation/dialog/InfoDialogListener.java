/*
 * DefaultInfoListener implements this single callback by dismissing the dialog.
 */
package br.com.solvovia.ifood.presentation.dialog;

/**
 * Told when the InfoDialog button is pressed.
 */
public interface InfoDialogListener {
    void onButtonClick();
}
