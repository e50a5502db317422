/*
 * Receives the GPS location reply and moves its parsing onto a new background thread, so this
 * listener returns at once; the runnable reaches the activity through this callback.
 */
package br.com.solvovia.ifood.presentation;

import android.util.Log;

import com.ifood.webservice.model.JSONResponse;
import com.ifood.webservice.request.ResponseListener;

class GpsLocationResponseCallback extends ResponseListener
{
	final MainActivity activity;
	
	GpsLocationResponseCallback(final MainActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onResponse(JSONResponse response)
	{
		Log.e(MainActivity.TAG, "requestLocationByGPS: onResponse");
		(new Thread(new GpsLocationParseRunnable(this, response))).start();
	}
}
