/*
 * Creates a MediaPlayer for a raw app resource, sets its stream type, volume and looping, and
 * prepares it synchronously before returning it. The player releases itself when playback
 * completes.
 */
package vn.ralrerio.onecontact.util;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.media.MediaPlayer;

import java.io.IOException;

public class MediaPlayers {

    public static AssetFileDescriptor getRawResourceFd(Resources resources, int resId) {
        return resources.openRawResourceFd(resId);
    }

    public static final MediaPlayer createMediaPlayer(Context context, int resId,
            int streamType, boolean isLooping, float leftVolume, float rightVolume) throws IOException {
        // Opening the descriptor before creating the player means a missing resource fails before
        // any player exists.
        AssetFileDescriptor descriptor = getRawResourceFd(context.getResources(), resId);

        MediaPlayer player = new MediaPlayer();
        // The stream type must be set before prepare() to take effect.
        player.setAudioStreamType(streamType);
        player.setVolume(leftVolume, rightVolume);
        try {
            player.setDataSource(descriptor.getFileDescriptor(),
                    descriptor.getStartOffset(), descriptor.getLength());
        } finally {
            // The player holds its own copy of the file descriptor once the data source is set.
            descriptor.close();
        }
        player.setLooping(isLooping);
        // When looping is on, the completion callback does not fire, so a looping player stays
        // alive until the caller stops and releases it.
        player.setOnCompletionListener(completedPlayer -> releasePlayer(completedPlayer));
        player.prepare();

        return player;
    }

    /**
     * Tolerates null, and stops a player that is still playing before releasing it.
     */
    private static void releasePlayer(MediaPlayer player) {
        if (player != null) {
            if (player.isPlaying()) {
                player.stop();
            }
            player.release();
        }
    }
}
