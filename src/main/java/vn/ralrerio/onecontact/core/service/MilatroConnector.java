/*
 * Owns one call SDK client per sign-in. connect creates the client on first use and starts it with
 * the session's access token. The client then reports back through the listener methods, which
 * register the saved push token on connect and which store and show incoming calls. logout
 * unregisters the push token, drops the client and forgets all calls, so the next connect starts
 * fresh. The call screen reads and removes calls by id from the shared map.
 */
package vn.ralrerio.onecontact.core.service;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import com.milatro.MilatroClient;
import com.milatro.call.MilatroCall;
import com.milatro.exception.MilatroError;
import com.milatro.listener.MilatroConnectionListener;
import com.milatro.listener.StatusListener;

import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import vn.ralrerio.onecontact.core.SessionManager;
import vn.ralrerio.onecontact.core.di.AppComponentHolder;
import vn.ralrerio.onecontact.data.AppAction;
import vn.ralrerio.onecontact.ui.call.MainCallActivity;

/**
 * Holds the call SDK client of the signed-in account: connects it with the saved token, keeps the
 * incoming calls by id and opens the call screen for them.
 */
public final class MilatroConnector implements MilatroConnectionListener {
    /**
     * Used both as the preferences file name and as the key inside that file.
     */
    public static final String PUSH_TOKEN_KEY = "push_token";
    private static final String TAG = "MilatroConnector";
    /**
     * Upper bound, in seconds, before logout disconnects a client whose push-token removal got no
     * answer.
     */
    private static final long LOGOUT_WAIT_S = 5;
    private static MilatroConnector instance;

    /**
     * Set by MilatroConnectorInjector during construction; connect reads the access token from it.
     */
    SessionManager tokenProvider;
    private final Context context;
    /**
     * Concurrent because SDK callbacks add calls while the UI reads and removes them; keys are
     * call ids.
     */
    private final Map<String, MilatroCall> calls = new ConcurrentHashMap<>();
    /**
     * Null until connect runs with a token, and null again after logout.
     */
    private MilatroClient client;
    /**
     * Reset by logout, so that a new sign-in accepts calls again.
     */
    private boolean rejectingCalls;
    private final StatusListener pushTokenListener = new StatusListener() {
        @Override
        public void onSuccess() {
            Log.d(TAG, "push token updated");
        }
    };

    private MilatroConnector(Context context) {
        // The application context is kept, so the singleton holds no activity.
        this.context = context.getApplicationContext();
        AppComponentHolder.getInstance().inject(this);
    }

    /**
     * The context of the first call is the one kept; later contexts are ignored.
     */
    public static synchronized MilatroConnector getInstance(Context context) {
        if (instance == null) {
            instance = new MilatroConnector(context);
        }
        return instance;
    }

    /**
     * Connects with the saved token unless connected or connecting already; does nothing without
     * a token.
     */
    public synchronized void connect() {
        String token = tokenProvider.getAccessToken();
        if (TextUtils.isEmpty(token)) {
            return;
        }
        // The connector listens on its own client, so every connection and call event of that
        // client comes back to this object.
        if (client == null) {
            client = new MilatroClient(context);
            client.setConnectionListener(this);
        }
        // Skips a second connect while one is in progress or already up; connecting is the SDK's
        // own flag.
        if (!client.isConnected() && !client.connecting) {
            client.connect(token);
        }
    }

    public synchronized MilatroClient getClient() {
        // Without a saved token, connect returns early, so this can still return null.
        if (client == null) {
            connect();
        }
        return client;
    }

