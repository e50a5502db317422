/*
 * Reports failures of an OrdersFragment request through the host BaseActivity's showRequestError,
 * passing the request along. The messages, start and response callbacks do nothing.
 */
package br.com.solvovia.ifood.presentation.fragment;

import br.com.solvovia.ifood.presentation.BaseActivity;

import com.ifood.webservice.model.JSONResponse;
import com.ifood.webservice.request.ServiceCall;
import com.ifood.webservice.request.ServiceListener;

class FragmentErrorListener extends ServiceListener {
    final OrdersFragment fragment;
    final ServiceCall request;

    FragmentErrorListener(OrdersFragment fragment, ServiceCall request) {
        this.fragment = fragment;
        this.request = request;
    }

    @Override
    public void onMessages(String... messages) {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onResponse(JSONResponse response) {

    }

    @Override
    public void onError(String exception, String message) {
        // Skipped once the fragment is detached, because getActivity then returns null and the
        // cast call would fail.
        if (fragment.isAdded()) {
            ((BaseActivity) fragment.getActivity()).showRequestError(exception, message, request);
        }
    }

}
