// Stand-in for the outside web-service client library (com.ifood.webservice): told when the server could not be reached.
package com.ifood.webservice.request;

public interface ServiceCallError {

    void onError(ServiceCall call, Exception exception);
}
