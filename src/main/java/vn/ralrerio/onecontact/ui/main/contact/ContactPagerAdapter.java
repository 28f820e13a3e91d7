/*
 * Supplies the pages of the contact tabs. Page 0 is always the device contact tab, and each later
 * page shows server contacts of one contact type, offset by one. Server pages appear only when the
 * adapter holds a non-empty type list and setMIsLoggedIn(true) has been called; otherwise a single
 * device page with a fixed title is shown.
 */
package vn.ralrerio.onecontact.ui.main.contact;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;


import vn.ralrerio.onecontact.core.BasePagerAdapter;
import vn.ralrerio.onecontact.data.ContactType;
import vn.ralrerio.onecontact.ui.main.device.MainTabFragment;
import vn.ralrerio.onecontact.ui.main.injection.ServerContactFragment;

public final class ContactPagerAdapter extends BasePagerAdapter {
    private List<ContactType> mContactTypes;
    /**
     * True when the given type list is empty, which forces the single device page even when logged
     * in.
     */
    private boolean mIsDisplayDeviceOnly;
    private boolean mIsLoggedIn;

    public ContactPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * contactTypes must not be null, because isEmpty is called on it here.
     */
    public ContactPagerAdapter(FragmentManager fm, List<ContactType> contactTypes) {
        this(fm);
        this.mContactTypes = contactTypes;
        List<ContactType> list = this.mContactTypes;
        this.mIsDisplayDeviceOnly = list.isEmpty();
    }

    /**
     * Position 1 maps to index 0, since page 0 is the device tab.
     */
    private final ContactType getContactType(int position) {
        List<ContactType> list = this.mContactTypes;
        return list.get(position - 1);
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment;
        if (position != 0) {
            fragment = ServerContactFragment.Factory.newInstance(getContactType(position));
        } else {
            fragment = MainTabFragment.Companion.newInstance();
        }
        return fragment;
    }

    @Override
    public int getItemCount() {
        int size;
        // Example: logged in with three types gives 4 pages, and logged out gives 1. The null
        // check covers the one-argument constructor, which leaves the list unset.
        if (!this.mIsDisplayDeviceOnly && this.mIsLoggedIn) {
            List<ContactType> list = this.mContactTypes;
            size = list != null ? list.size() + 1 : 1;
        } else {
            size = 1;
        }
        return size;
    }

    /**
     * The flag starts false, so server pages stay hidden until this is called with true.
     */
    public final void setMIsLoggedIn(boolean isLoggedIn) {
        this.mIsLoggedIn = isLoggedIn;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        String title;
        // Uses the same condition as getItemCount, so titles line up with the pages that exist.
        if (this.mIsLoggedIn && !this.mIsDisplayDeviceOnly) {
            List<ContactType> list = this.mContactTypes;
            title = position != 0 ? list.get(position - 1).getName() : "Điện thoại";
        } else {
            title = "Điện thoại";
        }
        return title;
    }
}
