/*
 * Turns on the activity's loading indicator; the location response handler posts it to the UI
 * thread before an address is selected.
 */
package br.com.solvovia.ifood.presentation;

class LocationUpdateRunnable implements Runnable {

    final LocationResponseHandler handler;

    LocationUpdateRunnable(LocationResponseHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        handler.activity.showLoading(true);
    }
}
