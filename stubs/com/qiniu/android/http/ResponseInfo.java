/** Stand-in for Qiniu's upload response info: the HTTP status, or a negative code when nothing was answered. */
package com.qiniu.android.http;

public class ResponseInfo {

    /** No answer: the request could not be sent or read. */
    public static final int NetworkError = -1;
    /** The caller cancelled before the upload was sent. */
    public static final int Cancelled = -2;

    public final int statusCode;
    public final String error;

    public ResponseInfo(int statusCode, String error) {
        this.statusCode = statusCode;
        this.error = error;
    }

    public boolean isOK() {
        return statusCode == 200 && error == null;
    }

    @Override
    public String toString() {
        return "ResponseInfo{statusCode=" + statusCode + ", error=" + error + "}";
    }
}
