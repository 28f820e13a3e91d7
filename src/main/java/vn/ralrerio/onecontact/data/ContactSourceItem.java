/*
 * Server contact with a phone, parsed by Gson and parcelled between screens.
 */
package vn.ralrerio.onecontact.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A server contact of a source or department.
 */
public class ContactSourceItem implements Parcelable {
    /**
     * A boxed Long, so a missing id stays null instead of becoming 0.
     */
    @SerializedName("id")
    private Long id;
    @SerializedName("name")
    private String name;
    @SerializedName("phone")
    private String phone;

    protected ContactSourceItem(Parcel in) {
        // writeValue and readValue keep a null id across the parcel, which writeLong could not do;
        // the order must match writeToParcel: id, name, phone.
        id = (Long) in.readValue(Long.class.getClassLoader());
        name = in.readString();
        phone = in.readString();
    }

    public Long getId() { return id; }
    public String getName() { return name; }
    public String getPhone() { return phone; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeString(name);
        dest.writeString(phone);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ContactSourceItem> CREATOR = new Creator<ContactSourceItem>() {
        @Override
        public ContactSourceItem createFromParcel(Parcel in) {
            return new ContactSourceItem(in);
        }

        @Override
        public ContactSourceItem[] newArray(int size) {
            return new ContactSourceItem[size];
        }
    };
}
