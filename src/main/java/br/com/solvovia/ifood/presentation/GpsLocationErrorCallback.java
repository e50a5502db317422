/*
 * Service listener for the GPS location request. Start and response are only logged and messages
 * are ignored, while an error goes to the main screen together with the held call.
 */
package br.com.solvovia.ifood.presentation;

import android.util.Log;

import com.ifood.webservice.model.JSONResponse;
import com.ifood.webservice.request.ServiceCall;
import com.ifood.webservice.request.ServiceListener;

class GpsLocationErrorCallback extends ServiceListener
{
	final MainActivity activity;
	/**
	 * The call this listener watches; it is used only when reporting an error.
	 */
	final ServiceCall serviceCall;
	
	GpsLocationErrorCallback(final MainActivity activity, final ServiceCall serviceCall)
	{
		this.activity = activity;
		this.serviceCall = serviceCall;
	}

	@Override
	public void onMessages(String... errors)
	{
	}

	@Override
	public void onStart()
	{
		Log.e(MainActivity.TAG, "requestLocationByGPS: pre");
	}
	
	@Override
	public void onResponse(JSONResponse response)
	{
		Log.e(MainActivity.TAG, "requestLocationByGPS: post");
	}
	
	@Override
	public void onError(String title, String message)
	{
		Log.e(MainActivity.TAG, "requestLocationByGPS: alert");
		activity.showRequestError(title, message, serviceCall);
	}
}
