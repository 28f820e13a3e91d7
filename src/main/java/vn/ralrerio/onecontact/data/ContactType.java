/*
 * Server contact type, parsed by Gson and parcelled to the screens that list its sources.
 */
package vn.ralrerio.onecontact.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A kind of server contacts, shown as a tab; its sources are listed by type id.
 */
public class ContactType implements Parcelable {
    @SerializedName("type")
    private long type;
    @SerializedName("name")
    private String name;

    /**
     * Reads type, then name, the order in which writeToParcel writes them; both methods must
     * change together.
     */
    protected ContactType(Parcel in) {
        type = in.readLong();
        name = in.readString();
    }

    public long getType() { return type; }
    public String getName() { return name; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(type);
        dest.writeString(name);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The CREATOR field that Parcelable requires to rebuild types, and arrays of them, from a
     * parcel.
     */
    public static final Creator<ContactType> CREATOR = new Creator<ContactType>() {
        @Override
        public ContactType createFromParcel(Parcel in) {
            return new ContactType(in);
        }

        @Override
        public ContactType[] newArray(int size) {
            return new ContactType[size];
        }
    };
}
