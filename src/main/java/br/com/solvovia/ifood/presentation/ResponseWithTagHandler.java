package br.com.solvovia.ifood.presentation;

import com.ifood.webservice.request.ResponseListener;
import com.ifood.webservice.model.JSONResponse;

/**
 * Forwards each response with the tag fixed at construction, so one class can serve several
 * differently tagged requests.
 */
class ResponseWithTagHandler extends ResponseListener {

    final AddressAddActivity activity;
    final String tag;

    ResponseWithTagHandler(AddressAddActivity parent, String status) {
        activity = parent;
        tag = status;
    }

    @Override
    public void onResponse(JSONResponse response) {
        activity.handleTaggedResponse(response, tag);
    }
}
