/*
 * Fragment pager adapter that remembers which page fragments are currently instantiated, keyed by
 * position. Subclasses give the page count through getItemCount(). getFragment(position) returns
 * the live fragment for that page, or null when the page was destroyed or not yet created.
 */
package vn.ralrerio.onecontact.core;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

/**
 * Pager adapter whose pages are fragments; the pages that exist can be fetched by position.
 */
public abstract class BasePagerAdapter extends FragmentStatePagerAdapter {
    private final SparseArray<Fragment> fragments = new SparseArray<>();

    public BasePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public abstract int getItemCount();

    @Override
    public final int getCount() {
        return getItemCount();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The superclass may return a fragment restored from saved state instead of calling
        // getItem, so recording the fragment here covers both cases.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        fragments.put(position, fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removed before the superclass detaches it, so getFragment no longer returns the
        // destroyed page.
        fragments.remove(position);
        super.destroyItem(container, position, object);
    }

    public Fragment getFragment(int position) {
        return fragments.get(position);
    }
}
