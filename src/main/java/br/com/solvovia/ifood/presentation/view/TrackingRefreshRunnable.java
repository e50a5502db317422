/*
 * Refreshes the tracking map from the view's latest tracking data: markers first, then a route
 * request.
 */
package br.com.solvovia.ifood.presentation.view;

class TrackingRefreshRunnable implements Runnable {

  final OrderTrackingNowView view;

  TrackingRefreshRunnable(OrderTrackingNowView view) {
    this.view = view;
  }

  @Override
  public void run() {
    view.updateMarkers(view.tracking);
    view.requestRoute(view.tracking);
  }

}
