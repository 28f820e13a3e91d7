/*
 * Holds one signaling message as a type plus a JSON body. Outgoing messages are built by calling
 * put() on an empty body. Received messages carry raw text, and parse() must run before the
 * getters see any field, because until then body is the empty object. The get variants throw
 * JSONException for a missing key; the opt and getOrDefault variants return the fallback instead.
 */
package app.signaling.connection.message;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One signaling message: its type and a JSON object body. A received message keeps its body text
 * until parse() reads it.
 */
public class SignalingMessage {
    public final MessageType type;
    public JSONObject body = new JSONObject();
    /**
     * The body's "data" object, set by parse(); null when the body has none.
     */
    public JSONObject data;
    /**
     * The raw received text; it is null for built messages and after parse().
     */
    public String text;

    public SignalingMessage(MessageType type) {
        this.type = type;
    }

    public SignalingMessage(MessageType type, String text) {
        this.type = type;
        this.text = text;
    }

    /**
     * Reads the received text into the body. Later calls keep the body already read.
     */
    public void parse() {
        if (text != null) {
            try {
                // On malformed text the body keeps its previous content and the error is only
                // logged.
                body = new JSONObject(text);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Cleared even when parsing failed, so the text is read at most once.
            text = null;
        }
        // Runs on every call, so data also reflects a "data" key added later with put().
        data = body.optJSONObject("data");
    }

    public void put(String key, Object value) {
        try {
            body.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public Object get(String key) throws JSONException {
        return body.get(key);
    }

    public int getInt(String key) throws JSONException {
        return body.getInt(key);
    }

    public String getString(String key) throws JSONException {
        return body.getString(key);
    }

    public String optString(String key, String fallback) {
        return body.optString(key, fallback);
    }

    public int getOrDefault(String key, int fallback) {
        return body.optInt(key, fallback);
    }

    public String getOrDefault(String key, String fallback) {
        return body.optString(key, fallback);
    }

    @Override
    public String toString() {
        // Before parse() this shows the raw text as received; after it, the re-serialized body.
        return text != null ? text : body.toString();
    }
}
