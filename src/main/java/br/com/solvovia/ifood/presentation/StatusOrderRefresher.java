/*
 * Runnable that calls fetchLatestOrder on the status activity each time it is run or posted.
 */
package br.com.solvovia.ifood.presentation;

class StatusOrderRefresher implements Runnable {
    final StatusOrderActivity activity;

    StatusOrderRefresher(StatusOrderActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.fetchLatestOrder();
    }
}
