/*
 * Does the same update as TrackOrderStatusListener, but only while the activity reports itself
 * active and has a support action bar. Changes arriving at other times are dropped, not kept for
 * later.
 */
package br.com.solvovia.ifood.presentation;

import br.com.solvovia.ifood.utils.OrderStatus;
import br.com.solvovia.ifood.utils.StatusListener;

class TrackOrderVisibleStatusListener implements StatusListener {
    final TrackOrderActivity activity;

    TrackOrderVisibleStatusListener(TrackOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStatusChanged(OrderStatus status) {
        if (this.activity.isActive() && this.activity.getSupportActionBar() != null) {
            this.activity.showStatus(status);
            if (this.activity.trackingView != null) {
                this.activity.trackingView.status = status;
                this.activity.trackingView.refreshCourierIcon();
            }
        }
    }
}
