/** Stand-in for Getui's pass-through push message. */
package com.igexin.sdk.message;

/**
 * No task or message id, unlike Getui's.
 */
public class GTTransmitMessage {

    private final byte[] payload;
    private final String pkgName;
    private final String clientId;

    public GTTransmitMessage(byte[] payload, String pkgName, String clientId) {
        this.payload = payload;
        this.pkgName = pkgName;
        this.clientId = clientId;
    }

    public byte[] getPayload() {
        return payload;
    }

    public String getPkgName() {
        return pkgName;
    }

    public String getClientId() {
        return clientId;
    }
}
