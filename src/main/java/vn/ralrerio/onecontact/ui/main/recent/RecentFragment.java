/*
 * Hosts the recent-calls screen as a pager page. onViewCreated creates a RecentPagerViewModel with
 * this fragment as its listener, and onViewDidLoad wires the toolbar, the tabs and a view pager
 * backed by RecentPagerAdapter. The toolbar icon goes to the view model's startSearch, which calls
 * back onStartSearch to open SearchActivity. Selecting a page asks that page's fragment to load if
 * needed. Views come from findCachedView, whose map is cleared in onDestroyView after the view
 * model is detached.
 */
package vn.ralrerio.onecontact.ui.main.recent;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

import vn.ralrerio.onecontact.R;
import vn.ralrerio.onecontact.core.BaseViewModel;
import vn.ralrerio.onecontact.core.PagerItemFragment;
import vn.ralrerio.onecontact.core.service.CallServiceHolder;
import vn.ralrerio.onecontact.ui.contact_detail.ContactDetailActivity;
import vn.ralrerio.onecontact.ui.search.SearchActivity;
import vn.ralrerio.onecontact.ui.view.AvenirTabLayout;
import vn.ralrerio.onecontact.ui.view.HomeToolbarView;
import vn.ralrerio.onecontact.ui.view.HomeViewPager;

public final class RecentFragment extends PagerItemFragment implements RecentPagerViewModel.RecentPagerViewListener {
    public static final RecentFragment.Companion Companion = new RecentFragment.Companion();
    private RecentPagerViewModel viewModel;
    private RecentPagerAdapter pagerAdapter;
    /**
     * Maps view id to View and is created on first lookup. A missing id is stored as null and
     * searched again on the next call.
     */
    private HashMap viewCache;

    /**
     * The anonymous listeners use this accessor. It throws rather than return null if it runs
     * before onViewCreated has created the view model.
     */
    public static final RecentPagerViewModel getViewModel(RecentFragment fragment) {
        RecentPagerViewModel viewModel;
        viewModel = fragment.viewModel;
        if (viewModel == null){
            Intrinsics.throwUninitializedPropertyAccessException("mViewModel");
        }

        return viewModel;
    }

    /**
     * Unlike getViewModel, this returns null until onViewDidLoad has built the adapter.
     */
    public static final RecentPagerAdapter getPagerAdapter(RecentFragment fragment) {
        return fragment.pagerAdapter;
    }

    @Override
    public void onResume(){
        super.onResume();
        // The call service held by CallServiceHolder is resumed every time this page comes back to
        // the foreground.
        CallServiceHolder.Instance.getInstance().resume();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frg_menu_recent;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        super.onViewCreated(view, savedInstanceState);
        // A new view model is built on each view creation, so it is paired with the detach in
        // onDestroyView. initialize(this) makes this fragment the listener that startSearch
        // reports to.
        this.viewModel = new RecentPagerViewModel();
        RecentPagerViewModel vm = this.viewModel;
        if (vm == null){
            Intrinsics.throwUninitializedPropertyAccessException("mViewModel");
        }

        vm.initialize(this);
        this.loadIfNeeded();
    }

    @Override
    public void onViewDidLoad() {
        ((HomeToolbarView)this.findCachedView(R.id.header)).setIconClickListener(new HomeToolbarView.IconClickListener() {
            @Override
            public void onIconClick(View v) {
                Intrinsics.checkParameterIsNotNull(v, "v");
                RecentFragment.getViewModel(RecentFragment.this).startSearch();
            }

            @Override
            public void onBackClick(View v) {
                Intrinsics.checkParameterIsNotNull(v, "v");
            }
        });
        // The child fragment manager makes the page fragments belong to this fragment rather than
        // to the activity.
        FragmentManager childManager = this.getChildFragmentManager();
        Intrinsics.checkExpressionValueIsNotNull(childManager, "childFragmentManager");
        RecentPagerAdapter adapter = new RecentPagerAdapter(childManager);
        this.pagerAdapter = adapter;
        ((AvenirTabLayout)this.findCachedView(R.id.tablayout)).setupWithViewPager((HomeViewPager)this.findCachedView(R.id.viewpager));
        HomeViewPager pager = (HomeViewPager)this.findCachedView(R.id.viewpager);
        Intrinsics.checkExpressionValueIsNotNull(pager, "viewpager");
        // Keeps one page on each side of the current one, so neighbouring pages stay alive while
        // swiping.
        pager.setOffscreenPageLimit(1);
        pager = (HomeViewPager)this.findCachedView(R.id.viewpager);
        Intrinsics.checkExpressionValueIsNotNull(pager, "viewpager");
        pager.setAdapter(this.pagerAdapter);
        ((HomeViewPager)this.findCachedView(R.id.viewpager)).addOnAdapterChangeListener(new ViewPager.OnAdapterChangeListener() {

            @Override
            public final void onAdapterChanged(ViewPager viewPager, PagerAdapter oldAdapter, PagerAdapter newAdapter) {
                Intrinsics.checkParameterIsNotNull(viewPager, "viewPager");
                FragmentActivity activity = RecentFragment.this.getActivity();
                if (activity == null){
                    Intrinsics.throwNpe();
                }

                Intrinsics.checkExpressionValueIsNotNull(activity, "activity!!");
                RecentFragment.this.startActivity(ContactDetailActivity.Companion.newIntent(activity, 1L, false));
            }
        });
        ((HomeViewPager)this.findCachedView(R.id.viewpager)).addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Pages load lazily. Selecting position n asks the adapter's fragment at n to
                // load, and a null adapter throws NullPointerException here.
                RecentPagerAdapter currentAdapter = RecentFragment.getPagerAdapter(RecentFragment.this);
                if (currentAdapter == null){
                    Intrinsics.throwNpe();
                }

                currentAdapter.getFragment(position).loadIfNeeded();
            }
        });
    }

    @Override
    public void onStartSearch() {
        // When the fragment is not attached, getActivity is null and the search request is
        // dropped.
        FragmentActivity activity = getActivity();
        if (activity != null) {
            SearchActivity.Companion companion = SearchActivity.Companion;
            Intrinsics.checkExpressionValueIsNotNull(activity, "this");
            activity.startActivity(companion.newIntent(activity));
            // The search screen grows in from the bottom, and this screen gets no exit animation.
            activity.overridePendingTransition(R.anim.abc_grow_fade_in_from_bottom, 0);
        }

    }

    @Override
    public void onDestroyView() {
        RecentPagerViewModel vm = this.viewModel;
        if (vm == null){
            Intrinsics.throwUninitializedPropertyAccessException("mViewModel");
        }

        // The view model is detached before the superclass tears down the view, matching the
        // initialize done in onViewCreated.
        vm.detach();
        super.onDestroyView();
        // Cached Views belong to the destroyed hierarchy. Keeping them would hand stale views to
        // the next onViewDidLoad.
        this.clearViewCache();
    }


    @Override
    public void clearViewCache() {
        if (viewCache != null) {
            viewCache.clear();
        }

    }

    // Looks up views by id once and keeps them for later calls
    @Override
    public View findCachedView(int viewId) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View)this.viewCache.get(viewId);
        if (view == null) {
            View root = this.getView();
            // With no view, for example after onDestroyView, this returns null and caches nothing.
            if (root == null) {
                return null;
            }

            view = root.findViewById(viewId);
            this.viewCache.put(viewId, view);
        }

        return view;
    }

    public static final class Companion {
        private Companion() {
        }

        public final RecentFragment newInstance() {
            return new RecentFragment();
        }
    }
}
