/*
 * Lets StatusOrderActivity show its evaluation dialog later, from any code that takes a Runnable.
 * The activity must still be able to show a dialog when the runnable runs.
 */
package br.com.solvovia.ifood.presentation;

/**
 * Runnable that shows the activity's evaluation dialog when posted.
 */
public class StatusOrderEvaluationRunnable implements Runnable {
    final StatusOrderActivity activity;

    public StatusOrderEvaluationRunnable(StatusOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.showEvaluationDialog();
    }
}
