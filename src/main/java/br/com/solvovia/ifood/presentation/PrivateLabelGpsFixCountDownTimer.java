/*
 * Polls MainPrivateLabelActivity's current location during a countdown. Once a fix is good enough,
 * it stops GPS updates, tracks the event and passes the location to useLocation. onFinish makes
 * one last check after writing the activity's timer field and gpsFixFinished flag, and falls back
 * to onLocationNotFound with an error event. The activity owns the location and the state this
 * class writes.
 */
package br.com.solvovia.ifood.presentation;

import android.location.Location;
import android.os.CountDownTimer;
import android.util.Log;
import android.widget.Toast;

import br.com.solvovia.ifood.mechanism.analytics.TrackingManager;
import br.com.solvovia.ifood.pizzahut.R;

/**
 * Waits for a GPS fix with accuracy under 100 meters. Ticks with 3000 ms or more left are ignored.
 * Example: a 10000 ms timer ticking every 1000 ms only checks at about 2000 and 1000 ms left.
 */
class PrivateLabelGpsFixCountDownTimer extends CountDownTimer {

    final MainPrivateLabelActivity activity;

    PrivateLabelGpsFixCountDownTimer(MainPrivateLabelActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        Log.e(MainPrivateLabelActivity.TAG, "mGPSFixCountDownTimer: tick");
        // The test is strict, so a tick with exactly 3000 ms left is skipped as well.
        if (millisUntilFinished < 3000L) {
            Location loc = activity.getCurrentLocation();

            // Only acept fix if accuracy is less than 100 meters.
            if (loc != null && loc.getAccuracy() < 100) {
                Log.e(MainPrivateLabelActivity.TAG, "mGPSFixCountDownTimer: has gps location");
                // GPS updates stop before useLocation, but the timer is not cancelled here, so
                // later ticks and onFinish still run their own checks.
                activity.stopGpsUpdates();
                TrackingManager.trackGpsLocationFound();
                activity.useLocation(loc);
            } else {
                // A short toast on each rejected late tick. The timer keeps running until
                // onFinish.
                Toast.makeText(activity, R.string.address_dialog_noaddress_found_message, Toast.LENGTH_SHORT).show();
            }
        } else {
            Log.e(MainPrivateLabelActivity.TAG, "mGPSFixCountDownTimer: tick ignored");
        }

    }

    /**
     * Clears the timer reference and sets gpsFixFinished before the last check. An accuracy of
     * exactly 100 is rejected but reported as "location not found", because only values above 100
     * count as low accuracy.
     */
    @Override
    public void onFinish() {
        Log.e(MainPrivateLabelActivity.TAG, "mGPSFixCountDownTimer: finish");
        activity.gpsFixCountDownTimer = null;
        activity.gpsFixFinished = true;
        Location loc = activity.getCurrentLocation();
        if (loc != null && loc.getAccuracy() < 100) {
            Log.e(MainPrivateLabelActivity.TAG, "mGPSFixCountDownTimer: has gps location");
            activity.stopGpsUpdates();
            TrackingManager.trackGpsLocationFound();
            activity.useLocation(loc);

        } else {
            // onLocationNotFound runs before the error event, both for a missing location and for
            // an inaccurate one.
            activity.onLocationNotFound();
            // Example: an accuracy of 250 is tracked as "low accuracy", and a null location as
            // "location not found".
            if (loc != null && loc.getAccuracy() > 100) {
                TrackingManager.trackGpsLocationError("low accuracy");
            } else {
                TrackingManager.trackGpsLocationError("location not found");
            }
        }
        // Loading is hidden whether or not a fix was used.
        activity.hideLoading();
    }
}
