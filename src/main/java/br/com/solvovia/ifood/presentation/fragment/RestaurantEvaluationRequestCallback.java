/*
 * Service listener for evaluation requests that switches the loading indicators. Page 1 uses the
 * full progress layout; later pages use a footer spinner that is added on start and removed on
 * response. Errors go to the BaseActivity host together with the current request, but only while
 * the fragment is attached.
 */
package br.com.solvovia.ifood.presentation.fragment;

import android.view.View;

import br.com.solvovia.ifood.presentation.BaseActivity;

import com.ifood.webservice.model.JSONResponse;
import com.ifood.webservice.request.ServiceListener;

class RestaurantEvaluationRequestCallback extends ServiceListener {
	final RestaurantEvaluationFragment fragment;

	RestaurantEvaluationRequestCallback(RestaurantEvaluationFragment restaurantevaluationfragment) {
		super();
		fragment = restaurantevaluationfragment;
	}

	@Override
	public void onMessages(String as[]) {
	}

	@Override
	public void onError(String title, String message) {
		// The attachment check keeps a null or departed activity from being cast and used.
		if (fragment.isAdded() && fragment.getActivity() != null) {
			((BaseActivity) fragment.getActivity()).showRequestError(title, message,
					fragment.currentRequest);
		}
	}

	@Override
	public void onStart() {
		if (fragment.currentPage == 1) {
			fragment.progressLayout.setVisibility(View.VISIBLE);
			return;
		} else {
			fragment.listView.addFooterView(fragment.footerLayout);
			return;
		}
	}

	@Override
	public void onResponse(JSONResponse jsonresponse) {
		if (fragment.currentPage == 1) {
			fragment.progressLayout.setVisibility(View.GONE);
			return;
		} else {
			fragment.listView.removeFooterView(fragment.footerLayout);
			return;
		}
	}
}
