/*
 * Account data parsed by Gson from the login answer, plus a check that tells whether a call
 * history row came from this account.
 */
package vn.ralrerio.onecontact.data;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import vn.ralrerio.onecontact.core.SessionManager;
import vn.ralrerio.onecontact.db.entity.HistoryDB;

/**
 * The signed-in extension, as returned with the login token and kept in the session.
 */
public class Account {
    @SerializedName("id")
    private long id;
    @SerializedName("name")
    private String name;
    @SerializedName("extension")
    private String extension;
    @SerializedName("vpbx_number")
    private String vpbxNumber;

    public long getId() { return id; }
    public String getName() { return name; }
    public String getExtension() { return extension; }
    public String getVpbxNumber() { return vpbxNumber; }

    /**
     * True when the history row was made from the signed-in account's extension or number.
     */
    public static boolean isAccountMatch(SessionManager sessionManager, HistoryDB history) {
        Account account = sessionManager.getAccount();
        // No session account, or no row, gives false.
        if (account == null || history == null) {
            return false;
        }
        String from = history.getFromNumber();
        // TextUtils.equals is null-safe and treats two nulls as equal, so a null extension matches
        // a row with a null from-number; for example, extension "101" matches from "101".
        return TextUtils.equals(account.getExtension(), from) || TextUtils.equals(account.getVpbxNumber(), from);
    }
}
