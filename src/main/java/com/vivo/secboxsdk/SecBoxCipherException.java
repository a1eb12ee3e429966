package com.vivo.secboxsdk;

/** A failure of the cipher, with its code (-1 bad input, -2x bad packet, -1000 unexpected). */
public class SecBoxCipherException extends Exception {
    private final int code;

    public SecBoxCipherException(String message, int code) {
        super(message);
        this.code = code;
    }

    public SecBoxCipherException(String message, Throwable cause, int code) {
        super(message, cause);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
