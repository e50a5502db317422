/*
 * Opens the user-area evaluation dialog on the fragment. Then it removes any queued post of the
 * fragment's evaluationDialogRunnable from its handler, so a post still waiting cannot open it
 * again.
 */
package br.com.solvovia.ifood.presentation.fragment;

public class ShowEvaluationDialogRunnable implements Runnable {
    final UserAreaFragment fragment;

    public ShowEvaluationDialogRunnable(UserAreaFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.showEvaluationDialog();
        // Removes any pending evaluationDialogRunnable post once the dialog has been shown.
        fragment.handler.removeCallbacks(fragment.evaluationDialogRunnable);
    }
}
