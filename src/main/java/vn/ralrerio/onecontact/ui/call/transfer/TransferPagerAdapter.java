/*
 * Pager adapter with exactly one page. Every position yields a new DialFragment built for call
 * transfer, under a fixed title.
 */
package vn.ralrerio.onecontact.ui.call.transfer;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import vn.ralrerio.onecontact.core.BasePagerAdapter;
import vn.ralrerio.onecontact.ui.main.dial.DialFragment;

/**
 * Pages of the transfer screen: the keypad to dial the number the call goes to.
 */
public final class TransferPagerAdapter extends BasePagerAdapter {

    public TransferPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // Ignores position and builds a new fragment on each call.
        return DialFragment.Companion.newInstanceForCallTransfer();
    }

    @Override
    public int getItemCount() {
        // getItem and getPageTitle ignore position, so raising this count would repeat the same
        // page.
        return 1;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return "Bàn phím";
    }
}
