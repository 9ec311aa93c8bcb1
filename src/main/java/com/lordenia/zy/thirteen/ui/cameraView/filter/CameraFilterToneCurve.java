/*
 * Recolours camera frames through tone curves read from an .acv stream. The constructor parses the
 * curves and samples each one at inputs 0-255 as a natural cubic spline. It folds each colour
 * curve into the composite curve and uploads the result as a 256x1 RGBA texture, which the shader
 * uses to look up every channel. bindExtraTextures attaches that table on texture unit 1 for each
 * draw.
 */
package com.lordenia.zy.thirteen.ui.cameraView.filter;

import android.content.Context;
import android.opengl.GLES20;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

// 色调滤镜：按Photoshop曲线文件(.acv)调整颜色
public class CameraFilterToneCurve extends CameraFilter {

    /**
     * A channel value from 0 to 1 is the horizontal coordinate into the table, and only the
     * matching channel of that texel is kept; alpha passes through unchanged.
     */
    private static final String FRAGMENT_SHADER = ""
            + "#extension GL_OES_EGL_image_external : require\n"
            + "precision mediump float;\n"
            + "varying vec2 vTextureCoord;\n"
            + "uniform samplerExternalOES sTexture;\n"
            + "uniform sampler2D toneCurveTexture;\n"
            + "void main() {\n"
            + "    lowp vec4 color = texture2D(sTexture, vTextureCoord);\n"
            + "    lowp float r = texture2D(toneCurveTexture, vec2(color.r, 0.0)).r;\n"
            + "    lowp float g = texture2D(toneCurveTexture, vec2(color.g, 0.0)).g;\n"
            + "    lowp float b = texture2D(toneCurveTexture, vec2(color.b, 0.0)).b;\n"
            + "    gl_FragColor = vec4(r, g, b, color.a);\n"
            + "}\n";

    private final int mToneCurveLoc;
    private final int mToneCurveTexture;

    /**
     * curveFile: an .acv file (big-endian shorts: version, number of curves, then for each curve
     * its number of points and each point as output, input, 0-255). The curves are the composite
     * RGB curve, then red, green and blue.
     */
    public CameraFilterToneCurve(Context context, InputStream curveFile) {
        super(context);
        int[][][] curves;
        // The stream is closed whether or not parsing succeeds, and a read error becomes an
        // unchecked exception, so no filter is ever built from partial curves.
        try {
            curves = readCurves(curveFile);
        } catch (IOException e) {
            throw new RuntimeException("Could not read the tone curve", e);
        } finally {
            try {
                curveFile.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // A curve that is missing from the file, or that has fewer than two points, comes back as
        // the identity mapping.
        int[] rgb = curve(curves, 0);
        int[] red = curve(curves, 1);
        int[] green = curve(curves, 2);
        int[] blue = curve(curves, 3);

        // 256x1的查找表：每个通道先过自己的曲线，再过RGB总曲线
        ByteBuffer table = ByteBuffer.allocateDirect(256 * 4);
        // For example, if red maps 100 to 120 and the composite maps 120 to 130, texel 100 stores
        // red 130. The byte cast makes values above 127 negative in Java, but GL reads them back
        // as unsigned 0-255.
        for (int i = 0; i < 256; i++) {
            table.put((byte) rgb[red[i]]);
            table.put((byte) rgb[green[i]]);
            table.put((byte) rgb[blue[i]]);
            table.put((byte) 255);
        }
        // Rewinds the buffer so glTexImage2D reads from the first texel.
        table.position(0);

        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        mToneCurveTexture = textures[0];
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mToneCurveTexture);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, 256, 1, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, table);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);

