/**
 * Stand-in for small-video-record's recorder (MediaRecorderNative, which records the camera's
 * preview frames and the microphone with FFmpeg). This device has no camera to record from: the
 * stand-in keeps the preview surface it is given and, between startRecord and stopRecord (timed on
 * the system's uptime clock), "records" a placeholder video, an MP4 file that names its length,
 * into the output directory.
 */
package mabeijianxi.camera;

import android.os.SystemClock;
import android.view.SurfaceHolder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

import mabeijianxi.camera.model.MediaObject;

public class MediaRecorderNative {

    private MediaObject mediaObject;
    private SurfaceHolder surfaceHolder;
    private boolean prepared;

    public MediaRecorderNative() {
    }

    /** Where the recording goes: the directory path, the file named after the key. */
    public MediaObject setOutputDirectory(String key, String path) {
        new File(path).mkdirs();
        mediaObject = new MediaObject(key, path);
        return mediaObject;
    }

    /** The surface the camera preview would be shown on. */
    public void setSurfaceHolder(SurfaceHolder holder) {
        surfaceHolder = holder;
    }

    /**
     * This stub only marks the recorder ready: no camera or microphone is opened and nothing is
     * drawn on the surface holder, which the library's prepare uses to start the camera preview.
     */
    public void prepare() {
        prepared = true;
    }

    /** Starts recording, anew: an earlier recording of this output is dropped. */
    public void startRecord() {
        if (!prepared || mediaObject == null) {
            return;
        }
        new File(mediaObject.getOutputTempVideoPath()).delete();
        mediaObject.start(SystemClock.uptimeMillis());
    }

    /** Stops recording and writes the video file. */
    public void stopRecord() {
        if (mediaObject == null || !mediaObject.isRecording()) {
            return;
        }
        mediaObject.stop(SystemClock.uptimeMillis());
        try (FileOutputStream out = new FileOutputStream(mediaObject.getOutputTempVideoPath())) {
            out.write(placeholderVideo(mediaObject.getDuration()));
        } catch (IOException e) {
            throw new IllegalStateException("the recording could not be written", e);
        }
    }

    public void release() {
        stopRecord();
        prepared = false;
        surfaceHolder = null;
    }

    /** An MP4 "ftyp" box, then a "free" box saying how long the recording is. */
    private static byte[] placeholderVideo(int durationMs) {
        byte[] note = ("stand-in recording, " + durationMs + " ms").getBytes(StandardCharsets.UTF_8);
        ByteBuffer video = ByteBuffer.allocate(24 + 8 + note.length);
        video.putInt(24).put("ftyp".getBytes(StandardCharsets.US_ASCII)).put("isom".getBytes(StandardCharsets.US_ASCII))
                .putInt(0x200).put("isommp41".getBytes(StandardCharsets.US_ASCII));
        video.putInt(8 + note.length).put("free".getBytes(StandardCharsets.US_ASCII)).put(note);
        return video.array();
    }
}
