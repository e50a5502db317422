// Stand-in for the outside web-service client library (com.ifood.webservice): told of every answer the server gave.
package com.ifood.webservice.request;

import com.ifood.webservice.model.JSONResponse;

public interface ServiceCallSuccess {

    void onComplete(ServiceCall call, JSONResponse response);
}
