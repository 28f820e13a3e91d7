// Stands in for Firebase Cloud Messaging: there is no push channel here. When the service is started,
// as Firebase starts it, the install's push token is made once and handed to onNewToken; send hands a
// push for a token to the running service that holds it, on a thread of its own as Firebase does.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class FirebaseMessagingService extends Service {
    private static final Map<String, FirebaseMessagingService> running = new ConcurrentHashMap<>();

    /** Hands a push to the service that holds this token; false when none is running. */
    public static boolean send(String token, Map<String, String> data) {
        final FirebaseMessagingService service = running.get(token);
        if (service == null) {
            return false;
        }
        final RemoteMessage message = new RemoteMessage("fcm", data);
        new Thread(() -> service.onMessageReceived(message)).start();
        return true;
    }

    public void onMessageReceived(RemoteMessage message) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        SharedPreferences preferences = getSharedPreferences("firebase.messaging", Context.MODE_PRIVATE);
        if (preferences.getString("token", null) == null) {
            // The token is a random local string. Real Firebase gets its token from its servers
            // and may later replace it through onNewToken, but this stub keeps the first one.
            String token = "fcm-" + UUID.randomUUID();
            preferences.edit().putString("token", token).commit();
            onNewToken(token);
        }
        running.put(preferences.getString("token", null), this);
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        running.values().remove(this);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
