/*
 * Carries an audio clip's url and duration between Android components, either as a Parcelable or
 * through Java serialization.
 */
package com.zenberio.chat.ui.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class AudioEntity implements Parcelable, Serializable {
    private String url;
    private long duration;//音频时长

    public AudioEntity(){

    }

    /**
     * Lets Android rebuild instances, and arrays of them, from a Parcel; the field reading itself
     * is done by the parcel constructor.
     */
    public static final Creator<AudioEntity> CREATOR = new Creator<AudioEntity>() {
        @Override
        public AudioEntity createFromParcel(Parcel source) {
            return new AudioEntity(source);
        }

        @Override
        public AudioEntity[] newArray(int size) {
            return new AudioEntity[size];
        }
    };
    /**
     * Must read url and then duration, the same order writeToParcel writes them, or each value
     * lands in the wrong field.
     */
    protected AudioEntity(Parcel in) {
        this.url = in.readString();
        this.duration = in.readLong();
    }
    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }



    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.url);
        dest.writeLong(this.duration);
    }
}
