/*
 * Shows a contact avatar: a letter bitmap drawn from the name is built first, then either shown
 * directly or passed to Glide as both the placeholder and the error image.
 */
package vn.ralrerio.onecontact.core.image;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;

import vn.ralrerio.onecontact.util.ImageUtil;

/**
 * Loads avatars with Glide; the letter avatar of the name stands in while loading, on error and
 * when there is no URL.
 */
public final class ImageLoader {
    private ImageLoader() {
    }

    /**
     * owner ties the load to a fragment's or activity's life; anything else ties it to the view.
     */
    public static void loadAvatar(Object owner, String url, String name, ImageView view) {
        // Built on every call, even when there is a URL, because Glide needs it for the
        // placeholder and for the error fallback.
        Drawable letter = new BitmapDrawable(view.getResources(), ImageUtil.createDefaultAvatar(view.getContext(), name));
        // A null URL and an empty URL both skip Glide, so no request starts for a contact without
        // a photo.
        if (TextUtils.isEmpty(url)) {
            view.setImageDrawable(letter);
            return;
        }
        RequestManager manager;
        // Glide ties the request to the given fragment or activity and pauses and clears it with
        // their life; any other owner, including null, falls back to the view.
        if (owner instanceof Fragment) {
            manager = Glide.with((Fragment) owner);
        } else if (owner instanceof FragmentActivity) {
            manager = Glide.with((FragmentActivity) owner);
        } else {
            manager = Glide.with(view);
        }
        manager.load(url).apply(RequestOptions.placeholderOf(letter).error(letter)).into(view);
    }
}
