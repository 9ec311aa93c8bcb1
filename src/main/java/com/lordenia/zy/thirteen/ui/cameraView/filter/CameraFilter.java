/*
 * Wraps a GLES 2.0 program that draws the camera's external OES texture onto a quad. The
 * constructor compiles and links the shaders and looks up attribute and uniform locations, so it
 * must run with a GL context current. onDraw binds the program, texture, matrices and vertex
 * arrays, draws a triangle strip, then unbinds. Subclasses change the look by supplying another
 * fragment shader and binding their own extra textures around the draw.
 */
package com.lordenia.zy.thirteen.ui.cameraView.filter;

import android.content.Context;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import java.nio.FloatBuffer;

// 普通滤镜：把相机的OES纹理原样画出来
public class CameraFilter implements IFilter {

    /**
     * Shared with subclasses: the position is transformed by uMVPMatrix, and the texture
     * coordinate by uTexMatrix, whose xy becomes the sampling point.
     */
    protected static final String VERTEX_SHADER = ""
            + "uniform mat4 uMVPMatrix;\n"
            + "uniform mat4 uTexMatrix;\n"
            + "attribute vec4 aPosition;\n"
            + "attribute vec4 aTextureCoord;\n"
            + "varying vec2 vTextureCoord;\n"
            + "void main() {\n"
            + "    gl_Position = uMVPMatrix * aPosition;\n"
            + "    vTextureCoord = (uTexMatrix * aTextureCoord).xy;\n"
            + "}\n";

    /**
     * Needs the external image extension and samplerExternalOES, since an external OES texture
     * cannot be sampled through sampler2D.
     */
    private static final String FRAGMENT_SHADER = ""
            + "#extension GL_OES_EGL_image_external : require\n"
            + "precision mediump float;\n"
            + "varying vec2 vTextureCoord;\n"
            + "uniform samplerExternalOES sTexture;\n"
            + "void main() {\n"
            + "    gl_FragColor = texture2D(sTexture, vTextureCoord);\n"
            + "}\n";

    protected Context mContext;
    protected int mProgramHandle;
    protected int mTextureWidth;
    protected int mTextureHeight;
    private int muMVPMatrixLoc;
    private int muTexMatrixLoc;
    private int maPositionLoc;
    private int maTextureCoordLoc;
    private int muTextureLoc;

    // 需在GL线程里创建
    public CameraFilter(Context context) {
        mContext = context;
        // getFragmentShader is overridable and called from this constructor, so a subclass's
        // version runs before that subclass's own fields are set; it should return a constant.
        mProgramHandle = createProgram(VERTEX_SHADER, getFragmentShader());
        // Locations are looked up by name; a uniform that a subclass shader drops comes back as
        // -1, and GL ignores uniform calls on -1.
        maPositionLoc = GLES20.glGetAttribLocation(mProgramHandle, "aPosition");
        maTextureCoordLoc = GLES20.glGetAttribLocation(mProgramHandle, "aTextureCoord");
        muMVPMatrixLoc = GLES20.glGetUniformLocation(mProgramHandle, "uMVPMatrix");
        muTexMatrixLoc = GLES20.glGetUniformLocation(mProgramHandle, "uTexMatrix");
        muTextureLoc = GLES20.glGetUniformLocation(mProgramHandle, "sTexture");
    }

    // 片元着色器，子类换成自己的
    protected String getFragmentShader() {
        return FRAGMENT_SHADER;
    }

    @Override
    public int getTextureTarget() {
        return GLES11Ext.GL_TEXTURE_EXTERNAL_OES;
    }

    @Override
    public void setTextureSize(int width, int height) {
        mTextureWidth = width;
        mTextureHeight = height;
    }

    /**
     * Draws the quad of vertexCount vertices that starts at vertex flip of the vertex data (0 for
     * the quad as it is, or the first vertex of its mirrored copy).
     */
    @Override
    public void onDraw(float[] mvpMatrix, FloatBuffer vertexBuffer, int flip, int coordsPerVertex,
                       int vertexStride, int vertexCount, float[] texMatrix, FloatBuffer texBuffer,
                       int textureId, int texStride) {
        GLES20.glUseProgram(mProgramHandle);

        // Unit 0 holds the camera texture and sTexture is pointed at it, so extra textures bound
        // by subclasses must use other units.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(getTextureTarget(), textureId);
        GLES20.glUniform1i(muTextureLoc, 0);

        GLES20.glUniformMatrix4fv(muMVPMatrixLoc, 1, false, mvpMatrix, 0);
        GLES20.glUniformMatrix4fv(muTexMatrixLoc, 1, false, texMatrix, 0);

        GLES20.glEnableVertexAttribArray(maPositionLoc);
        GLES20.glVertexAttribPointer(maPositionLoc, coordsPerVertex, GLES20.GL_FLOAT, false, vertexStride, vertexBuffer);
        GLES20.glEnableVertexAttribArray(maTextureCoordLoc);
        // Texture coordinates are always two floats each; only the position size comes from
        // coordsPerVertex.
        GLES20.glVertexAttribPointer(maTextureCoordLoc, 2, GLES20.GL_FLOAT, false, texStride, texBuffer);

        bindExtraTextures();
        // With flip 0 and vertexCount 4, vertices 0 to 3 form the quad; with flip 4 the same count
        // draws vertices 4 to 7, the second copy.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, flip, vertexCount);
        unbindExtraTextures();

        GLES20.glDisableVertexAttribArray(maPositionLoc);
        GLES20.glDisableVertexAttribArray(maTextureCoordLoc);
        // Unbinding and glUseProgram(0) leave no program or texture bound for the next user of the
        // context.
        GLES20.glBindTexture(getTextureTarget(), 0);
        GLES20.glUseProgram(0);
    }

    // 子类在绘制前绑定自己的纹理
    protected void bindExtraTextures() {
    }

    protected void unbindExtraTextures() {
    }

    @Override
    public void releaseProgram() {
        GLES20.glDeleteProgram(mProgramHandle);
        // -1 marks the program as gone, so drawing must stop before this is called.
        mProgramHandle = -1;
    }

    protected static int createProgram(String vertexSource, String fragmentSource) {
        int vertexShader = loadShader(GLES20.GL_VERTEX_SHADER, vertexSource);
        int fragmentShader = loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource);
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, vertexShader);
        GLES20.glAttachShader(program, fragmentShader);
        GLES20.glLinkProgram(program);
        int[] linked = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, linked, 0);
        // On link failure the info log is read before the program is deleted, and the log goes
        // into the thrown exception.
        if (linked[0] != GLES20.GL_TRUE) {
            String log = GLES20.glGetProgramInfoLog(program);
            GLES20.glDeleteProgram(program);
            throw new RuntimeException("Could not link program: " + log);
        }
        // 链接后着色器对象就不需要了
        GLES20.glDeleteShader(vertexShader);
        GLES20.glDeleteShader(fragmentShader);
        return program;
    }

    private static int loadShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] compiled = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);
        // A failed compile throws with the shader type constant and the GL info log; the failed
        // shader is deleted first.
        if (compiled[0] == 0) {
            String log = GLES20.glGetShaderInfoLog(shader);
            GLES20.glDeleteShader(shader);
            throw new RuntimeException("Could not compile shader " + type + ": " + log);
        }
        return shader;
    }
}
