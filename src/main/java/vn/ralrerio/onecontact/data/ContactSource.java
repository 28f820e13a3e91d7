/*
 * Server contact source, parsed by Gson and passed between screens as a Parcelable.
 */
package vn.ralrerio.onecontact.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A source of server contacts; a "private" type is split into departments.
 */
public class ContactSource implements Parcelable {
    @SerializedName("id")
    private long id;
    @SerializedName("name")
    private String name;
    @SerializedName("avatar_url")
    private String avatarUrl;
    @SerializedName("type")
    private String type;

    /**
     * Reads the fields in the exact order writeToParcel writes them: id, name, avatarUrl, type;
     * changing one side without the other corrupts the values.
     */
    protected ContactSource(Parcel in) {
        id = in.readLong();
        name = in.readString();
        avatarUrl = in.readString();
        type = in.readString();
    }

    public long getId() { return id; }
    public String getName() { return name; }
    public String getAvatarUrl() { return avatarUrl; }
    public String getType() { return type; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeString(avatarUrl);
        dest.writeString(type);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Required by Parcelable: Android finds it by the name CREATOR to rebuild sources from a
     * parcel or to make typed arrays of them.
     */
    public static final Creator<ContactSource> CREATOR = new Creator<ContactSource>() {
        @Override
        public ContactSource createFromParcel(Parcel in) {
            return new ContactSource(in);
        }

        @Override
        public ContactSource[] newArray(int size) {
            return new ContactSource[size];
        }
    };
}
