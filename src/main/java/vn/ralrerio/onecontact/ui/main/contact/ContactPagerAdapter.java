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
    private boolean mIsDisplayDeviceOnly;
    private boolean mIsLoggedIn;

    public ContactPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public ContactPagerAdapter(FragmentManager fm, List<ContactType> contactTypes) {
        this(fm);
        this.mContactTypes = contactTypes;
        List<ContactType> list = this.mContactTypes;
        this.mIsDisplayDeviceOnly = list.isEmpty();
    }

    private final ContactType getContactType(int i) {
        List<ContactType> list = this.mContactTypes;
        return list.get(i - 1);
    }

    @Override
    public Fragment getItem(int i) {
        Fragment serverContactFragment;
        if (i != 0) {
            serverContactFragment = ServerContactFragment.Factory.newInstance(getContactType(i));
        } else {
            serverContactFragment = MainTabFragment.Companion.newInstance();
        }
        return serverContactFragment;
    }

    @Override
    public int getItemCount() {
        int size;
        if (!this.mIsDisplayDeviceOnly && this.mIsLoggedIn) {
            List<ContactType> list = this.mContactTypes;
            size = list != null ? list.size() + 1 : 1;
        } else {
            size = 1;
        }
        return size;
    }

    public final void setMIsLoggedIn(boolean z) {
        this.mIsLoggedIn = z;
    }

    @Override
    public CharSequence getPageTitle(int i) {
        String str;
        if (this.mIsLoggedIn && !this.mIsDisplayDeviceOnly) {
            List<ContactType> list = this.mContactTypes;
            str = i != 0 ? list.get(i - 1).getName() : "Điện thoại";
        } else {
            str = "Điện thoại";
        }
        return str;
    }
}
