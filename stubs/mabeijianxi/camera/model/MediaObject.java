/**
 * Stand-in for small-video-record's recording: its output file and how long it is (in
 * milliseconds, counted up to now while it is being recorded).
 */
package mabeijianxi.camera.model;

import java.io.File;

public class MediaObject {

    private final String key;
    private final String outputDirectory;
    private long startTime = -1;
    private int duration;

    public MediaObject(String key, String outputDirectory) {
        this.key = key;
        this.outputDirectory = outputDirectory;
    }

    public int getDuration() {
        return isRecording() ? (int) (android.os.SystemClock.uptimeMillis() - startTime) : duration;
    }

    /** The recorded video file. */
    public String getOutputTempVideoPath() {
        return new File(outputDirectory, key + ".mp4").getPath();
    }

    /** Called by the recorder. */
    public void start(long now) {
        startTime = now;
        duration = 0;
    }

    /** Called by the recorder. */
    public void stop(long now) {
        duration = (int) (now - startTime);
        startTime = -1;
    }

    public boolean isRecording() {
        return startTime >= 0;
    }
}
