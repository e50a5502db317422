/*
 * Animates the tracking map to frame the courier and destination markers on click, then detaches
 * the camera-change listener from the map.
 */
package br.com.solvovia.ifood.presentation.view;

import android.view.View;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLngBounds;

class FitBoundsClickListener implements View.OnClickListener {

  final OrderTrackingNowView view;

  FitBoundsClickListener(OrderTrackingNowView view) {
    this.view = view;
  }

  @Override
  public void onClick(View view) {
    LatLngBounds.Builder builder = new LatLngBounds.Builder();
    // With a courier shown on a route, the bounds hold the courier alone; without a route both
    // markers are framed; with no courier, only the destination.
    if (this.view.courierMarker != null) {
      builder.include(this.view.courierMarker.getPosition());
      if (!this.view.showRoute) {
        builder.include(this.view.destinationMarker.getPosition());
      }
    } else {
      builder.include(this.view.destinationMarker.getPosition());
    }

    // The 110 is the padding in pixels kept between the bounds and the map edges.
    this.view.map.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 110));
    this.view.map.setOnCameraChangeListener(null);
  }
}
