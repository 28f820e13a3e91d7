/*
 * Runs each backend request the api object exposes and hands its result back to the caller through
 * either an OnApiCallback or a Kotlin two-argument completion function. Most methods wrap the api
 * Observable, do the network work on the RxJava io scheduler and deliver the result on the Android
 * main thread through a CustomObserver. The completion-style methods leave threading to
 * AppSchedulers.subscribe instead. Failures from the callback-style methods all pass through
 * onError, which turns a session timeout into a local broadcast rather than a callback. The
 * SessionManager is the only shared state touched here: logout reads its access token and clears
 * the session once the server answers successfully.
 */
package vn.ralrerio.onecontact.core.http;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.ArrayMap;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import okhttp3.ResponseBody;

import vn.ralrerio.onecontact.core.CustomObserver;
import vn.ralrerio.onecontact.core.SessionManager;
import vn.ralrerio.onecontact.core.room.AppDatabase;
import vn.ralrerio.onecontact.core.rx.AppSchedulers;
import vn.ralrerio.onecontact.data.AppAction;
import vn.ralrerio.onecontact.data.ContactSourceItemListWrapper;
import vn.ralrerio.onecontact.data.ContactSourceListWrapper;
import vn.ralrerio.onecontact.data.ContactTypeListWrapper;
import vn.ralrerio.onecontact.data.Credentials;
import vn.ralrerio.onecontact.data.Department;
import vn.ralrerio.onecontact.data.DepartmentListWrapper;
import vn.ralrerio.onecontact.data.HistoryListWrapper;
import vn.ralrerio.onecontact.data.LoginResponse;
import vn.ralrerio.onecontact.data.User;
import vn.ralrerio.onecontact.util.Logger;

/**
 * Every public method returns void and starts its request at once; results arrive only through the
 * callback or completion passed in.
 */
public final class APIConnector {
    /**
     * Per-instance log tag, used only by sendLog to label what it writes through Logger.
     */
    private final String TAG = APIConnector.class.getSimpleName();
    /**
     * Needed only to get the LocalBroadcastManager that onError uses to announce a session
     * timeout.
     */
    private final Context context;
    /**
     * Supplies the access token for logout and is cleared by logout once the server answers with
     * success.
     */
    private final SessionManager sessionManager;
    private final AppDatabase database;
    /**
     * Source of the Observable for each request; every public method subscribes to exactly one
     * call on it.
     */
    private final Api api;

    /**
     * Only stores the dependencies; no request is made until one of the public methods is called.
     */
    public APIConnector(Context mContext, SessionManager mSessionManager, AppDatabase mRoom, Api mApi) {
        context = mContext;
        sessionManager = mSessionManager;
        database = mRoom;
        api = mApi;
    }

