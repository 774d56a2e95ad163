/*
 * Stand-in for the OpenTok SDK's OpentokError (the video platform can't run here): an error code
 * and message, with the exception behind them.
 */
package com.opentok.android;

public class OpentokError {

    private final int errorCode;
    private final String message;

    OpentokError(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    /**
     * The SDK gives an ErrorCode enum, not an int.
     */
    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }

    public Exception getException() {
        return new Exception(message);
    }
}
