/*
 * Static factory for camera filters: ToneCurve builds a tone-curve filter from a raw resource
 * picked by a static cycling index, and any other type builds a plain CameraFilter.
 */
package com.lordenia.zy.thirteen.ui.cameraView.filter;

import android.content.Context;

// 滤镜管理类
public class FilterManager {

    // 滤镜类型枚举
    public static enum FilterType {
        Normal,              // 普通滤镜
        ToneCurve            // 色调滤镜
    }

    // 当前的色调曲线索引
    private static int mCurveIndex = 0;

    // 色调曲线资源数组
    private static int[] mCurveArrays = new int[] {
    };


    private FilterManager() {
    }

    // 根据类型获取滤镜实例
    public static IFilter getCameraFilter(FilterType type, Context context) {
        CameraFilter filter = null;
        switch (type) {
            case ToneCurve:
                // The index advances before use, so successive calls give 1, 2, … 10, then wrap to
                // 0.
                mCurveIndex++;
                if (mCurveIndex > 10) {
                    mCurveIndex = 0;
                }
                filter = new CameraFilterToneCurve(context, context.getResources().openRawResource(mCurveArrays[mCurveIndex]));
                break;

            default:
                filter = new CameraFilter(context);
                break;

        }
        return filter;
    }
}
