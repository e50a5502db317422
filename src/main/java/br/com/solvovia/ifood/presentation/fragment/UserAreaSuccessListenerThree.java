package br.com.solvovia.ifood.presentation.fragment;

import com.ifood.webservice.model.JSONResponse;
import com.ifood.webservice.request.ResponseListener;

class UserAreaSuccessListenerThree extends ResponseListener {
    final UserAreaFragment fragment;

    UserAreaSuccessListenerThree(UserAreaFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(JSONResponse response) {
        // run() executes the task on the calling thread; no new thread is started.
        Thread tLoadResponse = new Thread(new UserAreaResponseTaskThree(this, response));
        tLoadResponse.run();
    }

}
