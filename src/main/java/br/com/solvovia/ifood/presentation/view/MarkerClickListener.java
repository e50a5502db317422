package br.com.solvovia.ifood.presentation.view;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

/**
 * Consumes marker taps, so tapping a marker neither opens its info window nor recentres the
 * camera.
 */
class MarkerClickListener implements GoogleMap.OnMarkerClickListener {

  final OrderTrackingNowView view;

  MarkerClickListener(OrderTrackingNowView view) {
    this.view = view;
  }

  // Consumes the click so the default marker behaviour does not run
  @Override
  public boolean onMarkerClick(Marker marker) {
    return true;
  }
}
