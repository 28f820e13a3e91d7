/*
 * Builds the contacts tab's inner pager from the contact types loaded by ContactPagerViewModel.
 * The view model answers with onLoadContactTypes, which sets an adapter marked as logged in built
 * from the list. Otherwise it answers with onLoadContactTypeOffline, which sets an adapter with no
 * types. An error shows a dialog and then falls back to the offline adapter. The toolbar icon
 * starts a search through the view model, which answers with onStartSearch.
 */
package vn.ralrerio.onecontact.ui.main.contact;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.Collections;
import java.util.List;

import vn.ralrerio.onecontact.R;
import vn.ralrerio.onecontact.core.PagerItemFragment;
import vn.ralrerio.onecontact.data.ContactType;
import vn.ralrerio.onecontact.ui.search.SearchActivity;
import vn.ralrerio.onecontact.ui.view.HomeToolbarView;
import vn.ralrerio.onecontact.ui.view.HomeViewPager;

/**
 * Contacts tab: the device contacts, and when logged in one page per server contact type.
 */
public final class ContactPagerFragment extends PagerItemFragment implements ContactPagerViewModel.ContactPagerListener {
    private ContactPagerViewModel viewModel;

    public static ContactPagerFragment newInstance() {
        return new ContactPagerFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frg_menu_contact;
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // A new view model is made for each view; the previous one was detached in onDestroyView.
        viewModel = new ContactPagerViewModel();
        viewModel.initialize(this);
        ((HomeToolbarView) view.findViewById(R.id.header)).setIconClickListener(new HomeToolbarView.IconClickListener() {
            @Override
            public void onIconClick(View v) {
                viewModel.startSearch();
            }

            @Override
            public void onBackClick(View v) {
            }
        });
        final HomeViewPager pager = view.findViewById(R.id.viewpager);
        ((TabLayout) view.findViewById(R.id.tablayout)).setupWithViewPager(pager);
        // Server contact pages load when they are first selected.
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Only ContactPagerAdapter instances are ever set on this pager, so the cast
                // holds.
                Fragment page = ((ContactPagerAdapter) pager.getAdapter()).getFragment(position);
                if (page instanceof PagerItemFragment) {
                    ((PagerItemFragment) page).loadIfNeeded();
                }
            }
        });
        // This fragment is itself a page of the main pager, which calls loadIfNeeded only on later
        // selections, so it is triggered here for the first showing.
        loadIfNeeded();
    }

    @Override
    public void onViewDidLoad() {
        // The answer arrives later through onLoadContactTypes, onLoadContactTypeOffline or
        // onDisplayError.
        viewModel.loadContactType();
    }

    @Override
    public void onDestroyView() {
        viewModel.detach();
        super.onDestroyView();
    }

    private void setAdapter(ContactPagerAdapter adapter) {
        // getView is non-null only between onCreateView and onDestroyView, so the callbacks that
        // call this must arrive while the view exists.
        HomeViewPager pager = getView().findViewById(R.id.viewpager);
        pager.setAdapter(adapter);
    }

    @Override
    public void onLoadContactTypeOffline() {
        setAdapter(new ContactPagerAdapter(getChildFragmentManager()));
    }

    @Override
    public void onLoadContactTypes(List<ContactType> list) {
        // A null list becomes an empty one, so the adapter never receives null;
        // setMIsLoggedIn(true) marks it as the logged-in variant.
        ContactPagerAdapter adapter = new ContactPagerAdapter(getChildFragmentManager(), list != null ? list : Collections.<ContactType>emptyList());
        adapter.setMIsLoggedIn(true);
        setAdapter(adapter);
    }

    @Override
    public void onDisplayLoading() {
        displayProgressDialog();
    }

    @Override
    public void onDismissLoading() {
        dismissProgressDialog();
    }

    @Override
    public void onDisplayError(String error) {
        displayError(error != null ? error : getString(R.string.error_http_common), true, getString(android.R.string.ok), null);
        // After the dialog the offline adapter is set, so the tab still gets a pager even when
        // loading fails.
        onLoadContactTypeOffline();
    }

    @Override
    public void onStartSearch() {
        Intent intent = SearchActivity.Companion.newIntent(requireContext());
        startActivity(intent);
    }
}
