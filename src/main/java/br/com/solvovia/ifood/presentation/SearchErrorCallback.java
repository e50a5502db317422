/*
 * Service listener that ignores start, messages and responses and reacts only to errors, passing
 * the title, body and the call it was built with to the main screen's error display.
 */
package br.com.solvovia.ifood.presentation;

import com.ifood.webservice.model.JSONResponse;
import com.ifood.webservice.request.ServiceCall;
import com.ifood.webservice.request.ServiceListener;

class SearchErrorCallback extends ServiceListener
{
	final MainActivity activity;
	
	final ServiceCall request;
	
	SearchErrorCallback(final MainActivity activity, final ServiceCall request) 
	{
		this.activity = activity;
		this.request = request;
	}

	@Override
	public void onStart() 
	{
		
	}

	@Override
	public void onMessages(String... errors) 
	{
		
	}
	
	@Override
	public void onResponse(JSONResponse response) 
	{
		
	}

	@Override
	public void onError(String title, String body)
	{
		activity.showRequestError(title, body, request);
	}
};
