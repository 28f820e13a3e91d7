package vn.ralrerio.onecontact.core;

import d.e.b.v;

public final class LogTags {

    /**
     * The tag is derived from NonSystemNavigationBarActivity's class, not from LogTags.
     */
    public static final String TAG = v.a(NonSystemNavigationBarActivity.class).e_();
}
