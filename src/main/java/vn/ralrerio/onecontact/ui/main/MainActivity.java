/*
 * Builds the tabbed main screen. A MainPagerAdapter feeds the HomeViewPager, and the TabLayout
 * takes its tabs and titles from that pager. On each page change, the selected tab's loadIfNeeded
 * is called when it is a PagerItemFragment. MainViewModel is created and attached in onCreate and
 * detached in onDestroy, and isLoggedIn reads from it.
 */
package vn.ralrerio.onecontact.ui.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import vn.ralrerio.onecontact.R;
import vn.ralrerio.onecontact.core.BaseActivity;
import vn.ralrerio.onecontact.core.PagerItemFragment;
import vn.ralrerio.onecontact.ui.view.HomeViewPager;

/**
 * The main screen: recent calls, contacts, dial pad and settings, one tab each.
 */
public final class MainActivity extends BaseActivity implements MainViewModel.MainListener {
    private MainViewModel viewModel;

    public static Intent newIntent(Context context) {
        return new Intent(context, MainActivity.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_main;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        viewModel = new MainViewModel();
        viewModel.initialize(this);
        final MainPagerAdapter adapter = new MainPagerAdapter(getSupportFragmentManager(), this);
        HomeViewPager pager = findViewById(R.id.viewpager);
        // Every tab keeps its view, so no tab is rebuilt while the screen lives.
        pager.setOffscreenPageLimit(adapter.getCount());
        pager.setAdapter(adapter);
        ((TabLayout) findViewById(R.id.tablayout)).setupWithViewPager(pager);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // onPageSelected fires when the selection changes, so the first tab shown gets no
                // call from here.
                Fragment tab = adapter.getFragment(position);
                if (tab instanceof PagerItemFragment) {
                    ((PagerItemFragment) tab).loadIfNeeded();
                }
            }
        });
    }

    /**
     * Throws a NullPointerException if called before onCreate has set viewModel.
     */
    public final boolean isLoggedIn() {
        return viewModel.isLoggedIn();
    }

    @Override
    protected void onDestroy() {
        viewModel.detach();
        super.onDestroy();
    }
}
