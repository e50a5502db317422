/*
 * Loading is shown when the call starts and hidden on a response or an error. Errors are also
 * tracked and shown as a title and message, while plain messages are shown without hiding the
 * loading state.
 */
package br.com.solvovia.ifood.presentation;

import br.com.solvovia.ifood.mechanism.analytics.TrackingManager;

import com.ifood.webservice.model.JSONResponse;
import com.ifood.webservice.request.ServiceListener;

/**
 * Drives the login screen's progress and error display during the service call.
 */
class LoginCallbackAdapter extends ServiceListener
{
		final AuthenticatedActivity owner;

		LoginCallbackAdapter(final AuthenticatedActivity owner)
		{
			this.owner = owner;
		}

		@Override
		public void onStart()
		{
			owner.showLoading();
		}

		@Override
		public void onMessages(String... errors)
		{
			owner.showMessages(errors);
		}

		@Override
		public void onResponse(JSONResponse response)
		{
			owner.hideLoading();
		}
		
		@Override
		public void onError(String title, String message)
		{
			owner.hideLoading();
			TrackingManager.trackLoginError();
			owner.showMessages(title, message);
		}
	}
