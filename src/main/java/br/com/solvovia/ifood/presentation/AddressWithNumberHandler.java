/*
 * Delivers the answer of requestLocation to AddressAddActivity.processTaggedResponse with the
 * street number as its tag. The number saved into the address is therefore the one that request
 * was sent with, even if pendingNumber has changed since.
 */
package br.com.solvovia.ifood.presentation;

import com.ifood.webservice.request.ResponseListener;
import com.ifood.webservice.model.JSONResponse;

/**
 * Like AddressWithComplementHandler, but it routes to processTaggedResponse. The tag is captured
 * once when the handler is created.
 */
class AddressWithNumberHandler extends ResponseListener {

    final AddressAddActivity activity;
    final String tag;

    AddressWithNumberHandler(AddressAddActivity parent, String tag) {
        this.activity = parent;
        this.tag = tag;
    }

    @Override
    public void onResponse(JSONResponse response) {
        activity.processTaggedResponse(response, tag);
    }
}
