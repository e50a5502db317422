package br.com.solvovia.ifood.presentation;

import com.ifood.webservice.request.ResponseListener;
import com.ifood.webservice.model.JSONResponse;

/**
 * Like ResponseWithTagHandler, but it routes to processTaggedResponse. The tag is captured once
 * when the handler is created.
 */
class ResponseWithTagHandlerAlt extends ResponseListener {

    final AddressAddActivity activity;
    final String tag;

    ResponseWithTagHandlerAlt(AddressAddActivity parent, String status) {
        this.activity = parent;
        this.tag = status;
    }

    @Override
    public void onResponse(JSONResponse response) {
        activity.processTaggedResponse(response, tag);
    }
}
