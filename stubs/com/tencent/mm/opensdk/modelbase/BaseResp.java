/** Stand-in for the WeChat OpenSDK's answer base type: errCode 0 is success, -2 the user cancelled. */
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseResp {

    public int errCode;
}
