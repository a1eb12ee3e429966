/*
 * Receives a request's outcome: a parsed response on success, a RequestError on failure.
 */
package com.vivo.unionsdk.request;

public interface DataLoadCallback {
    void onDataLoadSucceeded(DataResponse response);

    void onDataLoadFailed(RequestError error);
}
