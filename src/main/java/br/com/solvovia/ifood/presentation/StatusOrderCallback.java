package br.com.solvovia.ifood.presentation;

/**
 * Runnable that triggers the activity's scheduled update when posted.
 */
public class StatusOrderCallback implements Runnable {
    final StatusOrderActivity activity;

    public StatusOrderCallback(StatusOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.showEvaluationDialog();
    }
}
