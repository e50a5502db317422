/*
 * Promo response listener that ends the loading state. Depending on the fragment's current page,
 * it shows the response as the first page or appends it to the list.
 */
package br.com.solvovia.ifood.presentation.fragment;

import com.ifood.webservice.model.JSONResponse;
import com.ifood.webservice.request.ResponseListener;

class PromoListResponseHandler extends ResponseListener {
    final PromoListFragment fragment;

    PromoListResponseHandler(PromoListFragment promolistfragment) {
        super();
        fragment = promolistfragment;
    }

    @Override
    public void onResponse(JSONResponse jsonresponse) {
        fragment.loadingMore = false;
        if(fragment.page.intValue() == 1)
            fragment.showFirstPage(jsonresponse);
        else
            fragment.appendPage(jsonresponse);
    }
}
