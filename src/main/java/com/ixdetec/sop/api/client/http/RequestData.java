/*
 * Plain holder for one request's URL, query parameters, optional body and listener. The copy
 * constructor lets HttpTask start from an existing request.
 */
package com.ixdetec.sop.api.client.http;

import java.util.Map;

public class RequestData
{
    protected byte[] body;
    protected HttpExecutor.ResponseListener callback;
    protected Map<String, String> params;
    protected String url;

    /**
     * The copy shares the same params map and body array with the source, not duplicates of them.
     */
    public RequestData(RequestData other)
    {
        this.url = other.url;
        this.params = other.params;
        this.body = other.body;
        this.callback = other.callback;
    }

    public RequestData(String url, Map<String, String> params, byte[] body, HttpExecutor.ResponseListener callback)
    {
        this.url = url;
        this.params = params;
        this.callback = callback;
        this.body = body;
    }
}
