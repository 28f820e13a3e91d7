/*
 * Holds the forgot-password state across steps. The phone and extension are fixed when the object
 * is built. The extension id and the token start as null and are filled in later through their
 * setters.
 */
package vn.ralrerio.onecontact.data;

/**
 * What the forgot-password steps collect: phone and extension, then the extension id from the OTP
 * request and the token from its check.
 */
public class ForgotPassData {
    private final String phone;
    private final String extension;
    /**
     * Boxed so that null can mean "not set yet", which a primitive 0 could not.
     */
    private Integer extId;
    private String token;

    public ForgotPassData(String phone, String extension) {
        this.phone = phone;
        this.extension = extension;
    }

    public String getPhone() { return phone; }
    public String getExtension() { return extension; }
    public Integer getExtId() { return extId; }
    public void setExtId(Integer extId) { this.extId = extId; }
    public String getToken() { return token; }
    public void setToken(String token) { this.token = token; }
}
