// Stand-in for the outside web-service client library (com.ifood.webservice): told of the outcome of a call.
package com.ifood.webservice.request;

import org.json.JSONArray;
import org.json.JSONObject;

public interface ServiceCallResultListener {

    void onSuccess(ServiceCall call, JSONArray response);

    /** The answer, a JSONResponse. */
    void onSuccess(ServiceCall call, JSONObject response);

    void onFailure(ServiceCall call, int statusCode, Throwable exception, String errorMessage);

    void onCancel(ServiceCall call);
}
