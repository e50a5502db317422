/*
 * Pushes every order status change to the tracking screen. The activity shows it, and when a
 * tracking view exists its status field is set before its courier icon is refreshed.
 */
package br.com.solvovia.ifood.presentation;

import br.com.solvovia.ifood.utils.OrderStatus;
import br.com.solvovia.ifood.utils.StatusListener;

class TrackOrderStatusListener implements StatusListener {
    final TrackOrderActivity activity;

    TrackOrderStatusListener(TrackOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStatusChanged(OrderStatus status) {
        this.activity.showStatus(status);
        if (this.activity.trackingView != null) {
            this.activity.trackingView.status = status;
            this.activity.trackingView.refreshCourierIcon();
        }
    }
}
