/*
 * Holds one push notification message: Gson fills it from JSON through the SerializedName keys,
 * and Android passes it between components as a Parcelable. The Parcel constructor must read
 * values in exactly the order writeToParcel writes them, because a Parcel carries no field names.
 * Enum fields travel as their ordinal, with -1 standing for null, so the order of enum constants
 * is part of the parcel format. Each nested type has its own read constructor, writeToParcel and
 * CREATOR, and the outer class calls them for its nested fields. Lombok generates the accessors
 * and the equality and string methods.
 */
package com.community.app.net.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.community.app.statsevent.PushEvent;
import com.google.gson.annotations.SerializedName;

import java.util.Arrays;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Data
public class NoticMsg implements Parcelable {

    /**
     * Written as the first value of every parcel; the reader consumes it without comparing it, so
     * changing it changes no read path.
     */
    public static final String PARCEL_VERSION = "parcel_0.4";

    @Getter
    public enum MsgType {
        /**
         * Gson maps the JSON "type" values "1" and "2" to NEWS and UNREAD_MESSAGE, but a parcel
         * stores only the ordinal, so reordering the constants changes what existing parcels
         * decode to.
         */
        @SerializedName("1")
                NEWS,
        @SerializedName("2") UNREAD_MESSAGE
    }

    /*
     * 消息的来源
     */
    public PushEvent.PushSource source;

    public String msgId;
    public String title;
    public String text;
    @SerializedName("type")
    public MsgType msgType;
    @SerializedName("news")
    public NoticNews noticNews;

    public String link;
    public String icon;
    public String picture;

    /**
     * 通知分组
     */
    public String group;

    /*
     * ttl为time to live [存活时间]
     */
    public int ttl;

    public int mtl;

    /**
     * 延迟执行
     */
    public int delay;

    /*
     * channel信息主要是为了显示信息的的分类目录。
     */
    public String channelId;
    public String channelName;
    public String channelDesc;

    /**
     * 通知自带按钮
     * 用于执行预设的操作，目前定义了2个
     * open:        打开
     * nointerest:  不感兴趣
     */
    public NoticAction[] actions;

    public ShowPlan showPlan;

    /**
     * 支持本地预下载
     */
    public boolean prefetch;

    /**
     * Gson can create the object through this no-argument constructor and then set the fields from
     * JSON.
     */
    public NoticMsg() {}

    @Getter
    @Setter
    @ToString
    @EqualsAndHashCode
    public static class NoticNews implements Parcelable {
        public long contentId;

        /**
         * Reads the single long that writeToParcel writes, so both sides stay in step.
         */
        public NoticNews(Parcel in) {
            contentId = in.readLong();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(contentId);
        }

        public static final Creator<NoticNews> CREATOR = new Creator<NoticNews>() {
            @Override
            public NoticNews createFromParcel(Parcel in) {
                return new NoticNews(in);
            }

            @Override
            public NoticNews[] newArray(int size) {
                return new NoticNews[size];
            }
        };
    }

    @Data
    public static class NoticAction implements Parcelable {

        public static final String ACTION_OPEN = "open";
        public static final String ACTION_NOINTEREST = "nointerest";

        public String name;
        public String title;

        /**
         * Reads name and then title, the same order writeToParcel uses below.
         */
        public NoticAction(Parcel in) {
            name = in.readString();
            title = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(name);
            dest.writeString(title);
        }

        public static final Creator<NoticAction> CREATOR = new Creator<NoticAction>() {
            @Override
            public NoticAction createFromParcel(Parcel in) {
                return new NoticAction(in);
            }

            @Override
            public NoticAction[] newArray(int size) {
                return new NoticAction[size];
            }
        };
    }

    /**
     * now:     立即
     * wakeup:  屏幕亮起来
     * unlock:  解锁
     */
    @Getter
    public enum ShowWhenType implements Parcelable {
        @SerializedName("now") NOW,
        @SerializedName("wakeup") WAKEUP,
        @SerializedName("unlock") UNLOCK;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Only the ordinal is stored, for example 1 for WAKEUP, so the constant order is part
            // of the format.
            dest.writeInt(this.ordinal());
        }

