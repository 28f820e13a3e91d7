/*
 * Colours come from one lazily created instance reached through Companion.getInstance. getColor
 * picks a palette entry at random on every call, so the same contact can get a different colour
 * each time.
 */
package vn.ralrerio.onecontact.util;

import java.util.Random;

/**
 * Picks background colours for letter avatars.
 */
public final class AvatarColorPicker {
    public static final Companion Companion = new Companion();
    private static final int[] COLORS = {0xFFE57373, 0xFFF06292, 0xFFBA68C8, 0xFF9575CD, 0xFF7986CB, 0xFF64B5F6,
            0xFF4FC3F7, 0xFF4DD0E1, 0xFF4DB6AC, 0xFF81C784, 0xFFAED581, 0xFFFF8A65, 0xFFD4E157, 0xFFFFD54F,
            0xFFFFB74D, 0xFFA1887F, 0xFF90A4AE};
    private static AvatarColorPicker instance;
    private final Random random = new Random();

    private AvatarColorPicker() {
    }

    public int getColor() {
        return COLORS[random.nextInt(COLORS.length)];
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * Synchronized so that two threads asking for the first time together can't create two
         * instances.
         */
        public synchronized AvatarColorPicker getInstance() {
            if (instance == null) {
                instance = new AvatarColorPicker();
            }
            return instance;
        }
    }
}
