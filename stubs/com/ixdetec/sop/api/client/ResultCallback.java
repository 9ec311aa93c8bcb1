/** Stand-in for the emoji SDK's result callback: the parsed answer of a call, or why it failed. */
package com.ixdetec.sop.api.client;

import com.ixdetec.sop.api.models.ApiResponse;

public interface ResultCallback<T> {

    void onSuccess(ApiResponse<T> response);

    void onFailure(Throwable throwable);
}
