/*
 * Builds the two recent-call pages for a pager. Position 0 is all calls and position 1 is missed
 * calls; both are RecentCallsFragment instances that differ only in the missed-only flag.
 */
package vn.ralrerio.onecontact.ui.main.recent;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import vn.ralrerio.onecontact.core.BasePagerAdapter;
import vn.ralrerio.onecontact.core.PagerItemFragment;

/**
 * The two recent-call pages: all calls, then missed calls.
 */
public final class RecentPagerAdapter extends BasePagerAdapter {
    public RecentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // Any position other than 1 gives the all-calls page.
        return RecentCallsFragment.newInstance(position == 1);
    }

    @Override
    public int getItemCount() {
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The titles follow the same positions as getItem.
        return position == 1 ? "Gọi nhỡ" : "Tất cả";
    }

    /**
     * Narrows the return type so callers get a PagerItemFragment without casting.
     */
    @Override
    public PagerItemFragment getFragment(int position) {
        return (PagerItemFragment) super.getFragment(position);
    }
}
