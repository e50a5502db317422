/*
 * Handles a promo page response. It clears the loading flag so scrolling can ask for the next
 * page. Page 1 then replaces the shown list, while later pages are appended.
 */
package br.com.solvovia.ifood.presentation.fragment;

import com.ifood.webservice.model.JSONResponse;
import com.ifood.webservice.request.ResponseListener;

class PromoListPageResponseHandler extends ResponseListener {
	final PromoListFragment fragment;

	PromoListPageResponseHandler(PromoListFragment promolistfragment) {
		super();
		fragment = promolistfragment;
	}

	@Override
	public void onResponse(JSONResponse jsonresponse) {
		fragment.loadingMore = false;
		if (fragment.page.intValue() == 1) {
			fragment.showFirstPage(jsonresponse);
			return;
		} else {
			fragment.appendPage(jsonresponse);
			return;
		}
	}
}