        mToneCurveLoc = GLES20.glGetUniformLocation(mProgramHandle, "toneCurveTexture");
    }

    @Override
    protected String getFragmentShader() {
        return FRAGMENT_SHADER;
    }

    @Override
    protected void bindExtraTextures() {
        // The uniform takes the unit index 1, not the texture name, so unit 0 is left alone.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mToneCurveTexture);
        GLES20.glUniform1i(mToneCurveLoc, 1);
    }

    @Override
    protected void unbindExtraTextures() {
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
    }

    @Override
    public void releaseProgram() {
        GLES20.glDeleteTextures(1, new int[]{mToneCurveTexture}, 0);
        super.releaseProgram();
    }

    // 每条曲线的点，按输入值(x)排好，{x, y}
    private static int[][][] readCurves(InputStream in) throws IOException {
        // Each point is stored output first, so index 1 gets y and index 0 gets x. Points keep
        // their file order, and a stream that ends early throws EOFException.
        DataInputStream data = new DataInputStream(in);
        data.readShort(); // version
        int count = data.readShort();
        int[][][] curves = new int[count][][];
        for (int c = 0; c < count; c++) {
            int points = data.readShort();
            curves[c] = new int[points][2];
            for (int p = 0; p < points; p++) {
                curves[c][p][1] = data.readShort();
                curves[c][p][0] = data.readShort();
            }
        }
        return curves;
    }

    // 曲线在0-255每个输入上的值；文件里没有的曲线是直线
    private static int[] curve(int[][][] curves, int index) {
        int[] values = new int[256];
        if (index >= curves.length || curves[index].length < 2) {
            for (int i = 0; i < 256; i++) {
                values[i] = i;
            }
            return values;
        }
        int[][] points = curves[index];
        int n = points.length;
        double[] sd = secondDerivatives(points);
        for (int i = 0; i < 256; i++) {
            double y;
            if (i <= points[0][0]) {
                y = points[0][1];
            } else if (i >= points[n - 1][0]) {
                y = points[n - 1][1];
            } else {
                // Finds the segment with x[k] < i <= x[k+1]; the end checks above guarantee that
                // one exists.
                int k = 0;
                while (i > points[k + 1][0]) {
                    k++;
                }
                double x0 = points[k][0], x1 = points[k + 1][0];
                double y0 = points[k][1], y1 = points[k + 1][1];
                double h = x1 - x0;
                double t = (i - x0) / h;
                double a = 1 - t;
                // Cubic spline piece: a linear blend of y0 and y1 plus a curvature term. With only
                // (0,0) and (255,255), both second derivatives are 0, so i = 100 gives t ≈ 0.392
                // and y = 100.
                y = a * y0 + t * y1 + (h * h / 6) * ((a * a * a - a) * sd[k] + (t * t * t - t) * sd[k + 1]);
            }
            // The spline can overshoot between points, so the result is rounded and clamped to
            // 0-255.
            values[i] = Math.max(0, Math.min(255, (int) Math.round(y)));
        }
        return values;
    }

    // 自然三次样条在各点上的二阶导数
    private static double[] secondDerivatives(int[][] points) {
        int n = points.length;
        // Both arrays start at zero, so sd[n-1] stays 0 at the natural end, and u[0] = 0 makes
        // sd[0] come out 0 as well.
        double[] sd = new double[n];
        double[] u = new double[n];
        // Forward sweep of the tridiagonal system: each inner point eliminates the previous
        // unknown, keeping its factor in sd[i] and its right-hand side in u[i]. slope is the
        // change in slope across point i.
        for (int i = 1; i < n - 1; i++) {
            double sig = (double) (points[i][0] - points[i - 1][0]) / (points[i + 1][0] - points[i - 1][0]);
            double p = sig * sd[i - 1] + 2;
            sd[i] = (sig - 1) / p;
            double slope = (double) (points[i + 1][1] - points[i][1]) / (points[i + 1][0] - points[i][0])
                    - (double) (points[i][1] - points[i - 1][1]) / (points[i][0] - points[i - 1][0]);
            u[i] = (6 * slope / (points[i + 1][0] - points[i - 1][0]) - sig * u[i - 1]) / p;
        }
        // Back-substitution from the right end. With two points the forward loop is skipped and sd
        // stays all zero, which gives a straight line.
        for (int k = n - 2; k >= 0; k--) {
            sd[k] = sd[k] * sd[k + 1] + u[k];
        }
        return sd;
    }
}
