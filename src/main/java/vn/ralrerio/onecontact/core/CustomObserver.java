/*
 * Adapts an RxJava Observer so that subclasses get one callback with the final emitted item and
 * one with a user-facing error message. onNext only records the latest item, and onComplete passes
 * it to onData, or routes to onError when nothing arrived. onError reads an HTTP failure's error
 * body through ErrorList and maps timeouts, other I/O failures and anything else to fixed string
 * resources, ending in showError. The constructor takes the application context from MainApp, so
 * MainApp must exist first.
 */
package vn.ralrerio.onecontact.core;

import android.content.Context;
import android.text.TextUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.IOException;
import java.net.SocketTimeoutException;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.HttpException;
import retrofit2.Response;

import vn.ralrerio.onecontact.R;
import vn.ralrerio.onecontact.core.http.ErrorList;
import vn.ralrerio.onecontact.util.Logger;

public abstract class CustomObserver<T> implements Observer<T> {
    private Context context;
    /**
     * Each onNext overwrites this, so only the last emission before completion reaches onData.
     */
    private T lastItem;

    public CustomObserver() {
        this.context = MainApp.getInstance().getApplicationContext();
    }

    public abstract void onStartSubscription(Disposable d);

    public abstract void onData(T data);

    public abstract void showError(String msg, boolean hideView);


    /**
     * Expects a JSON body whose "error" array holds a code at index 0, which ErrorList turns into
     * text, with an empty result falling back to the common message. Status 400, 401 or 423
     * overrides that text: a 401 with a known code still shows the session-timeout string, and
     * hideView is true.
     */
    private void handleHttpError(Response res) {
        try {
            String errorBody = res.errorBody().string();
            int code = res.code();
            JSONObject object = new JSONObject(errorBody);
            JSONArray errorArr = object.getJSONArray("error");
            String errorCode = errorArr.get(0).toString();
            Logger.log("CustomObserver", "error:" + errorCode);
            ErrorList errorList = ErrorList.Companion.getInstance();
            String errorMsg = errorList.getError(errorArr.getString(0));
            if (TextUtils.isEmpty(errorMsg)) {
                errorMsg = context.getString(R.string.error_http_common);
            }
            boolean hideView = code == 401 || code == 400 || code == 423;
            String msg = hideView ? context.getString(R.string.error_http_session_timeout) : errorMsg;
            showError(msg, hideView);
        } catch (Exception ex) {
            ex.printStackTrace();
            // A body that is empty, not JSON or without the error array still ends the request.
            showError(context.getString(R.string.error_http_common), false);
        }
    }

    @Override
    public void onComplete() {
        // A stream that completes without any onNext is reported as a malformed response.
        if (lastItem != null) {
            onData(lastItem);
        } else {
            //if some reason,last item is null,assume that data is not in valid format
            onError(new Throwable(context.getString(R.string.error_http_format)));
        }
    }

    @Override
    public void onError(Throwable e) {
        String msg = e.getMessage();
        if (e instanceof HttpException) {
            Logger.log("CustomObserver", "httpexception");
            Response res = ((HttpException) e).response();
            handleHttpError(res);
        } else {
            // SocketTimeoutException is an IOException, so it must be tested first or it would get
            // the no-network message.
            if (e instanceof SocketTimeoutException) {
                Logger.log("CustomObserver", "sockettimeoutexception");
                msg = context.getString(R.string.error_http_timeout);
            } else if (e instanceof IOException) {
                Logger.log("CustomObserver", "ioexception");
                msg = context.getString(R.string.error_http_no_network);
            } else {
                msg = context.getString(R.string.error_http_common);
            }
            showError(msg, false);
        }
        e.printStackTrace();
    }

    @Override
    public void onNext(T t) {
        lastItem = t;
    }

    @Override
    public void onSubscribe(Disposable d) {
        onStartSubscription(d);
    }

}