    /**
     * Takes the device's push token off the call server, then disconnects (at the latest after
     * LOGOUT_WAIT_S without an answer).
     */
    public synchronized void logout() {
        // The client is captured so that the callbacks and the scheduled task disconnect this
        // client even after the field is cleared or a new client is made.
        final MilatroClient current = client;
        if (current != null) {
            String pushToken = getPushToken();
            // Unregistering needs a live connection and a known token; otherwise the client is
            // disconnected at once.
            if (current.isConnected() && !TextUtils.isEmpty(pushToken)) {
                current.unregisterPushToken(pushToken, new StatusListener() {
                    @Override
                    public void onSuccess() {
                        current.disconnect();
                    }

                    @Override
                    public void onError(MilatroError error) {
                        current.disconnect();
                    }
                });
                // Scheduled on the client's executor whatever the answer, so the disconnect
                // happens no later than LOGOUT_WAIT_S seconds.
                current.getExecutor().schedule(current::disconnect, LOGOUT_WAIT_S, TimeUnit.SECONDS);
            } else {
                current.disconnect();
            }
            // Cleared at once rather than in the callbacks, so a connect right after logout builds
            // a new client.
            client = null;
        }
        // Calls are forgotten here without being hung up; hangUp is the method that ends them.
        calls.clear();
        rejectingCalls = false;
    }

    /**
     * While a call is on screen, further incoming calls are rejected.
     */
    public void setRejectingCalls(boolean rejectingCalls) {
        this.rejectingCalls = rejectingCalls;
    }

    public MilatroCall getCall(String callId) {
        // ConcurrentHashMap rejects null keys, so a null id yields null instead of an exception.
        return callId != null ? calls.get(callId) : null;
    }

    public void removeCall(String callId) {
        // Same null guard as getCall; an unknown id is simply ignored.
        if (callId != null) {
            calls.remove(callId);
        }
    }

    /**
     * Ends every call this connector holds.
     */
    public void hangUp() {
        // Iterating a ConcurrentHashMap does not throw if a callback changes the map meanwhile.
        for (MilatroCall call : calls.values()) {
            call.hangup();
        }
        calls.clear();
    }

    /**
     * The device's push token; it outlives a logout, so that the next account registers it too.
     */
    public String getPushToken() {
        // Null when no token was ever saved.
        return context.getSharedPreferences(PUSH_TOKEN_KEY, Context.MODE_PRIVATE).getString(PUSH_TOKEN_KEY, null);
    }

    /**
     * Keeps the device's push token and registers it with the call server, so that a call reaches
     * this device while the client is not connected.
     */
    public void registerPushToken(String pushToken) {
        // Saved before the connection check, so a token that arrives while offline is sent on the
        // next onConnectionConnected; a null token removes the entry.
        context.getSharedPreferences(PUSH_TOKEN_KEY, Context.MODE_PRIVATE).edit().putString(PUSH_TOKEN_KEY, pushToken).apply();
        if (client != null && client.isConnected() && !TextUtils.isEmpty(pushToken)) {
            client.registerPushToken(pushToken, pushTokenListener);
        }
    }

    @Override
    public void onConnectionConnected(MilatroClient client, boolean isReconnecting) {
        Log.d(TAG, "connected, reconnecting: " + isReconnecting);
        // Every connect and reconnect registers the saved token again, which covers tokens that
        // arrived while disconnected.
        registerPushToken(getPushToken());
    }

    @Override
    public void onConnectionError(MilatroClient client, MilatroError error) {
        // Only logged; no retry is started here.
        Log.w(TAG, "connection error: " + (error != null ? error.getMessage() : null));
    }

    @Override
    public void onRequestNewToken(MilatroClient client) {
        // The call server refused the account's token: the session is over, as when the REST
        // backend refuses it.
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(AppAction.SESSTION_TIMEOUT.getAction()));
    }

    @Override
    public void onIncomingCall(MilatroCall call) {
        // While a call is on screen, a new call is rejected and never stored, so getCall cannot
        // find it.
        if (rejectingCalls) {
            call.reject();
            return;
        }
        // Stored before the screen starts, so MainCallActivity can look the call up by the id in
        // its intent.
        calls.put(call.getCallId(), call);
        Intent intent = MainCallActivity.createIncomingIntent(context, call.getFrom(), call.getCallId());
        // The application context is not an activity, so starting an activity from it needs
        // NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onCustomMessage(String fromUserId, JSONObject message) {
        // Custom and topic messages are only logged.
        Log.d(TAG, "custom message from " + fromUserId + ": " + message);
    }

    @Override
    public void onTopicMessage(String fromUserId, JSONObject message) {
        Log.d(TAG, "topic message from " + fromUserId + ": " + message);
    }
}
