// Stands in for Firebase Cloud Messaging: there is no push channel here. When the service is started,
// as Firebase starts it, the install's push token is made once and handed to onNewToken; a push is
// handed to a running service by calling deliver (or onMessageReceived) with the message.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;

import java.util.UUID;

public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage message) {
    }

    public void onNewToken(String token) {
    }

    public final void deliver(RemoteMessage message) {
        onMessageReceived(message);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        SharedPreferences preferences = getSharedPreferences("firebase.messaging", Context.MODE_PRIVATE);
        if (preferences.getString("token", null) == null) {
            String token = "fcm-" + UUID.randomUUID();
            preferences.edit().putString("token", token).commit();
            onNewToken(token);
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
