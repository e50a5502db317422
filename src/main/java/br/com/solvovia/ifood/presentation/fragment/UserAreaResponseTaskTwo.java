package br.com.solvovia.ifood.presentation.fragment;

import com.ifood.webservice.model.JSONResponse;

class UserAreaResponseTaskTwo implements Runnable {
    final UserAreaSuccessListenerTwo listener;
    final JSONResponse response;

    UserAreaResponseTaskTwo(UserAreaSuccessListenerTwo listener, JSONResponse response) {
        this.listener = listener;
        this.response = response;
    }

    @Override
    public void run() {
        // The flag is cleared before handling, so the handler sees the previous-orders load as
        // finished.
        listener.fragment.loadingPrevious = false;
        listener.fragment.handlePreviousOrdersResponse(response);
    }
}
