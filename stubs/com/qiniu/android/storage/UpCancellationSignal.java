/** Stand-in for Qiniu's cancellation signal, asked before the upload is sent. */
package com.qiniu.android.storage;

public interface UpCancellationSignal {

    boolean isCancelled();
}
