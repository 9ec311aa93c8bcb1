/*
 * Orders camera sizes by width alone, widest first.
 */
package com.lordenia.zy.thirteen.ui.cameraView.camera;

import android.hardware.Camera;

import java.util.Comparator;

/**
 * Camera图片尺寸按照从大到小的顺序排列
 */
public class CameraPictureSizeComparator implements Comparator<Camera.Size> {

    @Override
    public int compare(Camera.Size size1, Camera.Size size2) {
        // Equal widths return 0 whatever the heights.
        return size2.width - size1.width;
    }
}
