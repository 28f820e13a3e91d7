/*
 * Builds and removes the call notification. A lazily created singleton gets its context by
 * injection, and each show call recreates the channel and posts again under one fixed id.
 */
package vn.ralrerio.onecontact.core.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import vn.ralrerio.onecontact.R;
import vn.ralrerio.onecontact.core.di.AppComponentHolder;
import vn.ralrerio.onecontact.ui.call.MainCallActivity;

/**
 * The ongoing-call notification; a tap on it brings the call screen back.
 */
public final class CallNotificationHelper {
    /**
     * One id for every call notification, so a new show replaces the previous one, and
     * cancelNotification with this id removes it.
     */
    public static final int CALL_NOTIFICATION_ID = 4660;
    private static final String CHANNEL_ID = "call";
    private static CallNotificationHelper instance;

    /**
     * Set by CallNotificationInjector while the constructor injects; both methods dereference it.
     */
    Context context;

    private CallNotificationHelper() {
        AppComponentHolder.getInstance().inject(this);
    }

    public static synchronized CallNotificationHelper getInstance() {
        if (instance == null) {
            instance = new CallNotificationHelper();
        }
        return instance;
    }

    public void showCallNotification(boolean isOutgoing) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from Android O; creating one that already exists with the same
        // values changes nothing, so repeating this on every show leaves the channel as it is. Low
        // importance means no sound.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.notification_channel_call), NotificationManager.IMPORTANCE_LOW));
        }
        Intent intent = new Intent(context, MainCallActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        // Request code 0 with UPDATE_CURRENT makes every show reuse one PendingIntent and replace
        // its extras.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_notification_call)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(context.getString(isOutgoing ? R.string.notification_outgoing_call : R.string.notification_incoming_call))
                .setOngoing(true)
                .setContentIntent(contentIntent);
        manager.notify(CALL_NOTIFICATION_ID, builder.build());
    }

    /**
     * Takes any id; pass CALL_NOTIFICATION_ID to remove the call notification.
     */
    public void cancelNotification(int id) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancel(id);
    }
}
