package com.lordenia.zy.thirteen.http;

import java.io.IOException;

import okhttp3.Request;

/**
 * Answer of one HttpClient call, always delivered on the main thread.
 */
public interface HttpResponseHandler {

    /** The server answered 2xx; content is the response body. */
    void onSuccess(String content);

    /**
     * The call failed in transport, was cancelled (e.toString() is then
     * "java.io.IOException: Canceled") or the server answered outside 2xx.
     */
    void onFailure(Request request, IOException e);
}
