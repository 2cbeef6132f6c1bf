/*
 * Holds two retry numbers, a version string and a download path, and can be packed into and
 * restored from an Android Parcel.
 */
package com.data.analysis.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class EncryptUpdateBean implements Parcelable {
    /**
     * Android uses CREATOR to rebuild instances from a Parcel. newArray only allocates an empty
     * array of the given size.
     */
    public static final Parcelable.Creator<EncryptUpdateBean> CREATOR = new Parcelable.Creator<EncryptUpdateBean>() {
        @Override
        public EncryptUpdateBean createFromParcel(Parcel parcel) {
            return new EncryptUpdateBean(parcel);
        }

        @Override
        public EncryptUpdateBean[] newArray(int size) {
            return new EncryptUpdateBean[size];
        }
    };
    private int retry_fre;
    private int retry_time;
    private String eversion;
    private String download_path;

    public EncryptUpdateBean() {
    }

    /**
     * Reads in the same order that writeToParcel writes: retry_fre, eversion, download_path,
     * retry_time. Changing either order alone would put values into the wrong fields.
     */
    protected EncryptUpdateBean(Parcel parcel) {
        this.retry_fre = parcel.readInt();
        this.eversion = parcel.readString();
        this.download_path = parcel.readString();
        this.retry_time = parcel.readInt();
    }

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    public String getDownload_path() {
        return this.download_path;
    }

    public String getEversion() {
        return this.eversion;
    }

    public int getRetry_fre() {
        return this.retry_fre;
    }

    public int getRetry_time() {
        return this.retry_time;
    }

    public void setDownload_path(String download_path) {
        this.download_path = download_path;
    }

    public void setEversion(String eversion) {
        this.eversion = eversion;
    }

    public void setRetry_fre(int retry_fre) {
        this.retry_fre = retry_fre;
    }

    public void setRetry_time(int retry_time) {
        this.retry_time = retry_time;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(this.retry_fre);
        parcel.writeString(this.eversion);
        parcel.writeString(this.download_path);
        parcel.writeInt(this.retry_time);
    }
}
