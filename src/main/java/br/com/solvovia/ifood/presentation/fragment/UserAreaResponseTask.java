package br.com.solvovia.ifood.presentation.fragment;

import com.ifood.webservice.model.JSONResponse;

class UserAreaResponseTask implements Runnable {
    final UserAreaSuccessListener listener;
    final JSONResponse response;

    UserAreaResponseTask(UserAreaSuccessListener listener, JSONResponse response) {
        this.listener = listener;
        this.response = response;
    }

    @Override
    public void run() {
        // The flag is cleared before handling, so the handler already sees today's load as
        // finished.
        listener.fragment.loadingToday = false;
        listener.fragment.handleTodayOrdersResponse(response);
    }
}
