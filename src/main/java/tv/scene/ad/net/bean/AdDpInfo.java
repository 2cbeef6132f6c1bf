/*
 * A Parcelable pairing a landing value and its int type with an optional AdAwareAppInfo. The
 * Parcel constructor and writeToParcel mirror each other field by field, and CREATOR rebuilds
 * instances from a Parcel.
 */
package tv.scene.ad.net.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class AdDpInfo implements Parcelable {
    private String ldp;
    private int ldp_type;
    private AdAwareAppInfo dp_app;

    public static final Creator<AdDpInfo> CREATOR = new Creator<AdDpInfo>() {
        @Override
        public AdDpInfo createFromParcel(Parcel in) {
            return new AdDpInfo(in);
        }

        @Override
        public AdDpInfo[] newArray(int size) {
            return new AdDpInfo[size];
        }
    };

    public AdDpInfo() {

    }

    /**
     * Read order must match writeToParcel: string, int, then the nested parcelable.
     */
    protected AdDpInfo(Parcel in) {
        ldp = in.readString();
        ldp_type = in.readInt();
        // The nested object is loaded with AdAwareAppInfo's class loader, so its CREATOR can be
        // found when the parcel is unpacked.
        dp_app = in.readParcelable(AdAwareAppInfo.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public AdAwareAppInfo getDp_app() {
        return dp_app;
    }

    public String getLdp() {
        return ldp;
    }

    public int getLdp_type() {
        return ldp_type;
    }

    public void setDp_app(AdAwareAppInfo dp_app) {
        this.dp_app = dp_app;
    }

    public void setLdp(String ldp) {
        this.ldp = ldp;
    }

    public void setLdp_type(int ldp_type) {
        this.ldp_type = ldp_type;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ldp);
        dest.writeInt(ldp_type);
        // Passes the caller's flags through to the nested object; a null dp_app is written as null
        // and comes back as null.
        dest.writeParcelable(dp_app, flags);
    }
}
