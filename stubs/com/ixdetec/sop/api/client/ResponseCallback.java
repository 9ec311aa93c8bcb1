/** Stand-in for the emoji SDK's open-API callback: the raw answer of a call, or why it failed. */
package com.ixdetec.sop.api.client;

import com.ixdetec.sop.api.models.RawResponse;

public interface ResponseCallback {

    void onResponse(RawResponse response);

    void onFailure(Throwable throwable);
}
