/*
 * Stand-in for the Facebook SDK's GraphRequestAsyncTask: the handle of a stand-in Graph request
 * whose answer was posted to the main looper.
 */
package com.facebook;

public class GraphRequestAsyncTask {
    private final GraphRequest request;

    GraphRequestAsyncTask(GraphRequest request) {
        this.request = request;
    }

    @Override
    public String toString() {
        return "{GraphRequestAsyncTask: " + request + "}";
    }
}
