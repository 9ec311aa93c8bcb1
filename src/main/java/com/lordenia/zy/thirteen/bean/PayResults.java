/*
 * Reads the status and the signed result out of a payment result map once, at construction, and
 * exposes them as read-only values.
 */
package com.lordenia.zy.thirteen.bean;

import java.util.Map;

/**
 * Result of an Alipay payment, read from the map that PayTask.payV2 returns. resultStatus "9000"
 * means paid; result is the signed answer the server should verify.
 */
public class PayResults {

    private String resultStatus;
    private String result;

    /**
     * rawResult must not be null. A missing key leaves its field null, and later changes to the
     * map are not seen.
     */
    public PayResults(Map<String, String> rawResult) {
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
