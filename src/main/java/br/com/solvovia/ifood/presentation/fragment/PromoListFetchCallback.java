/*
 * Listens to the lifecycle of promo requests. onStart marks the fragment as loading and records
 * the issued request as currentRequest; onError clears the loading flag. Server messages are shown
 * by the BaseActivity host, and page data is handled by a separate ResponseListener.
 */
package br.com.solvovia.ifood.presentation.fragment;

import br.com.solvovia.ifood.presentation.BaseActivity;

import com.ifood.webservice.model.JSONResponse;
import com.ifood.webservice.request.ServiceListener;

class PromoListFetchCallback extends ServiceListener {
    final PromoListFragment fragment;

    PromoListFetchCallback(PromoListFragment promolistfragment) {
        super();
        fragment = promolistfragment;
    }

    @Override
    public void onMessages(String as[]) {
        ((BaseActivity)fragment.getActivity()).showMessages(as);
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
