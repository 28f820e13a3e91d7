/*
 * Two small helpers: one adds a WebRTC constraint pair, the other wraps text in a StringBuilder.
 */
package app.lang.text.util;

import java.util.List;

import org.webrtc.MediaConstraints;

public class StringUtils {

    /**
     * Adds the constraint key=value to the given mandatory or optional list.
     */
    public static void putConstraint(String key, String value, List<MediaConstraints.KeyValuePair> constraints) {
        // Appends without checking the key, so a repeated key keeps both pairs.
        constraints.add(new MediaConstraints.KeyValuePair(key, value));
    }

    public static StringBuilder builder(String text) {
        return new StringBuilder(text);
    }
}
