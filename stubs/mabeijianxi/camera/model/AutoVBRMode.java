/** Stand-in for small-video-record's automatic variable bitrate setting. */
package mabeijianxi.camera.model;

import android.os.Parcel;

public class AutoVBRMode extends BaseMediaBitrateConfig {

    public AutoVBRMode() {
        mode = MODE_AUTO_VBR;
    }

    protected AutoVBRMode(Parcel in) {
        super(in);
    }

    public static final Creator<AutoVBRMode> CREATOR = new Creator<AutoVBRMode>() {
        @Override
        public AutoVBRMode createFromParcel(Parcel in) {
            return new AutoVBRMode(in);
        }

        @Override
        public AutoVBRMode[] newArray(int size) {
            return new AutoVBRMode[size];
        }
    };
}
