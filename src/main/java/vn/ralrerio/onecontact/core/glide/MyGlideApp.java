/*
 * An AppGlideModule subclass with an empty body, overriding none of the module's hooks.
 */
package vn.ralrerio.onecontact.core.glide;

public class MyGlideApp extends com.bumptech.glide.module.AppGlideModule {
}
