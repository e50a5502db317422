/*
 * Receives the successful orders-to-evaluate response and runs OrdersToEvaluateResponseTask with
 * it at once. The fragment's flag and handler therefore run on the same thread that delivered the
 * response.
 */
package br.com.solvovia.ifood.presentation.fragment;

import com.ifood.webservice.model.JSONResponse;
import com.ifood.webservice.request.ResponseListener;

class OrdersToEvaluateSuccessListener extends ResponseListener {
    final UserAreaFragment fragment;

    OrdersToEvaluateSuccessListener(UserAreaFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(JSONResponse response) {
        // run() executes the task on the calling thread; no new thread is started.
        Thread tLoadResponse = new Thread(new OrdersToEvaluateResponseTask(this, response));
        tLoadResponse.run();
    }

}
