/*
 * Sets the fragment's loadingToday flag when the today's-orders call starts. The other
 * ServiceListener callbacks are empty, so messages, answers and errors from this call are ignored
 * here.
 */
package br.com.solvovia.ifood.presentation.fragment;

import com.ifood.webservice.model.JSONResponse;
import com.ifood.webservice.request.ServiceListener;

/**
 * Marks today's orders as loading when the request starts. onError and the other callbacks leave
 * loadingToday as it is.
 */
class TodayOrdersStartListener extends ServiceListener {
    final UserAreaFragment fragment;

    TodayOrdersStartListener(UserAreaFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart() {
        // TodayOrdersResponseTask clears this flag once a response has been handled.
        fragment.loadingToday = true;

    }

    @Override
    public void onMessages(String... messages) {

    }

    @Override
    public void onResponse(JSONResponse response) {

    }

    @Override
    public void onError(String title, String message) {

    }
}
