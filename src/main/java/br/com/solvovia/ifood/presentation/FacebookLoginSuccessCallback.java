/*
 * On a Facebook login response, records the LOGIN_FACEBOOK analytics event and marks the owning
 * AuthenticatedActivity as a Facebook login. Only then is the response passed to
 * handleLoginResponse, so the flag is already set when that handler runs.
 */
package br.com.solvovia.ifood.presentation;

import br.com.solvovia.ifood.analytics.AnalyticsEvent;
import br.com.solvovia.ifood.mechanism.analytics.TrackingManager;

import com.ifood.webservice.model.JSONResponse;
import com.ifood.webservice.request.ResponseListener;

class FacebookLoginSuccessCallback extends ResponseListener
{
	final AuthenticatedActivity owner;

	FacebookLoginSuccessCallback(final AuthenticatedActivity owner)
	{
		this.owner = owner;
	}

	@Override
	public void onResponse(JSONResponse response)
	{
		TrackingManager.track(AnalyticsEvent.LOGIN_FACEBOOK.name());
		owner.facebookLogin = true;
		owner.handleLoginResponse(response);
	}
}
