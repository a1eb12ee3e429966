package com.vivo.unionsdk.channel;

import com.vivo.unionsdk.request.DataResponse;

/** The channel server's answer: whether it succeeded, whether the channel is verified, and its content. */
public class ServerResponse extends DataResponse {
    private boolean success;
    private String content;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    /** A channel is verified when the server's code says so (1). */
    public boolean isVerified() {
        return getCode() == 1;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
