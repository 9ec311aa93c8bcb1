/** Stand-in for small-video-record's bitrate setting: the encoding mode, passed with the recorder config. */
package mabeijianxi.camera.model;

import android.os.Parcel;
import android.os.Parcelable;

public class BaseMediaBitrateConfig implements Parcelable {

    static final int MODE_VBR = 1;
    static final int MODE_CBR = 2;
    static final int MODE_AUTO_VBR = 3;

    protected int mode;

    protected BaseMediaBitrateConfig() {
    }

    protected BaseMediaBitrateConfig(Parcel in) {
        mode = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mode);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<BaseMediaBitrateConfig> CREATOR = new Creator<BaseMediaBitrateConfig>() {
        @Override
        public BaseMediaBitrateConfig createFromParcel(Parcel in) {
            return new BaseMediaBitrateConfig(in);
        }

        @Override
        public BaseMediaBitrateConfig[] newArray(int size) {
            return new BaseMediaBitrateConfig[size];
        }
    };
}
