/*
 * Makes a key and a value Parcelable. writeToParcel and the Parcel constructor are the two halves
 * of one round trip, and CREATOR links them.
 */
package tv.scene.ad.net.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One extra (key and value) handed to the app that an ad starts.
 */
public class AppParams implements Parcelable {
    private String key;
    private String value;

    /**
     * Android looks this field up by its name, CREATOR; newArray makes arrays of AppParams.
     */
    public static final Creator<AppParams> CREATOR = new Creator<AppParams>() {
        @Override
        public AppParams createFromParcel(Parcel in) {
            return new AppParams(in);
        }

        @Override
        public AppParams[] newArray(int size) {
            return new AppParams[size];
        }
    };

    /**
     * Leaves both strings null. Parcel writes and reads null strings, so an empty instance
     * survives the round trip.
     */
    public AppParams() {

    }

    /**
     * Reads key then value, the order writeToParcel writes them.
     */
    protected AppParams(Parcel in) {
        key = in.readString();
        value = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A field added later must go at the same position here and in the Parcel constructor, or
        // every value after it is read shifted.
        dest.writeString(key);
        dest.writeString(value);
    }
}
