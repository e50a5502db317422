/*
 * Receives the today's-orders response and runs a TodayOrdersResponseTask with it, synchronously,
 * on the thread that delivered the response.
 */
package br.com.solvovia.ifood.presentation.fragment;

import com.ifood.webservice.model.JSONResponse;
import com.ifood.webservice.request.ResponseListener;

/**
 * Hands today's orders response to TodayOrdersResponseTask, which clears the loading flag and updates
 * the fragment.
 */
class TodayOrdersSuccessListener extends ResponseListener {
    /**
     * The task reaches the fragment through this field, as listener.fragment.
     */
    final UserAreaFragment fragment;

    TodayOrdersSuccessListener(UserAreaFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(JSONResponse response) {
        // run() executes the task on the calling thread
        Thread tLoadResponse = new Thread(new TodayOrdersResponseTask(this, response));
        // Calling start instead would move the fragment update to a background thread.
        tLoadResponse.run();
    }

}
