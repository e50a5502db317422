/*
 * Waits for a usable GPS fix for the main screen. Ticks are ignored until fewer than three seconds
 * remain. After that, each tick either accepts a location more accurate than 100 metres,
 * cancelling the countdown and requesting a lookup, or shows a not-found toast. On finish it marks
 * the countdown done, then uses a good fix or falls back to address selection, and stops location
 * updates either way.
 */
package br.com.solvovia.ifood.presentation;

import android.location.Location;
import android.os.CountDownTimer;
import android.util.Log;
import android.widget.Toast;

import br.com.solvovia.ifood.mechanism.analytics.TrackingManager;
import br.com.solvovia.ifood.pizzahut.R;

class GpsFixCountDownTimer extends CountDownTimer
{

	final MainActivity activity;

	GpsFixCountDownTimer(final MainActivity activity, final long millisInFuture, final long countDownInterval)
	{
		super(millisInFuture, countDownInterval);

		this.activity = activity;
	}

	@Override
	public void onTick(long millisUntilFinished)
	{
		Log.e(MainActivity.TAG, "mGPSFixCountDownTimer: tick");
		if (millisUntilFinished < 3000)
		{
			final Location location = activity.getCurrentLocation();
			if (location != null && location.getAccuracy() < 100)
			{
				Log.e(MainActivity.TAG, "mGPSFixCountDownTimer: has gps location");
				activity.cancelGpsCountDown();
				TrackingManager.trackGpsLocation();
				activity.requestLocationByGps(location);
			}
			else
			{
				Toast.makeText(activity, R.string.address_dialog_noaddress_found_message, Toast.LENGTH_SHORT).show();
			}
		}
		else
		{
			Log.e(MainActivity.TAG, "mGPSFixCountDownTimer: tick ignored");
		}
	}

	@Override
	public void onFinish()
	{
		Log.e(MainActivity.TAG, "mGPSFixCountDownTimer: finish");
		activity.gpsCountDownTimer = null;
		activity.countdownFinished = true;

		final Location location = activity.getCurrentLocation();
		if (location != null && location.getAccuracy() < 100)
		{
			Log.e(MainActivity.TAG, "mGPSFixCountDownTimer: has gps location");
			activity.cancelGpsCountDown();
			TrackingManager.trackGpsLocation();
			activity.requestLocationByGps(location);
		}
		else
		{
			activity.showAddressSelection();
			// An accuracy of exactly 100 is neither accepted nor counted as low accuracy, so it is
			// tracked as location not found.
			if(location != null && location.getAccuracy() > 100)
				TrackingManager.trackLocationFailure("low accuracy");
			else
				TrackingManager.trackLocationFailure("location not found");
		}

		activity.stopLocationUpdates();
	}
}
