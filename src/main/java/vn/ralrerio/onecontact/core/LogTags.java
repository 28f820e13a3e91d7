/*
 * Holds one shared log tag, the simple name of NonSystemNavigationBarActivity.
 */
package vn.ralrerio.onecontact.core;

public final class LogTags {

    public static final String TAG = NonSystemNavigationBarActivity.class.getSimpleName();
}
