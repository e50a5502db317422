/*
 * Service listener for promo requests. onStart sets loadingMore and keeps the issued request as
 * currentRequest, so the retry button can run it again. onError clears loadingMore, and messages
 * are shown by the BaseActivity host.
 */
package br.com.solvovia.ifood.presentation.fragment;

import br.com.solvovia.ifood.presentation.BaseActivity;

import com.ifood.webservice.model.JSONResponse;
import com.ifood.webservice.request.ServiceListener;

class PromoListRequestCallback extends ServiceListener {
	final PromoListFragment fragment;

	PromoListRequestCallback(PromoListFragment promolistfragment) {
		super();
		fragment = promolistfragment;
	}

	@Override
	public void onMessages(String as[]) {
		((BaseActivity) fragment.getActivity()).showMessages(as);
	}

	@Override
	public void onError(String s, String s1) {
		fragment.loadingMore = false;
	}

	@Override
	public void onStart() {
		fragment.loadingMore = true;
		fragment.currentRequest = fragment.request;
	}

	@Override
	public void onResponse(JSONResponse jsonresponse) {
	}
}
