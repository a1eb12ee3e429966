/*
 * Holds one server answer as a parser sets it: a numeric code, a message and a string map of data,
 * each settable on its own.
 */
package com.vivo.unionsdk.request;

import java.util.Map;

/** A server's answer: its code, message and data. */
public class DataResponse {
    /**
     * Stays 0 until set; message and data stay null until set.
     */
    private int code;
    private String message;
    private Map<String, String> data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Map<String, String> getData() {
        return data;
    }

    public void setData(Map<String, String> data) {
        this.data = data;
    }
}
