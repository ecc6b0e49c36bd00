/*
 * Stand-in for the Facebook SDK's FacebookRequestError: why a stand-in Graph request failed.
 */
package com.facebook;

/**
 * Keeps only a code and message, unlike the SDK's error, which also carries an HTTP status.
 */
public final class FacebookRequestError {
    private final int errorCode;
    private final String errorMessage;

    FacebookRequestError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    @Override
    public String toString() {
        return "{FacebookRequestError: errorCode: " + errorCode + ", errorMessage: " + errorMessage + "}";
    }
}
