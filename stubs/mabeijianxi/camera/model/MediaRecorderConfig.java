/**
 * Stand-in for small-video-record's recorder settings, passed to the recorder screen in an Intent.
 * The builder keeps the library's spelling, Buidler.
 */
package mabeijianxi.camera.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The stub keeps the settings but has no getters, so they can be read back only through the
 * parcel, while the library's MediaRecorderConfig has getters that its recorder screen reads.
 */
public class MediaRecorderConfig implements Parcelable {

    private final BaseMediaBitrateConfig compressConfig;
    private final BaseMediaBitrateConfig mediaBitrateConfig;
    private final int smallVideoWidth;
    private final int smallVideoHeight;
    private final int recordTimeMax;
    private final int recordTimeMin;
    private final int maxFrameRate;
    private final int captureThumbnailsTime;

    private MediaRecorderConfig(Buidler b) {
        compressConfig = b.compressConfig;
        mediaBitrateConfig = b.mediaBitrateConfig;
        smallVideoWidth = b.smallVideoWidth;
        smallVideoHeight = b.smallVideoHeight;
        recordTimeMax = b.recordTimeMax;
        recordTimeMin = b.recordTimeMin;
        maxFrameRate = b.maxFrameRate;
        captureThumbnailsTime = b.captureThumbnailsTime;
    }

    private MediaRecorderConfig(Parcel in) {
        compressConfig = in.readParcelable(BaseMediaBitrateConfig.class.getClassLoader());
        mediaBitrateConfig = in.readParcelable(BaseMediaBitrateConfig.class.getClassLoader());
        smallVideoWidth = in.readInt();
        smallVideoHeight = in.readInt();
        recordTimeMax = in.readInt();
        recordTimeMin = in.readInt();
        maxFrameRate = in.readInt();
        captureThumbnailsTime = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(compressConfig, flags);
        dest.writeParcelable(mediaBitrateConfig, flags);
        dest.writeInt(smallVideoWidth);
        dest.writeInt(smallVideoHeight);
        dest.writeInt(recordTimeMax);
        dest.writeInt(recordTimeMin);
        dest.writeInt(maxFrameRate);
        dest.writeInt(captureThumbnailsTime);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MediaRecorderConfig> CREATOR = new Creator<MediaRecorderConfig>() {
        @Override
        public MediaRecorderConfig createFromParcel(Parcel in) {
            return new MediaRecorderConfig(in);
        }

        @Override
        public MediaRecorderConfig[] newArray(int size) {
            return new MediaRecorderConfig[size];
        }
    };

    public static class Buidler {

        private BaseMediaBitrateConfig compressConfig;
        private BaseMediaBitrateConfig mediaBitrateConfig;
        private int smallVideoWidth;
        private int smallVideoHeight;
        private int recordTimeMax;
        private int recordTimeMin;
        private int maxFrameRate;
        private int captureThumbnailsTime;

        public Buidler() {
        }

        /** Compress the recording to H.264 afterwards, with this bitrate setting. */
        public Buidler doH264Compress(BaseMediaBitrateConfig config) {
            compressConfig = config;
            return this;
        }

        public Buidler setMediaBitrateConfig(BaseMediaBitrateConfig config) {
            mediaBitrateConfig = config;
            return this;
        }

        public Buidler smallVideoWidth(int width) {
            smallVideoWidth = width;
            return this;
        }

        public Buidler smallVideoHeight(int height) {
            smallVideoHeight = height;
            return this;
        }

        /** Longest recording, in milliseconds. */
        public Buidler recordTimeMax(int ms) {
            recordTimeMax = ms;
            return this;
        }

        /** Shortest recording, in milliseconds. */
        public Buidler recordTimeMin(int ms) {
            recordTimeMin = ms;
            return this;
        }

        public Buidler maxFrameRate(int fps) {
            maxFrameRate = fps;
            return this;
        }

        /** Second of the recording the thumbnail is taken from. */
        public Buidler captureThumbnailsTime(int seconds) {
            captureThumbnailsTime = seconds;
            return this;
        }

        public MediaRecorderConfig build() {
            return new MediaRecorderConfig(this);
        }
    }
}
