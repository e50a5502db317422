/*
 * Keeps the searched address together with the request. When the group response arrives,
 * PreviewOrderActivity.handleGroupResponse receives it along with the address it belongs to.
 */
package br.com.solvovia.ifood.presentation;

import com.ifood.webservice.model.JSONResponse;
import com.ifood.webservice.model.account.Address;
import com.ifood.webservice.request.ResponseListener;

class GroupAddressCallback extends ResponseListener {

    final PreviewOrderActivity activity;
    final Address address;

    GroupAddressCallback(PreviewOrderActivity activity, Address address) {
        this.activity = activity;
        this.address = address;
    }

    @Override
    public void onResponse(JSONResponse response) {
        activity.handleGroupResponse(response, address);
    }
}
