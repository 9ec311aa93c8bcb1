/** Stand-in for the BQMM emoji SDK's GIF search callback. */
package com.ixdetec.bqmmsdk.sdk;

import java.util.List;

public interface IBQMMGifCallback<T> {

    void onSuccess(List<T> list);

    void onError(String message);
}
