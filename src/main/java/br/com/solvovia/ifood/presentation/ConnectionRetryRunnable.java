/*
 * Runs one poll step for the order status screen. With a network it requests the current order's
 * status and hands the reply to StatusOrderFetchHandler; without one it counts the failure and may
 * show the unstable-connection state.
 */
package br.com.solvovia.ifood.presentation;

import android.support.v4.content.ContextCompat;
import android.util.Log;

import br.com.solvovia.ifood.pizzahut.R;
import br.com.solvovia.ifood.utils.NetworkUtils;

import com.ifood.webservice.request.ServiceCall;

class ConnectionRetryRunnable implements Runnable {
    final StatusOrderPollTask task;

    ConnectionRetryRunnable(StatusOrderPollTask task) {
        super();
        this.task = task;
    }

    @Override
    public void run() {
        if (NetworkUtils.isNetworkAvailable(this.task.activity)) {
            ServiceCall call = this.task.activity.getWebService().getOrderStatus(this.task.activity.order.getNumber());
            call.setResponseListener(new StatusOrderFetchHandler(this));
            call.execute();
            return;
        }
        // The counter lives on the activity and only grows here. Failures 1 to 3 repaint the bar
        // and set the unstable status, and from the 4th failure on they are only logged.
        this.task.activity.counter++;
        Log.e(StatusOrderActivity.logTag, "Get connection problem: " + this.task.activity.counter);
        if (this.task.activity.counter > 3) {
            return;
        }
        int errorColor = ContextCompat.getColor(this.task.activity, R.color.status_action_bar_unstable);
        this.task.activity.setActionBarColor(errorColor);
        this.task.activity.statusAdapter.setStatus("UNSTABLE-CONNECTION");
        this.task.activity.statusAdapter.setShowWebView(false);
    }
}
