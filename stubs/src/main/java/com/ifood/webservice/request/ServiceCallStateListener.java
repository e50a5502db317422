// Stand-in for the outside web-service client library (com.ifood.webservice): told how much of the answer has arrived.
package com.ifood.webservice.request;

public interface ServiceCallStateListener {

    void onProgress(ServiceCall call, int progressPct, int totalBytesSoFar, int totalBytesExpected);
}
