package br.com.solvovia.ifood.presentation;

import br.com.solvovia.ifood.analytics.AnalyticsEvent;

import com.ifood.webservice.model.JSONResponse;
import com.ifood.webservice.request.ResponseListener;

class LoginSuccessCallback extends ResponseListener
{
	final LoginFragment owner;

	LoginSuccessCallback(final LoginFragment owner)
	{
		this.owner = owner;
	}

	@Override
	public void onResponse(JSONResponse response)
	{
		owner.getTracker().track(AnalyticsEvent.LOGIN_FACEBOOK.name());
		owner.facebookLogin = true;
		owner.handleLoginResponse(response);
	}
}
