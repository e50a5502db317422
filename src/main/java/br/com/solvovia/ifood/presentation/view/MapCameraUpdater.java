/*
 * Refreshes the courier marker icon and repositions the tracking map camera from the current
 * markers, so it must run on the thread the map accepts calls from.
 */
package br.com.solvovia.ifood.presentation.view;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLngBounds;

class MapCameraUpdater implements Runnable {

  final OrderTrackingNowView view;

  MapCameraUpdater(OrderTrackingNowView view) {
    this.view = view;
  }

  @Override
  public void run() {
    CameraUpdate update;
    LatLngBounds.Builder builder;
    // With a courier on a route, the camera centres on the courier at zoom 15 and hides the
    // destination; without a route it frames both markers with 110 px padding; with no courier it
    // centres on the destination at zoom 15.
    if (view.courierMarker != null) {
      this.view.courierMarker.setIcon(this.view.getMarkerIcon());
      if (this.view.showRoute) {
        update = CameraUpdateFactory.newLatLngZoom(this.view.courierMarker.getPosition(), 15.0F);
        this.view.destinationMarker.setVisible(false);
      } else {
        builder = new LatLngBounds.Builder();
        builder.include(this.view.courierMarker.getPosition());
        builder.include(this.view.destinationMarker.getPosition());
        update = CameraUpdateFactory.newLatLngBounds(builder.build(), 110);
      }
    } else {
      update = CameraUpdateFactory.newLatLngZoom(this.view.destinationMarker.getPosition(), 15.0F);
    }

    // First update jumps straight to the position, later ones animate
    if (this.view.followCourier) {
      this.view.map.animateCamera(update);
    } else {
      this.view.map.moveCamera(update);
      // Setting the flag here is what sends every later run into the animate branch.
      this.view.followCourier = true;
    }

  }

}
