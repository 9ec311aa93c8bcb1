/** Stand-in for Getui's feedback receipt (action 10006). */
package com.igexin.sdk.message;

public class FeedbackCmdMessage extends GTCmdMessage {

    private final String result;
    private final long timeStamp;
    private final String clientId;

    public FeedbackCmdMessage(String result, long timeStamp, String clientId) {
        super(10006);
        this.result = result;
        this.timeStamp = timeStamp;
        this.clientId = clientId;
    }

    public String getResult() {
        return result;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public String getClientId() {
        return clientId;
    }
}
