package vn.ralrerio.onecontact.core;

import android.view.View;

import java.util.HashMap;

/**
 * Pager page that defers its loading until loadIfNeeded is first called.
 */
public abstract class PagerItemFragment extends BaseFragment {

    private boolean loaded;

    public abstract void onViewDidLoad();


    public final void loadIfNeeded() {
        if (!loaded) {
            // Set before onViewDidLoad runs and never reset, so onViewDidLoad runs at most once per
            // instance, even if it calls loadIfNeeded again.
            loaded = true;
            onViewDidLoad();
        }
    }

    /**
     * Cache of views found under getView(); onDestroyView() clears it so views are looked up again.
     */
    private HashMap viewCache;

    @Override
    public View findCachedView(int id) {
        if (viewCache == null)
            viewCache = new HashMap();
        View view = (View) viewCache.get(id);
        if (view == null) {
            View v = getView();
            if (v == null)
                return null;
            view = v.findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    @Override
    public void clearViewCache() {
        if (viewCache != null)
            viewCache.clear();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }
}
