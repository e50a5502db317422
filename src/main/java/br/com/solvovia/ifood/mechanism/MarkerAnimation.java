/*
 * Drives a ValueAnimator over point indexes. On each frame it places the marker between the two
 * points around the current value, using the given interpolator.
 */
package br.com.solvovia.ifood.mechanism;

import android.animation.ValueAnimator;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import java.util.List;

/**
 * Moves a map marker along a route.
 */
public final class MarkerAnimation {

    private static final long DURATION_MS = 3000;

    private MarkerAnimation() {
    }

    /**
     * Moves the marker through the route's points, from the first to the last.
     */
    public static void animateMarker(final Marker marker, com.d.a.e route, final LatLngInterpolator interpolator) {
        final List<LatLng> points = route.getPoints();
        // With fewer than two points there is no segment: a single point is set directly, and an
        // empty route leaves the marker where it is.
        if (points.size() < 2) {
            if (!points.isEmpty()) {
                marker.setPosition(points.get(0));
            }
            return;
        }
        // The value runs from 0 to the last index in 3 seconds, so every segment takes the same
        // time whatever its length.
        ValueAnimator animator = ValueAnimator.ofFloat(0f, points.size() - 1);
        animator.setDuration(DURATION_MS);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float position = (Float) animation.getAnimatedValue();
                // Example: with 4 points, 1.25 gives index 1 and fraction 0.25 between points 1
                // and 2. The final value 3 is clamped to index 2 with fraction 1, which lands on
                // the last point.
                int index = Math.min((int) position, points.size() - 2);
                marker.setPosition(interpolator.interpolate(position - index, points.get(index), points.get(index + 1)));
            }
        });
        animator.start();
    }
}
