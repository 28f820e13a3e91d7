/*
 * Contact built from one address-book row. The id is fixed at construction, and the derived forms
 * of the phone and the name are set afterwards.
 */
package vn.ralrerio.onecontact.data;

/**
 * A phone number of a contact in the device's address book.
 */
public class DeviceContact extends Contact {
    /**
     * Immutable; set only by the constructor.
     */
    private final long id;
    private String phone;
    private String phoneNoSpace;
    private String shortPhone;
    private String nameNoAccent;
    private String photoUri;
    private String note;
    private String company;
    private long timestamp;

    public DeviceContact(long id) {
        this.id = id;
    }

    public long getId() { return id; }
    /**
     * getDisplayName returns the same field as getName, just as getOriginalPhone below returns the
     * same field as getPhone.
     */
    public String getDisplayName() { return name; }
    public String getPhone() { return phone; }
    public void setPhone(String phone) { this.phone = phone; }
    public String getOriginalPhone() { return phone; }
    public String getPhoneNoSpace() { return phoneNoSpace; }
    public void setPhoneNoSpace(String phoneNoSpace) { this.phoneNoSpace = phoneNoSpace; }
    public String getShortPhone() { return shortPhone; }
    public void setShortPhone(String shortPhone) { this.shortPhone = shortPhone; }
    public String getNameNoAccent() { return nameNoAccent; }
    public void setNameNoAccent(String nameNoAccent) { this.nameNoAccent = nameNoAccent; }
    public String getPhotoUri() { return photoUri; }
    public void setPhotoUri(String photoUri) { this.photoUri = photoUri; }
    public String getNote() { return note; }
    public String getCompany() { return company; }
    public long getTimestamp() { return timestamp; }
    public void setTimestamp(long timestamp) { this.timestamp = timestamp; }

    @Override
    public String getComparableProperty() {
        return nameNoAccent != null ? nameNoAccent : name;
    }
}
