package vn.ralrerio.onecontact.ui.main.contact;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

import kotlin.Metadata;

import vn.ralrerio.onecontact.core.BasePagerAdapter;
import vn.ralrerio.onecontact.data.ContactType;
import vn.ralrerio.onecontact.ui.main.device.AllContactsFragment;
import vn.ralrerio.onecontact.ui.main.injection.ServerContactFragment;

@Metadata(d1 = "\0:\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010 \n\u0002\u0018\u0002\n\u0002\b\u0004\n\u0002\u0010\u000b\n\u0002\b\u0007\n\u0002\u0010\b\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\r\n\u0002\b\u0002\u0018\u00002\u00020\u0001B\u001f\b\u0016\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u0012\u000e\u0010\u0004\u001a\n\u0012\u0004\u0012\u00020\u0006\u0018\u00010\u0005\u00a2\u0006\u0002\u0010\u0007B\r\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\u0002\u0010\bJ\u0010\u0010\u0011\u001a\u00020\u00062\u0006\u0010\u0012\u001a\u00020\u0013H\u0002J\u0010\u0010\u0014\u001a\u00020\u00152\u0006\u0010\u0012\u001a\u00020\u0013H\u0016J\b\u0010\u0016\u001a\u00020\u0013H\u0016J\u0012\u0010\u0017\u001a\u0004\u0018\u00010\u00182\u0006\u0010\u0019\u001a\u00020\u0013H\u0016R\u0016\u0010\t\u001a\n\u0012\u0004\u0012\u00020\u0006\u0018\u00010\u0005X\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010\n\u001a\u00020\u000bX\u0082\u000e\u00a2\u0006\u0002\n\0R\u001a\u0010\f\u001a\u00020\u000bX\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\r\u0010\u000e\"\u0004\b\u000f\u0010\u0010\u00a8\u0006\u001a", d2 = {"Lvn/ralrerio/onecontact/ui/main/contact/ContactPagerAdapter;", "Lvn/ralrerio/onecontact/core/BasePagerAdapter;", "fm", "Landroid/support/v4/app/FragmentManager;", "contactTypes", "", "Lvn/ralrerio/onecontact/data/ContactType;", "(Landroid/support/v4/app/FragmentManager;Ljava/util/List;)V", "(Landroid/support/v4/app/FragmentManager;)V", "mContactTypes", "mIsDisplayDeviceOnly", "", "mIsLoggedIn", "getMIsLoggedIn", "()Z", "setMIsLoggedIn", "(Z)V", "getContactType", "i", "", "getItem", "Landroid/support/v4/app/Fragment;", "getItemCount", "getPageTitle", "", "position", "app_prodRelease"})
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
        return list.get(i);
    }

    @Override
    public Fragment getItem(int i) {
        Fragment serverContactFragment;
        if (i != 0) {
            serverContactFragment = ServerContactFragment.Factory.newInstance(getContactType(i));
        } else {
            serverContactFragment = AllContactsFragment.Companion.newInstance();
        }
        return serverContactFragment;
    }

    @Override
    public int getItemCount() {
        int size;
        if (!this.mIsDisplayDeviceOnly && this.mIsLoggedIn) {
            List<ContactType> list = this.mContactTypes;
            size = list != null ? list.size() : 0;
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
            str = list.get(i).getName();
        } else {
            str = "Điện thoại";
        }
        return str;
    }
}
