/*
 * Delivers an address lookup answer to AddressAddActivity.handleTaggedResponse along with the
 * complement stored as its tag. requestAddress builds one per request, so each answer arrives with
 * the complement typed for it.
 */
package br.com.solvovia.ifood.presentation;

import com.ifood.webservice.request.ResponseListener;
import com.ifood.webservice.model.JSONResponse;

/**
 * Forwards each response with the tag fixed at construction, so one class can serve several
 * differently tagged requests.
 */
class AddressWithComplementHandler extends ResponseListener {

    final AddressAddActivity activity;
    final String tag;

    AddressWithComplementHandler(AddressAddActivity parent, String tag) {
        activity = parent;
        this.tag = tag;
    }

    @Override
    public void onResponse(JSONResponse response) {
        activity.handleTaggedResponse(response, tag);
    }
}
