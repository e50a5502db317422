package br.com.solvovia.ifood.presentation.view;

import com.ifood.webservice.request.ResponseListener;
import com.ifood.webservice.model.JSONResponse;

class TrackingResponseCallback extends ResponseListener {

  final OrderTrackingNowView view;
  /**
   * Chooses what happens after parsing: post a marker update alone, or post the polling task.
   */
  final Boolean loading;

  TrackingResponseCallback(OrderTrackingNowView view, Boolean loading) {
    this.view = view;
    this.loading = loading;
  }

  @Override
  public void onResponse(JSONResponse jsonResponse) {
    new Thread(new TrackingParseRunnable(this, jsonResponse)).start();
  }

}
