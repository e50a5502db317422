/*
 * Progress and error hooks for the vote request, reached through the click listener's activity:
 * onStart shows the recording message, a response or error hides it, and an error passes title,
 * message and the call to showRequestError.
 */
package br.com.solvovia.ifood.presentation;

import br.com.solvovia.ifood.pizzahut.R;

import com.ifood.webservice.request.ServiceCall;
import com.ifood.webservice.request.ServiceListener;
import com.ifood.webservice.model.JSONResponse;

class VoteRequestCallback extends ServiceListener {
    final VoteClickListener listener;
    final ServiceCall request;

    VoteRequestCallback(VoteClickListener listener, ServiceCall request) {
        super();
        this.listener = listener;
        this.request = request;
    }

    @Override
    public void onStart() {
        this.listener.activity.showLoading(this.listener.activity.getString(R.string.suggest_restaurant_recording_vote));
    }

    /**
     * Messages delivered with the call are ignored.
     */
    @Override
    public void onMessages(String... strings) {
    }

    @Override
    public void onResponse(JSONResponse response) {
        this.listener.activity.hideLoading();
    }

    @Override
    public void onError(String title, String message) {
        this.listener.activity.hideLoading();
        this.listener.activity.showRequestError(title, message, this.request);
    }
}
