package br.com.solvovia.ifood.presentation.fragment;

import com.ifood.webservice.model.JSONResponse;
import com.ifood.webservice.request.ResponseListener;

/**
 * Hands today's orders response to UserAreaResponseTask, which clears the loading flag and updates
 * the fragment.
 */
class UserAreaSuccessListener extends ResponseListener {
    final UserAreaFragment fragment;

    UserAreaSuccessListener(UserAreaFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(JSONResponse response) {
        // run() executes the task on the calling thread
        Thread tLoadResponse = new Thread(new UserAreaResponseTask(this, response));
        tLoadResponse.run();
    }

}
