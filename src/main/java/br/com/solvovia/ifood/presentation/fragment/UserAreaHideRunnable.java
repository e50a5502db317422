package br.com.solvovia.ifood.presentation.fragment;

public class UserAreaHideRunnable implements Runnable {
    final UserAreaFragment fragment;

    public UserAreaHideRunnable(UserAreaFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.showEvaluationDialog();
        // Removes any pending refreshRunnable post once the dialog has been shown.
        fragment.handler.removeCallbacks(fragment.refreshRunnable);
    }
}
