/*
 * Orders camera sizes by width alone, narrowest first.
 */
package com.lordenia.zy.thirteen.ui.cameraView.camera;

import android.hardware.Camera;

import java.util.Comparator;

/**
 * Camera预览尺寸按照从小到大的顺序排列
 */
public class CameraPreviewSizeComparator implements Comparator<Camera.Size> {

    @Override
    public int compare(Camera.Size size1, Camera.Size size2) {
        // Width 640 against 1280 gives -640, so 640 sorts first.
        return size1.width - size2.width;
    }
}
