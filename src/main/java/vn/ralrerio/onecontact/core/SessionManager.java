/*
 * Keeps the signed-in session in Hawk storage under "access_token", "account" and "profile",
 * behind a lazily created singleton. Signed-in state depends only on whether a non-empty access
 * token is stored. clearSession deletes every Hawk entry, not only these three.
 */
package vn.ralrerio.onecontact.core;

import android.text.TextUtils;

import com.orhanobut.hawk.Hawk;

import vn.ralrerio.onecontact.data.Account;
import vn.ralrerio.onecontact.data.User;

public class SessionManager {

    private static SessionManager instance;

    /**
     * Creates the instance on the first call, and the synchronized re-check stops concurrent first
     * calls from each building one.
     */
    public static SessionManager getInstance() {
        if (instance == null) {
            synchronized (SessionManager.class) {
                if (instance == null) {
                    instance = new SessionManager();
                }
            }
        }
        return instance;
    }

    private final Object lock;

    private SessionManager() {
        lock = new Object();
        syncLock();
    }

    private void syncLock() {
        synchronized (lock) {

        }
    }

    public void saveAccessToken(String token) {
        Hawk.put("access_token", token);
    }

    public void saveAccount(Account account) {
        Hawk.put("account", account);
    }

    public void saveUser(User user) {
        Hawk.put("profile", user);
    }

    public void clearSession() {
        Hawk.deleteAll();
        syncLock();
    }

    /**
     * Calls go through the call SDK while signed in.
     */
    public boolean isMilatroEnabled() {
        return hasAccessToken();
    }

    /**
     * Null and empty tokens both count as signed out.
     */
    public boolean hasAccessToken() {
        return !TextUtils.isEmpty(getAccessToken());
    }

    public String getAccessToken() {
        return (String) Hawk.get("access_token");
    }

    public Account getAccount() {
        return (Account) Hawk.get("account");
    }


}
