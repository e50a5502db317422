/*
 * Receives the successful previous-orders response and runs PreviousOrdersResponseTask with it
 * immediately. The flag change and the fragment's handler therefore happen on the thread that
 * delivered the response.
 */
package br.com.solvovia.ifood.presentation.fragment;

import com.ifood.webservice.model.JSONResponse;
import com.ifood.webservice.request.ResponseListener;

class PreviousOrdersSuccessListener extends ResponseListener {
    final UserAreaFragment fragment;

    PreviousOrdersSuccessListener(UserAreaFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(JSONResponse response) {
        // run() executes the task on the calling thread; no new thread is started.
        Thread tLoadResponse = new Thread(new PreviousOrdersResponseTask(this, response));
        tLoadResponse.run();
    }
}
