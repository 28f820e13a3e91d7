/*
 * An immutable ICE server record that CallPeerConnection.start turns into a
 * PeerConnection.IceServer.
 */
package app.call.sdp;

public class IceServerInfo {

    /**
     * Passed to the IceServer constructor as a single string.
     */
    public final String urls;
    public final String username;
    public final String credential;

    public IceServerInfo(String urls, String username, String credential) {
        this.urls = urls;
        this.username = username;
        this.credential = credential;
    }

    @Override
    public String toString() {
        // Renders as urls[username:credential], e.g. "in", "a", "b" gives in[a:b].
        return urls + "[" + username + ":" + credential + "]";
    }
}
