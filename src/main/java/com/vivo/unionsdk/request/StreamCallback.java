package com.vivo.unionsdk.request;

import java.io.InputStream;

/** A request's callback that takes the response body as a stream. */
public interface StreamCallback extends DataLoadCallback {
    void onStreamReceived(InputStream in);

    /** A stream request has no parser: its answer comes as the stream, never as a parsed response. */
    @Override
    default void onDataLoadSucceeded(DataResponse response) {
        onDataLoadFailed(new RequestError(1));
    }
}
