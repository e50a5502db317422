/*
 * Re-enables the tracking view's map readjust button whenever the map camera position changes,
 * whether the move came from the user or from code.
 */
package br.com.solvovia.ifood.presentation.view;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;

class CameraChangeListener implements GoogleMap.OnCameraChangeListener {

  final OrderTrackingNowView view;

  CameraChangeListener(OrderTrackingNowView view) {
    this.view = view;
  }

  @Override
  public void onCameraChange(CameraPosition position) {
    view.mReadjustMapButton.setEnabled(true);
  }
}
