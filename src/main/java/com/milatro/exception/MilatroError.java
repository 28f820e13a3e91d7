/*
 * An immutable pair of numeric code and message, handed to error callbacks such as
 * StatusListener.onError and the room and connection listeners.
 */
package com.milatro.exception;

public class MilatroError {
    public final int code;
    public final String message;

    public MilatroError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
