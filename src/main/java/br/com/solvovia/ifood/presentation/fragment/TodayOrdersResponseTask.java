/*
 * Completes the today's-orders load on the thread that runs it. It clears the fragment's
 * loadingToday flag, which TodayOrdersStartListener set, and then passes the response to
 * handleTodayOrdersResponse.
 */
package br.com.solvovia.ifood.presentation.fragment;

import com.ifood.webservice.model.JSONResponse;

class TodayOrdersResponseTask implements Runnable {
    final TodayOrdersSuccessListener listener;
    final JSONResponse response;

    TodayOrdersResponseTask(TodayOrdersSuccessListener listener, JSONResponse response) {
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
