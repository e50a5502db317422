package br.com.solvovia.ifood.presentation.fragment;

import com.ifood.webservice.model.JSONResponse;

class UserAreaResponseTaskThree implements Runnable {
    final UserAreaSuccessListenerThree listener;
    final JSONResponse response;

    UserAreaResponseTaskThree(UserAreaSuccessListenerThree listener, JSONResponse response) {
        this.listener = listener;
        this.response = response;
    }

    @Override
    public void run() {
        // The flag is cleared before handling, so the handler sees the evaluations load as
        // finished.
        listener.fragment.loadingEvaluations = false;
        listener.fragment.handleOrdersToEvaluateResponse(response);
    }
}
