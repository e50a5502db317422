package br.com.solvovia.ifood.presentation;

import br.com.solvovia.ifood.mechanism.analytics.TrackingManager;

import com.ifood.webservice.model.JSONResponse;
import com.ifood.webservice.request.ServiceListener;

/**
 * Drives the login fragment's progress and error display during the service call.
 */
class LoginCallbackAdapter extends ServiceListener
{
		final LoginFragment owner;

		LoginCallbackAdapter(final LoginFragment owner)
		{
			this.owner = owner;
		}

		@Override
		public void onStart()
		{
			owner.showProgress();
		}

		@Override
		public void onError(String... errors)
		{
			owner.showErrors(errors);
		}

		@Override
		public void onSuccess(JSONResponse response)
		{
			owner.hideProgress();
		}
		
		@Override
		public void onAlert(String message, String code)
		{
			// An alert is only tracked; it does not hide the progress indicator.
			TrackingManager.trackLoginError();
		}
	}
