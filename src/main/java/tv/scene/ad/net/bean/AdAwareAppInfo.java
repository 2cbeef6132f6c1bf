/*
 * A Parcelable record holding an app's name, package name, class name, action, start type, URL and
 * a list of AppParams entries. The Parcel constructor and writeToParcel are the two halves of one
 * round trip: each writes or reads the same fields in the same order, so a Parcel produced by one
 * can be rebuilt by the other. CREATOR is the entry point Android uses to rebuild instances and
 * arrays.
 */
package tv.scene.ad.net.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class AdAwareAppInfo implements Parcelable {
    private String name;
    private String pkgname;
    private String class_name;
    private String action;
    private int start_type;
    private String url;

    public String getAction() {
        return action;
    }

    public List<AppParams> getApp_ext() {
        return app_ext;
    }

    public String getClass_name() {
        return class_name;
    }

    public String getName() {
        return name;
    }

    public String getPkgname() {
        return pkgname;
    }

    public int getStart_type() {
        return start_type;
    }

    public String getUrl() {
        return url;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setApp_ext(List<AppParams> app_ext) {
        this.app_ext = app_ext;
    }

    public void setClass_name(String class_name) {
        this.class_name = class_name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPkgname(String pkgname) {
        this.pkgname = pkgname;
    }

    public void setStart_type(int start_type) {
        this.start_type = start_type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Declared after the accessors but still part of the parcel layout; it is the last item
     * written and read.
     */
    private List<AppParams> app_ext;

    public static final Creator<AdAwareAppInfo> CREATOR = new Creator<AdAwareAppInfo>() {
        @Override
        public AdAwareAppInfo createFromParcel(Parcel in) {
            return new AdAwareAppInfo(in);
        }

        @Override
        public AdAwareAppInfo[] newArray(int size) {
            return new AdAwareAppInfo[size];
        }
    };

    public AdAwareAppInfo() {

    }

    /**
     * Reads fields in exactly the order writeToParcel writes them: five strings with the int
     * start_type in fifth place, then the typed list. Adding, removing or reordering a field on
     * one side without the other shifts every later read.
     */
    protected AdAwareAppInfo(Parcel in) {
        name = in.readString();
        pkgname = in.readString();
        class_name = in.readString();
        action = in.readString();
        start_type = in.readInt();
        url = in.readString();
        // Rebuilds the list with AppParams.CREATOR, so it pairs with writeTypedList below.
        app_ext = in.createTypedArrayList(AppParams.CREATOR);
    }

    @Override
    public int describeContents() {
        // Returns 0, declaring no special contents such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(pkgname);
        dest.writeString(class_name);
        dest.writeString(action);
        dest.writeInt(start_type);
        dest.writeString(url);
        // Written last; the receiving side reads it with createTypedArrayList, so the two calls
        // must stay paired.
        dest.writeTypedList(app_ext);
    }
}
