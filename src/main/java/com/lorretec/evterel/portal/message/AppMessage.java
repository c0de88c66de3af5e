/*
 * Holds one pushed application message and lets it pass between Android components as a
 * Parcelable. writeToParcel and the Parcel constructor must stay in step. Strings are written and
 * read in the same order. Content is preceded by its length, or -1 for null, and each enum is sent
 * as its ordinal, or -1 for null. statusFlag is not written to the parcel, so a copy rebuilt from
 * a parcel has it false.
 */
package com.lorretec.evterel.portal.message;

import LordaVik.MsgFormat;
import LordaVik.MsgMode;

import android.os.Parcel;
import android.os.Parcelable;

public class AppMessage implements Parcelable{

    private String msgId;
    private String appId;
    private String title;
    /**
     * Held by reference: the constructor, getter and setter all pass the same array without
     * copying it.
     */
    private byte[] content;
    private MsgMode mode;
    private MsgFormat format;
    private String pushTime;
    /**
     * MessageDAO stores this as 1 or 0. It is left out of the parcel.
     */
    private boolean statusFlag;

    public AppMessage(){

    }

    public AppMessage(String msgId, String appId, String title, byte[] content, MsgMode mode, MsgFormat format, String pushTime,boolean statusFlag) {
        this.msgId = msgId;
        this.appId = appId;
        this.title = title;
        this.content = content;
        this.mode = mode;
        this.format = format;
        this.pushTime = pushTime;
        this.statusFlag=statusFlag;
    }

    //<editor-fold desc="Geter/Seter">
    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public byte[] getContent() {
        return content;
    }

    public void setContent(byte[] content) {
        this.content = content;
    }

    public MsgMode getMode() {
        return mode;
    }

    public void setMode(MsgMode mode) {
        this.mode = mode;
    }

    public MsgFormat getFormat() {
        return format;
    }

    public void setFormat(MsgFormat format) {
        this.format = format;
    }

    public String getPushTime() {
        return pushTime;
    }

    public void setPushTime(String pushTime) {
        this.pushTime = pushTime;
    }

    public boolean isStatusFlag() {
        return statusFlag;
    }

    public void setStatusFlag(boolean statusFlag) {
        this.statusFlag = statusFlag;
    }

    //</editor-fold>

    @Override
    public String toString() {
        // Only the app and message IDs appear, e.g. "AppMessage[app1,m42]".
        StringBuffer buffer=new StringBuffer();
        buffer.append("AppMessage[");
        buffer.append(appId);
        buffer.append(',');
        buffer.append(msgId);
        buffer.append(']');
        return buffer.toString();
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.msgId);
        dest.writeString(this.appId);
        dest.writeString(this.title);
        // The reader uses this prefix to decide how to read the array that follows. -1 marks a
        // null array; otherwise it is the byte count, e.g. 3 for a three-byte payload.
        dest.writeInt(this.content == null ? -1 : this.content.length);
        dest.writeByteArray(this.content);
        // Enums travel as ordinals, so sender and receiver need the same constant order in MsgMode
        // and MsgFormat; e.g. the third constant is sent as 2.
        dest.writeInt(this.mode == null ? -1 : this.mode.ordinal());
        dest.writeInt(this.format == null ? -1 : this.format.ordinal());
        dest.writeString(this.pushTime);
    }

    public static final Parcelable.Creator<AppMessage> CREATOR = new Parcelable.Creator<AppMessage>() {
        public AppMessage createFromParcel(Parcel source) {
            return new AppMessage(source);
        }

        public AppMessage[] newArray(int size) {
            return new AppMessage[size];
        }
    };

    public AppMessage(Parcel source) {
        this.msgId = source.readString();
        this.appId = source.readString();
        this.title = source.readString();
        int contentLength = source.readInt();
        // A negative prefix means null was written; createByteArray reads the array's own encoded
        // length and yields null for it.
        if (contentLength < 0) {
            this.content = source.createByteArray();
        } else {
            // Sized from the prefix so readByteArray can fill it. The prefix must equal the length
            // encoded with the array itself.
            this.content = new byte[contentLength];
            source.readByteArray(this.content);
        }
        int modeOrdinal = source.readInt();
        // -1 restores null. Any other value indexes the local enum constants, so an ordinal past
        // the end throws.
        this.mode = modeOrdinal < 0 ? null : MsgMode.values()[modeOrdinal];
        int formatOrdinal = source.readInt();
        this.format = formatOrdinal < 0 ? null : MsgFormat.values()[formatOrdinal];
        // Last value read. statusFlag keeps its default false because it was never written.
        this.pushTime=source.readString();
    }
}
