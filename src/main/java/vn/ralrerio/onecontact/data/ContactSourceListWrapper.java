/*
 * Gson target for the sources answer; its list sits under the contact_sources key.
 */
package vn.ralrerio.onecontact.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Answer to GET sources: one page of the sources of a contact type.
 */
public class ContactSourceListWrapper {
    @SerializedName("contact_sources")
    private List<ContactSource> contactSources;

    /**
     * Null when that field is absent.
     */
    public List<ContactSource> getContactSources() { return contactSources; }
}
