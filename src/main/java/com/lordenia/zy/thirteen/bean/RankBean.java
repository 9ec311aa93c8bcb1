/*
 * Holds one ranking board and the viewer's own place, and can be written to a Parcel and rebuilt
 * from it. Each class writes its fields in writeToParcel and reads them back in its Parcel
 * constructor. Both sides must use the same order and types, or values land in the wrong fields.
 * The outer class writes the ranked list first and the own-place object second, each through the
 * typed Parcel helpers, which record null.
 */
package com.lordenia.zy.thirteen.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * A gift ranking board (GET v13/gifts-ranking-lists?rank_type=...): the users in rank order and
 * the current user's own place. Parcelable, because the find page hands two boards to
 * RankDetailActivity in an Intent.
 */
public class RankBean implements Parcelable {

    private List<DataBean> data;
    private OtherDataBean otherData;

    /**
     * Kept public beside the protected Parcel constructor so the class can still be built without
     * a Parcel.
     */
    public RankBean() {
    }

    protected RankBean(Parcel in) {
        // createTypedArrayList reads back what writeTypedList wrote, so a null list comes back as
        // null rather than empty.
        data = in.createTypedArrayList(DataBean.CREATOR);
        // readTypedObject first reads the presence marker that writeTypedObject wrote, so a null
        // otherData survives the trip.
        otherData = in.readTypedObject(OtherDataBean.CREATOR);
    }

    public List<DataBean> getData() {
        return data;
    }

    public OtherDataBean getOtherData() {
        return otherData;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match the constructor above: the list first, then the own place.
        dest.writeTypedList(data);
        dest.writeTypedObject(otherData, flags);
    }

    /**
     * Android finds this public static final field by name when it rebuilds a RankBean from a
     * Parcel.
     */
    public static final Creator<RankBean> CREATOR = new Creator<RankBean>() {
        @Override
        public RankBean createFromParcel(Parcel in) {
            return new RankBean(in);
        }

        @Override
        public RankBean[] newArray(int size) {
            return new RankBean[size];
        }
    };

    /**
     * One ranked user; sex "0" is a man, diamonds is the amount that placed them.
     */
    public static class DataBean implements Parcelable {

        private int user_id;
        private String nickname;
        private String avatar;
        private String sex;
        private String diamonds;

        /**
         * Reads in exactly the order used by writeToParcel below: user_id, nickname, avatar, sex,
         * diamonds.
         */
        protected DataBean(Parcel in) {
            user_id = in.readInt();
            nickname = in.readString();
            avatar = in.readString();
            sex = in.readString();
            diamonds = in.readString();
        }

        public int getUser_id() {
            return user_id;
        }

        public String getNickname() {
            return nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getSex() {
            return sex;
        }

        public String getDiamonds() {
            return diamonds;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Adding a field means writing it here and reading it at the same position in the
            // Parcel constructor.
            dest.writeInt(user_id);
            dest.writeString(nickname);
            dest.writeString(avatar);
            dest.writeString(sex);
            dest.writeString(diamonds);
        }

        public static final Creator<DataBean> CREATOR = new Creator<DataBean>() {
            @Override
            public DataBean createFromParcel(Parcel in) {
                return new DataBean(in);
            }

            @Override
            public DataBean[] newArray(int size) {
                return new DataBean[size];
            }
        };
    }

    /**
     * The current user's place on this board and the diamonds behind it.
     */
    public static class OtherDataBean implements Parcelable {

        /**
         * Both are strings, written and read with writeString and readString in this order.
         */
        private String self_rank;
        private String self_diamonds;

        protected OtherDataBean(Parcel in) {
            self_rank = in.readString();
            self_diamonds = in.readString();
        }

        public String getSelf_rank() {
            return self_rank;
        }

        public String getSelf_diamonds() {
            return self_diamonds;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(self_rank);
            dest.writeString(self_diamonds);
        }

        /**
         * RankBean's readTypedObject uses this to rebuild the own-place object.
         */
        public static final Creator<OtherDataBean> CREATOR = new Creator<OtherDataBean>() {
            @Override
            public OtherDataBean createFromParcel(Parcel in) {
                return new OtherDataBean(in);
            }

            @Override
            public OtherDataBean[] newArray(int size) {
                return new OtherDataBean[size];
            }
        };
    }
}
