/*
 * Timer tick that posts a new ConnectionRetryRunnable to the activity's handler, so each poll step
 * runs off the timer thread.
 */
package br.com.solvovia.ifood.presentation;

import java.util.TimerTask;

class StatusOrderPollTask extends TimerTask {
    final StatusOrderActivity activity;

    StatusOrderPollTask(StatusOrderActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.handler.post(new ConnectionRetryRunnable(this));
    }
}
