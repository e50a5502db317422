// Stand-in for the outside web-service client library (com.ifood.webservice): follows a ServiceCall's
// stages, called on the main thread.
package com.ifood.webservice.request;

import com.ifood.webservice.model.JSONResponse;

public abstract class ServiceListener {

    /** Before the request is sent. */
    public abstract void onStart();

    /** The messages the server sent with its answer. */
    public abstract void onMessages(String... messages);

    /** The server answered (any code). */
    public abstract void onResponse(JSONResponse response);

    /** The server could not be reached or gave no valid answer. */
    public abstract void onError(String title, String message);
}
