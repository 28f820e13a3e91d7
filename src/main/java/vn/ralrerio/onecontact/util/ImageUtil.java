/*
 * Helpers for contact avatars and view sizing. They load contact photos from content URIs, draw a
 * letter-on-colour avatar when no photo exists, and convert drawables to bitmaps. They also
 * convert dp to pixels, load fonts, order an avatar map by numeric key, and check account types.
 * loadAvatar and createDefaultAvatar fall back to createLetterAvatar, which renders through
 * AvatarDrawableBuilder and drawableToBitmap into an 80x80 bitmap.
 */
package vn.ralrerio.onecontact.util;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.IOException;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import vn.ralrerio.onecontact.R;
import vn.ralrerio.onecontact.ui.view.AvatarDrawableBuilder;
import vn.ralrerio.onecontact.ui.view.model.ContactAvatarInfo;

public class ImageUtil {

    public static Bitmap createLetterAvatar(Context context, String text) {
        // Takes the background colour from the shared AvatarColorPicker and draws white text at
        // font size 40 on a rectangle.
        AvatarColorPicker generator = AvatarColorPicker.Companion.getInstance();
        Drawable drawable = AvatarDrawableBuilder.builder().beginConfig().fontSize(40)
                .textColor(context.getResources().getColor(R.color.white)).endConfig()
                .buildRect(text, generator.getColor());
        return drawableToBitmap(drawable);
    }

    public static float dpToPx(Context context, float dp) {
        float densityDpi = context.getResources().getDisplayMetrics().densityDpi;
        // 160 dpi is the baseline density, so 10dp on a 480 dpi screen gives 10 * 3 = 30 px.
        return dp * (densityDpi / 160f);
    }

    private static int compareByIdDescending(Map.Entry<String, ContactAvatarInfo> item1, Map.Entry<String, ContactAvatarInfo> item2) {
        // Keys must parse as longs or a NumberFormatException is thrown. Comparison is numeric, so
        // "10" sorts before "9" in descending order.
        long id1 = Long.parseLong(item1.getKey());
        long id2 = Long.parseLong(item2.getKey());

        return Long.compare(id2, id1);
    }

    /**
     * Tải ảnh chân dung từ photoURL, nếu không có thì tạo ảnh từ chữ cái đầu của tên
     */
    public static Bitmap loadAvatar(Context context, String photoURL, String name) {
        Bitmap bitmap = null;
        if (!TextUtils.isEmpty(photoURL)) {
            try {
                // Only an IOException is caught. It falls back to the letter avatar by recursing
                // with an empty URL.
                bitmap = MediaStore.Images.Media.getBitmap(context.getContentResolver(), Uri.parse(photoURL));
            } catch (IOException e) {
                e.printStackTrace();
                bitmap = loadAvatar(context, "", name);
            }
        } else {
            String text = "?";
            if (!TextUtils.isEmpty(name)) {
                // Uses the first character of the name, so "Nam" gives "N"; a null or empty name
                // gives "?".
                text = name.substring(0, 1);
            }
            bitmap = createLetterAvatar(context, text);
        }
        return bitmap;
    }

    /**
     * Phương thức để chuyển đổi 1 đối tượng {@link Drawable} thành {@link Bitmap} dùng trong ứng dụng
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        Bitmap bitmap = null;
        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            // Returns the drawable's own bitmap object.
            return bitmapDrawable.getBitmap();
        }
        // Any other drawable is drawn into a fixed 80x80 px ARGB_4444 bitmap, whatever its
        // intrinsic size.
        int width = 80;
        int height = 80;
        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);

        return bitmap;
    }

    public static Typeface loadTypeface(AssetManager assetManager, String path) {
        // The path is relative to the "fonts" folder in assets.
        return Typeface.createFromAsset(assetManager, "fonts/" + path);
    }

    public static Map<String, ContactAvatarInfo> sortByKeyDescending(Map<String, ContactAvatarInfo> passedMap) {
        // Copies the entries, sorts the copy, and rebuilds it as a LinkedHashMap so the order is
        // kept. The input map is not reordered.
        List<Map.Entry<String, ContactAvatarInfo>> mapValues = new LinkedList<>(passedMap.entrySet());
        Collections.sort(mapValues, (item1, item2) -> compareByIdDescending(item1, item2));

        Map<String, ContactAvatarInfo> sortedMap = new LinkedHashMap<>();

        for (Map.Entry<String, ContactAvatarInfo> entry : mapValues) {
            sortedMap.put(entry.getKey(), entry.getValue());
        }

        return sortedMap;
    }

    public static Bitmap createDefaultAvatar(Context context, String text) {
        // A null URL always takes the letter-avatar branch.
        return loadAvatar(context, null, text);
    }

    public static boolean hasAccount(AccountManager accountManager, Account account) {
        Account[] accounts = accountManager.getAccounts();
        boolean hasAccount = false;
        for (Account ac : accounts) {
            // Matches on account type only. The result is true if any device account has the same
            // type as the given account, and names are ignored.
            if (!ac.type.equals(account.type)) continue;
            hasAccount = true;
            break;
        }
        return hasAccount;
    }

    public static Bitmap loadContactPhoto(Context context, String photoURL) {
        Bitmap bitmap = null;
        // An empty URL gives the bundled default image. An IOException leaves the result null,
        // since unlike loadAvatar there is no letter fallback.
        if (TextUtils.isEmpty(photoURL)) {
            bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.bg_default_user);
        } else {
            try {
                bitmap = MediaStore.Images.Media.getBitmap(context.getContentResolver(), Uri.parse(photoURL));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return bitmap;
    }
}
