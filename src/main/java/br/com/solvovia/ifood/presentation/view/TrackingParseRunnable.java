/*
 * Parses an order-tracking response on a worker thread started by TrackingResponseCallback, stores
 * the first tracking entry on the view, then posts follow-up work to the view's handler.
 */
package br.com.solvovia.ifood.presentation.view;

import com.ifood.webservice.parser.JsonParser;
import com.ifood.webservice.model.JSONResponse;
import com.ifood.webservice.model.order.OrderTracking;

import java.util.List;

class TrackingParseRunnable implements Runnable {

  final TrackingResponseCallback parent;
  final JSONResponse response;

  TrackingParseRunnable(TrackingResponseCallback parent, JSONResponse response) {
    this.parent = parent;
    this.response = response;
  }

  @Override
  public void run() {
    // Only code "00" counts as success; a null response, any other code, or an empty parsed list
    // leaves the view unchanged.
    if (response != null && response.getCode().equals("00")) {
      List<OrderTracking> orderTrackings = JsonParser.parseList("tracking", OrderTracking.class, response.getData());
      if (orderTrackings != null && !orderTrackings.isEmpty()) {
        // The tracking field is written on this worker thread and read later by the runnable
        // posted to the handler.
        parent.view.tracking = orderTrackings.get(0);
        // Unboxing the Boolean loading flag requires it to be non-null.
        if (parent.loading) {
          // The markers are also updated on the view's handler, not on this worker thread.
          parent.view.handler.post(new Runnable() {
            @Override
            public void run() {
              parent.view.updateMarkers(parent.view.tracking);
            }
          });
        } else {
          parent.view.handler.post(parent.view.pollingTask);
        }
      }
    }

  }

}
