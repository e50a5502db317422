/*
 * Timer task that asks the tracking view for a fresh status, passing false, on each run of the
 * Timer's background thread.
 */
package br.com.solvovia.ifood.presentation.view;

import java.util.TimerTask;

class TrackingRefreshTask extends TimerTask {

  final OrderTrackingNowView view;

  TrackingRefreshTask(OrderTrackingNowView view) {
    this.view = view;
  }

  @Override
  public void run() {
    view.fetchStatus(false);
  }
}
