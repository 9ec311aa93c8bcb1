package com.lordenia.zy.thirteen.ui.cameraView.filter;

import java.nio.FloatBuffer;

// Camera图像处理滤镜接口
public interface IFilter {

    // 获取纹理Target，2D或Oes
    public int getTextureTarget();

    // 设置输入纹理尺寸
    public void setTextureSize(int width, int height);

    // 处理绘制的函数
    public void onDraw(float[] mvpMatrix,
                       FloatBuffer vertexBuffer,
                       int flip,
                       int coordsPerVertex,
                       int vertexStride,
                       int vertexCount,
                       float[] texMatrix,
                       FloatBuffer texBuffer,
                       int textureId,
                       int texStride);

    // 释放OpenGL程序句柄
    public void releaseProgram();
}
