/*
 * Callback interface that receives an Android Message to process.
 */
package com.lordenia.zy.thirteen.ui.cameraView.camera;

import android.os.Message;

public interface CommonHandlerListener {
    void handleMessage(Message msg);
}
