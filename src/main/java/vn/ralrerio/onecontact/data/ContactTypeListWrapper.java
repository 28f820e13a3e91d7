/*
 * Gson target for the contact types answer, read from the contact_types key; the getter returns
 * null when that key is absent.
 */
package vn.ralrerio.onecontact.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Answer to GET contacttypes.
 */
public class ContactTypeListWrapper {
    @SerializedName("contact_types")
    private List<ContactType> contactTypes;

    public List<ContactType> getContactTypes() { return contactTypes; }
}
