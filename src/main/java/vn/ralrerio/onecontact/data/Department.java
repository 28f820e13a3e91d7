/*
 * Department parsed by Gson with its contacts, and parcelled together with the collapsed state
 * that the list view keeps on it.
 */
package vn.ralrerio.onecontact.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A department of a private source, with the contacts loaded for it so far.
 */
public class Department implements Parcelable {
    @SerializedName("id")
    private int id;
    @SerializedName("name")
    private String name;
    @SerializedName("contacts")
    private List<ContactSourceItem> contacts;
    /**
     * Transient, so Gson neither reads nor writes it and it starts false after parsing; it still
     * travels in the parcel.
     */
    private transient boolean isCollapsed;

    protected Department(Parcel in) {
        id = in.readInt();
        name = in.readString();
        // writeTypedList writes a null list as a marker that createTypedArrayList reads back as
        // null, so a department without contacts stays null.
        contacts = in.createTypedArrayList(ContactSourceItem.CREATOR);
        // The flag is stored as one byte: 1 for collapsed, 0 otherwise.
        isCollapsed = in.readByte() != 0;
    }

    public int getId() { return id; }
    public String getName() { return name; }
    public List<ContactSourceItem> getContacts() { return contacts; }
    public void setContacts(List<ContactSourceItem> contacts) { this.contacts = contacts; }
    public boolean isCollapsed() { return isCollapsed; }
    public void setCollapsed(boolean collapsed) { this.isCollapsed = collapsed; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeTypedList(contacts);
        dest.writeByte((byte) (isCollapsed ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Department> CREATOR = new Creator<Department>() {
        @Override
        public Department createFromParcel(Parcel in) {
            return new Department(in);
        }

        @Override
        public Department[] newArray(int size) {
            return new Department[size];
        }
    };
}
