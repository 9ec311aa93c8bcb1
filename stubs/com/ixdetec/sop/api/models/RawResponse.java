/** Stand-in for the emoji SDK's raw open-API answer: the envelope's code and message, and the body. */
package com.ixdetec.sop.api.models;

public class RawResponse {

    private final Integer code;
    private final String message;
    private final String body;

    public RawResponse(Integer code, String message, String body) {
        this.code = code;
        this.message = message;
        this.body = body;
    }

    public Integer getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getBody() {
        return body;
    }
}