    /**
     * On a session timeout broadcasts the timeout action, otherwise reports the error to the callback.
     */
    private <T> void onError(final OnApiCallback<T> callback, String errorMessage, boolean sesstionTimeout) {
        // When the timeout flag is set, the callback is not told anything, so a caller waiting for
        // onFailed sees neither success nor failure and must rely on receivers of the timeout
        // action. With no timeout and a null callback, the error is dropped silently.
        if (sesstionTimeout) {
            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(AppAction.SESSTION_TIMEOUT.getAction()));
        } else if (callback != null) {
            callback.onFailed(errorMessage);
        }
    }

    /**
     * onSubscribed receives the Disposable that CustomObserver hands to onStartSubscription, so a
     * caller can dispose it to stop delivery, for example when a screen closes. For the methods
     * here that use observeOn, onSuccess and onFailed run on the Android main thread.
     */
    public interface OnApiCallback<T> {
        void onSubscribed(Disposable d);

        void onSuccess(T data);

        void onFailed(String msg);
    }

    /**
     * Lists histories starting at newestId.
     */
    public final void listHitories(final int newestId, final OnApiCallback<HistoryListWrapper> callback) {
        // Observable.wrap adapts the api result to an Observable. subscribeOn(Schedulers.io())
        // moves the request off the calling thread, and observeOn(AndroidSchedulers.mainThread())
        // moves the results back so the callback can touch views. The same three steps repeat in
        // the other callback-style methods below.
        Observable.wrap(api.listHistories(newestId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CustomObserver<HistoryListWrapper>() {
                    @Override
                    public void onStartSubscription(Disposable d) {
                        // Every callback-style method accepts a null callback; the request still
                        // runs, but its result is discarded.
                        if (callback != null) {
                            callback.onSubscribed(d);
                        }
                    }

                    @Override
                    public void showError(String errorMsg, boolean sessionTimeOut) {
                        // Whether sessionTimeOut is true is decided inside CustomObserver; this
                        // class only routes the flag to onError.
                        APIConnector.this.onError(callback, errorMsg, sessionTimeOut);
                    }

                    @Override
                    public void onData(HistoryListWrapper data) {
                        if (callback != null) {
                            callback.onSuccess(data);
                        }
                    }
                });
    }

    public final void listContactTypes(final OnApiCallback<ContactTypeListWrapper> callback) {
        // Takes no arguments, so each call fetches the full set of contact types the api returns.
        Observable.wrap(api.listContactTypes())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CustomObserver<ContactTypeListWrapper>() {
                    @Override
                    public void onStartSubscription(Disposable d) {
                        if (callback != null) {
                            callback.onSubscribed(d);
                        }
                    }

                    @Override
                    public void showError(String errorMsg, boolean sessionTimeOut) {
                        APIConnector.this.onError(callback, errorMsg, sessionTimeOut);
                    }

                    @Override
                    public void onData(ContactTypeListWrapper data) {
                        if (callback != null) {
                            callback.onSuccess(data);
                        }
                    }
                });
    }

    public final void updatePassword(String token, int id, String password,
                                     final Function2<? super ResponseBody, ? super String, Unit> completion) {
        // The token is supplied by the caller here, unlike logout, which reads it from the
        // SessionManager.
        Observable<ResponseBody> obs = api.updatePassword(token, id, password);
        // Subscription and threading here are left to AppSchedulers.subscribe, not to the explicit
        // io/main scheduler pair used elsewhere in this class.
        AppSchedulers.subscribe(obs, new CustomObserver<ResponseBody>() {
            @Override
            public void onStartSubscription(Disposable d) {

            }

            @Override
            public void showError(String errorMsg, boolean sessionTimeOut) {
                // The completion always gets exactly one useful argument: null data with the
                // message on failure, or the body with a null message on success. The
                // session-timeout flag is ignored, so no timeout broadcast is sent. completion is
                // not null-checked, so it must be non-null.
                completion.invoke(null, errorMsg);
            }

            @Override
            public void onData(ResponseBody data) {
                completion.invoke(data, null);
            }
        });
    }

    public final void listDeps(final OnApiCallback<DepartmentListWrapper> callback) {
        // Same io-to-main pipeline as the other list methods; the department list is passed to
        // onSuccess as it arrives.
        Observable.wrap(api.listDeps())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CustomObserver<DepartmentListWrapper>() {
                    @Override
                    public void onStartSubscription(Disposable d) {
                        if (callback != null) {
                            callback.onSubscribed(d);
                        }
                    }

                    @Override
                    public void showError(String errorMsg, boolean sessionTimeOut) {
                        APIConnector.this.onError(callback, errorMsg, sessionTimeOut);
                    }

                    @Override
                    public void onData(DepartmentListWrapper data) {
                        if (callback != null) {
                            callback.onSuccess(data);
                        }
                    }
                });
    }

    /**
     * The page number is passed through unchanged, so callers must use whatever numbering the
     * backend expects.
     */
    public final void listContactSourceItem(long sourceId, int page,
                                            final OnApiCallback<ContactSourceItemListWrapper> callback) {
        // Page size is fixed at 10 here, unlike listRalrerioContactSourceItem where the caller
        // chooses the limit.
        Observable.wrap(api.listContactsBySource(sourceId, page, 10))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CustomObserver<ContactSourceItemListWrapper>() {
                    @Override
                    public void onStartSubscription(Disposable d) {
                        if (callback != null) {
                            callback.onSubscribed(d);
                        }
                    }

                    @Override
                    public void showError(String errorMsg, boolean sessionTimeOut) {
                        APIConnector.this.onError(callback, errorMsg, sessionTimeOut);
                    }

                    @Override
                    public void onData(ContactSourceItemListWrapper data) {
                        if (callback != null) {
                            callback.onSuccess(data);
                        }
                    }
                });
    }

    public final void listRalrerioContactSourceItem(long sourceId, int departmentId,
                                                    Integer page, Integer limit,
                                                    final OnApiCallback<ContactSourceItemListWrapper> callback) {
        // Query parameters are built as a string map, so each value is converted with
        // String.valueOf before it is put in.
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("source", String.valueOf(sourceId));
        params.put("department_id", String.valueOf(departmentId));
        // page and limit are added only when non-null, so a missing one is left out instead of
        // being sent as the text "null". For example, sourceId 5, departmentId 2, page null and
        // limit 20 give {source=5, department_id=2, limit=20}.
        if (page != null) params.put("page", String.valueOf(page));
        if (limit != null) params.put("limit", String.valueOf(limit));
        Observable.wrap(api.listContactsBySource(params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CustomObserver<ContactSourceItemListWrapper>() {
                    @Override
                    public void onStartSubscription(Disposable d) {
                        if (callback != null) {
                            callback.onSubscribed(d);
                        }
                    }

                    @Override
                    public void showError(String errorMsg, boolean sessionTimeOut) {
                        APIConnector.this.onError(callback, errorMsg, sessionTimeOut);
                    }

                    @Override
                    public void onData(ContactSourceItemListWrapper data) {
                        if (callback != null) {
                            callback.onSuccess(data);
                        }
                    }
                });
    }


    public final void getProfile(final OnApiCallback<User> callback) {
        // Takes no user id, so the request carries no identity from this method itself.
        Observable.wrap(api.getProfile())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CustomObserver<User>() {
                    @Override
                    public void onStartSubscription(Disposable d) {
                        if (callback != null) {
                            callback.onSubscribed(d);
                        }
                    }

                    @Override
                    public void showError(String errorMsg, boolean sessionTimeOut) {
                        APIConnector.this.onError(callback, errorMsg, sessionTimeOut);
                    }

                    @Override
                    public void onData(User data) {
                        if (callback != null) {
                            callback.onSuccess(data);
                        }
                    }
                });
    }

    public final void login(final String username, final String password, final String code,
                            final OnApiCallback<LoginResponse> callback) {
        Credentials credential;
        // TextUtils.isEmpty treats both null and "" as empty, so a null or empty username picks
        // the code-only credentials and the password is ignored. Any non-empty username sends
        // username and password, even if code is also given.
        if (!TextUtils.isEmpty(username)) {
            credential = new Credentials(username, password);
        } else {
            credential = new Credentials(code);
        }
        Observable.wrap(api.login(credential))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CustomObserver<LoginResponse>() {
                    @Override
                    public void onStartSubscription(Disposable d) {
                        if (callback != null) {
                            callback.onSubscribed(d);
                        }
                    }

                    @Override
                    public void showError(String errorMsg, boolean sessionTimeOut) {
                        APIConnector.this.onError(callback, errorMsg, sessionTimeOut);
                    }

                    @Override
                    public void onData(LoginResponse response) {
                        if (callback != null) {
                            callback.onSuccess(response);
                        }
                    }
                });
    }


    public final void findContactSourceItems(String phone,
                                             final OnApiCallback<ContactSourceItemListWrapper> callback) {
        // A null phone becomes the empty string so the api always receives a non-null search
        // value.
        phone = phone == null ? "" : phone;
        Observable.wrap(api.findContactSourceItems(phone))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CustomObserver<ContactSourceItemListWrapper>() {
                    @Override
                    public void onStartSubscription(Disposable d) {
                        if (callback != null) {
                            callback.onSubscribed(d);
                        }
                    }

                    @Override
                    public void showError(String errorMsg, boolean sessionTimeOut) {
                        APIConnector.this.onError(callback, errorMsg, sessionTimeOut);
                    }

                    @Override
                    public void onData(ContactSourceItemListWrapper data) {
                        if (callback != null) {
                            callback.onSuccess(data);
                        }
                    }
                });
    }


    public final void findContactSourceItem(String phone, int sourceId, Department selectedDep,
                                            final OnApiCallback<ContactSourceItemListWrapper> callback) {
        // Any sourceId of zero or below falls back to searching across all sources. For example,
        // sourceId 0 calls findContactSourceItems with the same phone and callback and returns
        // without a second request.
        if (sourceId <= 0) {
            findContactSourceItems(phone, callback);
            return;
        }
        phone = phone == null ? "" : phone;
        Observable.wrap(api.findContactSourceItems(phone, sourceId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CustomObserver<ContactSourceItemListWrapper>() {
                    @Override
                    public void onStartSubscription(Disposable d) {
                        if (callback != null) {
                            callback.onSubscribed(d);
                        }
                    }

                    @Override
                    public void showError(String errorMsg, boolean sessionTimeOut) {
                        APIConnector.this.onError(callback, errorMsg, sessionTimeOut);
                    }

                    @Override
                    public void onData(ContactSourceItemListWrapper data) {
                        if (callback != null) {
                            callback.onSuccess(data);
                        }
                    }
                });
    }

    public final void logout(final OnApiCallback<ResponseBody> callback) {
        // The token is read when logout is called, not when the request runs, so a session cleared
        // in between still sends the earlier token.
        String token = sessionManager.getAccessToken();
        Observable.wrap(api.logout(token))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CustomObserver<ResponseBody>() {
                    @Override
                    public void onStartSubscription(Disposable d) {
                        if (callback != null) {
                            callback.onSubscribed(d);
                        }
                    }

                    @Override
                    public void showError(String errorMsg, boolean sessionTimeOut) {
                        APIConnector.this.onError(callback, errorMsg, sessionTimeOut);
                    }

                    @Override
                    public void onData(ResponseBody response) {
                        // The session is cleared before onSuccess, so the callback already sees a
                        // logged-out SessionManager. On failure the session is left as it was.
                        sessionManager.clearSession();
                        if (callback != null) {
                            callback.onSuccess(response);
                        }
                    }
                });
    }

    public final void getOtp(String extension, String phoneOrEmail,
                             final Function2<? super ResponseBody, ? super String, Unit> completion) {
        // Same completion contract as updatePassword. The Disposable is not passed on, so callers
        // cannot cancel the OTP request.
        Observable<ResponseBody> obs = api.getOtp(extension, phoneOrEmail);
        AppSchedulers.subscribe(obs, new CustomObserver<ResponseBody>() {
            @Override
            public void onStartSubscription(Disposable d) {

            }

            @Override
            public void showError(String errorMsg, boolean sessionTimeOut) {
                completion.invoke(null, errorMsg);
            }

            @Override
            public void onData(ResponseBody data) {
                completion.invoke(data, null);
            }
        });
    }

    public final void listContactSource(long typeId, final int page, final OnApiCallback<ContactSourceListWrapper> callback) {
        // Page size is fixed at 10 here, as in listContactSourceItem. The page value is final only
        // so the anonymous observer could capture it.
        Observable.wrap(api.listContactSources(typeId, page, 10))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CustomObserver<ContactSourceListWrapper>() {
                    @Override
                    public void onStartSubscription(Disposable d) {
                        if (callback != null) {
                            callback.onSubscribed(d);
                        }
                    }

                    @Override
                    public void showError(String errorMsg, boolean sessionTimeOut) {
                        APIConnector.this.onError(callback, errorMsg, sessionTimeOut);
                    }

                    @Override
                    public void onData(ContactSourceListWrapper data) {
                        if (callback != null) {
                            callback.onSuccess(data);
                        }
                    }
                });
    }

    public final void verifyOtp(int id, String otp,
                                final Function2<? super ResponseBody, ? super String, Unit> completion) {
        // Same completion contract as updatePassword and getOtp: (data, null) on success, (null,
        // message) on failure, with no timeout broadcast.
        Observable<ResponseBody> obs = api.verifyOtp(id, otp);
        AppSchedulers.subscribe(obs, new CustomObserver<ResponseBody>() {
            @Override
            public void onStartSubscription(Disposable d) {

            }

            @Override
            public void showError(String errorMsg, boolean sessionTimeOut) {
                completion.invoke(null, errorMsg);
            }

            @Override
            public void onData(ResponseBody data) {
                completion.invoke(data, null);
            }
        });
    }


    public final void sendLog(String type, String from, String callId,
                              String event, long ts) {
        // Fire-and-forget: there is no callback and the Disposable is ignored. The literal
        // "Android" is sent as the last argument on every call, whatever the other values are.
        Observable.wrap(api.sendMilatroLog(type, from, callId, event, ts, "Android"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CustomObserver<ResponseBody>() {
                    @Override
                    public void onStartSubscription(Disposable d) {

                    }

                    @Override
                    public void showError(String errorMsg, boolean sessionTimeOut) {
                        // Errors, including session timeouts, are only written to the internal
                        // log; onError is not called, so no timeout broadcast is sent from here.
                        Logger.logInternal(TAG, "error: " + errorMsg);
                    }

                    @Override
                    public void onData(ResponseBody data) {
                        try {
                            // ResponseBody.string() reads the whole body into memory, so the body
                            // cannot be read again afterwards.
                            Logger.logInternal(TAG, "response: " + data.string());
                        } catch (IOException e) {
                            // A read failure is rethrown unchecked. Because of observeOn, this
                            // happens on the main thread inside onData.
                            throw new RuntimeException(e);
                        }
                    }
                });
    }
}
