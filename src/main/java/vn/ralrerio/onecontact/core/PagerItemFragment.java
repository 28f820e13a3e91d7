package vn.ralrerio.onecontact.core;

import android.view.View;

import java.util.HashMap;

/**
 * Pager page that defers its loading until loadIfNeeded is first called.
 */
public abstract class PagerItemFragment extends BaseFragment {

    private boolean loaded;

    public abstract void onFirstLoad();


    public final void loadIfNeeded() {
        if (!loaded) {
            // Set before onFirstLoad runs and never reset, so onFirstLoad runs at most once per
            // instance, even if it calls loadIfNeeded again.
            loaded = true;
            onFirstLoad();
        }
    }

    /**
     * Cache of views found under I(); i() clears it so views are looked up again.
     */
    private HashMap viewCache2;

    @Override
    public View findCachedView(int id) {
        if (viewCache2 == null)
            viewCache2 = new HashMap();
        View view = (View) viewCache2.get(id);
        if (view == null) {
            View v = I();
            if (v == null)
                return null;
            view = v.findViewById(id);
            viewCache2.put(id, view);
        }
        return view;
    }

    @Override
    public void clearViewCache() {
        if (viewCache2 != null)
            viewCache2.clear();
    }

    @Override
    public void i() {
        super.i();
        clearViewCache();
    }
}
