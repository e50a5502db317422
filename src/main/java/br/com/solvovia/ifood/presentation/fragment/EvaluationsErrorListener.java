/*
 * Service listener for the pending-evaluations request that ignores messages, start and responses,
 * and reports only errors. It hands the error to the host BaseActivity together with the original
 * call.
 */
package br.com.solvovia.ifood.presentation.fragment;

import br.com.solvovia.ifood.presentation.BaseActivity;

import com.ifood.webservice.model.JSONResponse;
import com.ifood.webservice.request.ServiceCall;
import com.ifood.webservice.request.ServiceListener;

class EvaluationsErrorListener extends ServiceListener {
    final EvaluationsListFragment fragment;
    final ServiceCall request;

    EvaluationsErrorListener(EvaluationsListFragment fragment, ServiceCall request) {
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
    public void onError(String title, String message) {
        // Checks isAdded because the request can finish after the fragment left its activity, when
        // getActivity returns null and the cast call would fail.
        if (fragment.isAdded()) {
            ((BaseActivity) fragment.getActivity())
                .showRequestError(title, message, request);
        }
    }
}
