/*
 * Stand-in for the Facebook SDK's GraphResponse: what a stand-in Graph request answered; the
 * error is null on success.
 */
package com.facebook;

public class GraphResponse {
    private final FacebookRequestError error;

    GraphResponse(FacebookRequestError error) {
        this.error = error;
    }

    public FacebookRequestError getError() {
        return error;
    }
}
