/*
 * Gson maps the JSON keys "token" and "user_info" onto the two fields, and a field stays null when
 * its key is missing.
 */
package vn.ralrerio.onecontact.data;

import com.google.gson.annotations.SerializedName;

/**
 * Answer to POST login: the access token and the account it belongs to.
 */
public class LoginResponse {
    @SerializedName("token")
    private String token;
    @SerializedName("user_info")
    private Account userInfo;

    public String getToken() { return token; }
    public Account getUserInfo() { return userInfo; }
}
