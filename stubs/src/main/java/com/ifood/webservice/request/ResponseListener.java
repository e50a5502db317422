// Stand-in for the outside web-service client library (com.ifood.webservice): receives a ServiceCall's
// answer on the main thread; when the server could not be reached, an answer with code "999".
package com.ifood.webservice.request;

import com.ifood.webservice.model.JSONResponse;

public abstract class ResponseListener {

    public abstract void onResponse(JSONResponse response);
}
