/*
 * Gson target for the contact list answer; its items sit under the data key.
 */
package vn.ralrerio.onecontact.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Answer to GET contact: the contacts of a source or department, or those found by keyword.
 */
public class ContactSourceItemListWrapper {
    @SerializedName("data")
    private List<ContactSourceItem> data;

    /**
     * Null when the answer has no data field.
     */
    public List<ContactSourceItem> getData() { return data; }
}
