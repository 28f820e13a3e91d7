/*
 * Gives fragments a shared base: onCreateView inflates getLayoutId without attaching it and binds
 * views, keeping the unbinder for onDestroyView. The dialog helpers all route through
 * displayDialog with the hosting activity as context. A view cache serves findCachedView until the
 * view is destroyed, when both the bindings and the cache are released.
 */
package vn.ralrerio.onecontact.core;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import java.util.HashMap;

import vn.ralrerio.onecontact.util.DialogUtil;

public abstract class BaseFragment
        extends Fragment {
    private Unbinder mBinder;
    private MyProgressDialog mProgressDialog;
    private HashMap viewCache;

    protected abstract int getLayoutId();

    public final void displayError(String msg, boolean cancelable, String buttonPositive, DialogInterface.OnClickListener positiveClick) {
        this.displayDialog(msg, cancelable, buttonPositive, positiveClick, null, null, null, null);
    }

    /**
     * Passes true for cancelable whatever is given; with a non-empty negative label the confirm
     * path runs, and that path takes no cancelable flag.
     */
    public final void displayConfirmLogout(String msg, boolean cancelable, String buttonPositive, DialogInterface.OnClickListener positiveClick, String buttonNegative, DialogInterface.OnClickListener negativeClick) {
        this.displayDialog(msg, true, buttonPositive, positiveClick, buttonNegative, negativeClick, null, null);
    }

    public final void displayProgressDialog() {
        if (this.mProgressDialog == null) {
            this.mProgressDialog = new MyProgressDialog(this.getActivity());
        }
        if (!this.mProgressDialog.isShowing()) {
            this.mProgressDialog.show();
        }
    }

    public final void dismissProgressDialog() {
        if (this.mProgressDialog != null) {
            if (this.mProgressDialog.isShowing()) {
                this.mProgressDialog.dismiss();
            }
        }
    }

    /**
     * Unlike the activity version, this takes cancel and dismiss listeners; the confirm branch
     * forwards only the dismiss listener.
     */
    public final void displayDialog(String msg, boolean cancelable, String buttonPositive, DialogInterface.OnClickListener positiveClick, String buttonNegative, DialogInterface.OnClickListener negativeClick, DialogInterface.OnCancelListener cancelListener, DialogInterface.OnDismissListener dismissListener) {
        if (TextUtils.isEmpty(buttonNegative)) {
            DialogUtil.showCancelableDialog(this.getActivity(), msg, buttonPositive, cancelable, positiveClick, cancelListener, dismissListener).show();
        } else {
            DialogUtil.showConfirmDialog(this.getActivity(), msg, buttonPositive, positiveClick, buttonNegative, negativeClick, dismissListener).show();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
    }

    /**
     * Passes false for cancelable and no negative label, so it always takes the one-button path.
     */
    public final void displayPermissionRequired(String msg, String buttonPositive, DialogInterface.OnClickListener positiveClick) {
        this.displayDialog(msg, false, buttonPositive, positiveClick, null, null, null, null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(this.getLayoutId(), container, false);
        this.mBinder = ButterKnife.bind(this, view);
        return view;
    }

    protected final boolean isDetroyed() {
        // Returns true unless isAdded() and isVisible() both hold and isRemoving() does not.
        if (!this.isAdded() || !this.isVisible() || this.isRemoving()) {
            return true;
        }
        return false;
    }

    @Override
    public void onDestroyView() {
        // Unbinding releases the bound views, and the cache is cleared after it, so a view made by
        // a later onCreateView is never served views from the old hierarchy.
        Unbinder unbinder = this.mBinder;
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroyView();
        this.clearViewCache();
    }

    /**
     * While the fragment has no view, as before onCreateView or after onDestroyView, it returns
     * null and caches nothing.
     */
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View)this.viewCache.get(id);
        if (view == null) {
            View rootView = this.getView();
            if (rootView == null) {
                return null;
            }
            view = rootView.findViewById(id);
            this.viewCache.put(id, view);
        }
        return view;
    }

    public void clearViewCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }
    }

}
