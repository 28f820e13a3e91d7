/*
 * Read-only profile model that Gson fills from the JSON keys id, name, extension, email, phone and
 * avatar. There are no setters, so the values come only from deserialization.
 */
package vn.ralrerio.onecontact.data;

import com.google.gson.annotations.SerializedName;

/**
 * The profile of the signed-in user (GET profile).
 */
public class User {
    /**
     * A primitive long, so a missing "id" key leaves it at 0 rather than null.
     */
    @SerializedName("id")
    private long id;
    @SerializedName("name")
    private String name;
    @SerializedName("extension")
    private String extension;
    @SerializedName("email")
    private String email;
    @SerializedName("phone")
    private String phone;
    @SerializedName("avatar")
    private String avatar;

    public long getId() { return id; }
    public String getName() { return name; }
    public String getExtension() { return extension; }
    public String getEmail() { return email; }
    public String getPhone() { return phone; }
    public String getAvatar() { return avatar; }
}
