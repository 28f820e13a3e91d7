/*
 * Firebase push entry point: it is injected on creation, wakes the call connection on a push and
 * forwards a refreshed token to MilatroConnector.
 */
package vn.ralrerio.onecontact.core.firebase;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import vn.ralrerio.onecontact.core.SessionManager;
import vn.ralrerio.onecontact.core.di.AppComponentHolder;
import vn.ralrerio.onecontact.core.http.APIConnector;
import vn.ralrerio.onecontact.core.service.CallServiceHolder;
import vn.ralrerio.onecontact.core.service.MilatroConnector;

/**
 * Receives the pushes of the call server: a push means a call is waiting, so the call SDK is
 * connected to receive it. A new push token is saved and registered with the call server.
 */
public class AppFirebaseMessagingService extends FirebaseMessagingService {
    SessionManager sessionManager;
    APIConnector apiConnector;

    @Override
    public void onCreate() {
        super.onCreate();
        // Injection must come before any callback, because onMessageReceived reads sessionManager,
        // which stays null until ServiceInjector fills it.
        AppComponentHolder.getInstance().inject(this);
    }

    @Override
    public void onMessageReceived(RemoteMessage message) {
        // The payload is never read; while logged out a push is dropped, and
        // CallServiceHolder.start checks the token again itself.
        if (sessionManager.hasAccessToken()) {
            CallServiceHolder.Instance.getInstance().start();
        }
    }

    @Override
    public void onNewToken(String token) {
        // Runs even when logged out: registerPushToken always saves the token, and sends it to the
        // call server only while the client is connected.
        MilatroConnector.getInstance(this).registerPushToken(token);
    }
}
