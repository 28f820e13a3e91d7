/*
 * Maps tab positions to freshly created fragments and to title strings. TITLES fixes both the tab
 * count and the title order, so it must stay in step with the switch in getItem.
 */
package vn.ralrerio.onecontact.ui.main;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import vn.ralrerio.onecontact.R;
import vn.ralrerio.onecontact.core.BasePagerAdapter;
import vn.ralrerio.onecontact.ui.main.contact.ContactPagerFragment;
import vn.ralrerio.onecontact.ui.main.dial.DialFragment;
import vn.ralrerio.onecontact.ui.main.recent.RecentFragment;
import vn.ralrerio.onecontact.ui.main.setting.SettingFragment;

/**
 * The main screen's tabs, in order: recent calls, contacts, dial pad, settings.
 */
public final class MainPagerAdapter extends BasePagerAdapter {
    /**
     * Four entries give positions 0 to 3: recent, contacts, dial and settings.
     */
    private static final int[] TITLES = {R.string.tab_recent, R.string.tab_contacts, R.string.tab_dial, R.string.tab_settings};

    private final Context context;

    public MainPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return RecentFragment.Companion.newInstance();
            case 1:
                return ContactPagerFragment.newInstance();
            case 2:
                return DialFragment.Companion.newInstance();
            // Every position past 2 falls here, so adding a fifth title without a new case would
            // show settings a second time.
            default:
                return SettingFragment.newInstance();
        }
    }

    @Override
    public int getItemCount() {
        return TITLES.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A position beyond TITLES throws ArrayIndexOutOfBoundsException.
        return context.getString(TITLES[position]);
    }
}
