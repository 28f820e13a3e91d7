/*
 * Request body that Gson serializes under the annotated names. The username-and-password
 * constructor sets type 1 and the QR-code constructor sets type 3; fields a constructor does not
 * set stay null.
 */
package vn.ralrerio.onecontact.data;

import com.google.gson.annotations.SerializedName;

public class Credentials {
    @SerializedName("username")
    private String username;
    @SerializedName("password")
    private String password;
    @SerializedName("qrcode")
    private String qrCode;
    @SerializedName("type")
    private int type;

    public Credentials(String username, String password) {
        this.username = username;
        this.password = password;
        this.type = 1;
    }

    public Credentials(String qrCode) {
        this.qrCode = qrCode;
        this.type = 3;
    }
}