        public static final Creator<ShowWhenType> CREATOR = new Creator<ShowWhenType>() {
            @Override
            public ShowWhenType createFromParcel(Parcel in) {
                // The int indexes values() with no range check, so a value outside 0 to 2 throws
                // ArrayIndexOutOfBoundsException.
                return ShowWhenType.values()[in.readInt()];
            }

            @Override
            public ShowWhenType[] newArray(int size) {
                return new ShowWhenType[size];
            }
        };
    }

    /**
     * 通知显示计划
     */
    @Data
    public static class ShowPlan implements Parcelable {

        /*
         * 何时显示
         */
        @SerializedName("valid_ts")
        public long validTs;
        @SerializedName("before_ts")
        public long beforeTs;
        public ShowWhenType type;

        /**
         * Reads validTs, beforeTs and type in the order writeToParcel writes them.
         */
        public ShowPlan(Parcel in) {
            validTs = in.readLong();
            beforeTs = in.readLong();
            // Delegates to the CREATOR of ShowWhenType, which rebuilds the constant from its
            // ordinal.
            type = in.readParcelable(ShowWhenType.class.getClassLoader());
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(validTs);
            dest.writeLong(beforeTs);
            dest.writeParcelable(type, flags);
        }

        public static final Creator<ShowPlan> CREATOR = new Creator<ShowPlan>() {
            @Override
            public ShowPlan createFromParcel(Parcel in) {
                return new ShowPlan(in);
            }

            @Override
            public ShowPlan[] newArray(int size) {
                return new ShowPlan[size];
            }
        };
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The version string comes first and the fields follow in a fixed order that the Parcel
        // constructor mirrors.
        dest.writeString(PARCEL_VERSION);

        dest.writeString(msgId);
        dest.writeString(title);
        dest.writeString(text);
        // A null msgType is written as -1; otherwise the ordinal is written, for example 1 for
        // UNREAD_MESSAGE.
        dest.writeInt((msgType == null ? -1 : msgType.ordinal()));
        dest.writeParcelable(noticNews, flags);

        dest.writeString(link);
        dest.writeString(icon);
        dest.writeString(picture);

        // Same ordinal-or-minus-one encoding as msgType, and the reader decodes it the same way.
        dest.writeInt((source == null ? -1 : source.ordinal()));

        dest.writeInt(ttl);
        dest.writeInt(mtl);
        dest.writeInt(delay);
        dest.writeString(channelId);
        dest.writeString(channelName);
        dest.writeString(channelDesc);

        // Writes the array length and then each element with its class name, so the reader can
        // find NoticAction through the given class loader.
        dest.writeParcelableArray(actions, 0);
        dest.writeString(group);
    }

    public NoticMsg(Parcel in) {
        // parcel format version, read and not checked
        in.readString();

        msgId = in.readString();
        title = in.readString();
        text = in.readString();
        final int readInt = in.readInt();
        // -1 becomes null; any other value indexes values() directly, so an unknown ordinal throws
        // instead of becoming null.
        msgType = (readInt == -1 ? null : MsgType.values()[readInt]);
        noticNews = in.readParcelable(NoticNews.class.getClassLoader());

        link = in.readString();
        icon = in.readString();
        picture = in.readString();

        final int sourceOrdinal = in.readInt();
        // Decoded like msgType: -1 becomes null, and other values index PushSource.values().
        source = (sourceOrdinal == -1 ? null : PushEvent.PushSource.values()[sourceOrdinal]);

        ttl = in.readInt();
        mtl = in.readInt();
        delay = in.readInt();
        channelId = in.readString();
        channelName = in.readString();
        channelDesc = in.readString();

        // readParcelableArray returns a Parcelable[], not a NoticAction[], so each element is cast
        // into a new typed array; if the result is null, actions stays null.
        Parcelable[] p = in.readParcelableArray(
                NoticAction.class.getClassLoader());
        if (p != null) {
            actions = new NoticAction[p.length];
            for (int i = 0; i < p.length; ++i) {
                actions[i] = (NoticAction) p[i];
            }
        }

        // Group is read last because writeToParcel writes it last.
        group = in.readString();
    }

    /**
     * Android calls this CREATOR to rebuild a NoticMsg through the Parcel constructor.
     */
    public static final Creator<NoticMsg> CREATOR = new Creator<NoticMsg>() {
        @Override
        public NoticMsg createFromParcel(Parcel in) {
            return new NoticMsg(in);
        }

        @Override
        public NoticMsg[] newArray(int size) {
            return new NoticMsg[size];
        }
    };
}
