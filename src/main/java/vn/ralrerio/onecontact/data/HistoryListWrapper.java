/*
 * Gson fills the single list from the JSON "data" key; when that key is absent, getData returns
 * null.
 */
package vn.ralrerio.onecontact.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import vn.ralrerio.onecontact.db.entity.HistoryDB;

/**
 * Answer to GET history: the calls newer than the asked id.
 */
public class HistoryListWrapper {
    @SerializedName("data")
    private List<HistoryDB> data;

    public List<HistoryDB> getData() { return data; }
}
