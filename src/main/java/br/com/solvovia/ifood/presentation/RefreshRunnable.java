/*
 * Refreshes PreviewOrderActivity's totals, then runs ProceedRunnable inline on the same thread, so
 * the payment screen opens right after the refresh.
 */
package br.com.solvovia.ifood.presentation;

/**
 * The restaurant serves the address now in the session: totals are shown again and checkout goes
 * on.
 */
class RefreshRunnable implements Runnable {

    final PreviewOrderActivity activity;

    RefreshRunnable(PreviewOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.refreshTotals();
        new ProceedRunnable(activity).run();
    }
}
