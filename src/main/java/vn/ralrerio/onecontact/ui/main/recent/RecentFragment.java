package vn.ralrerio.onecontact.ui.main.recent;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.HashMap;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import vn.ralrerio.onecontact.R;
import vn.ralrerio.onecontact.ViewIds;
import vn.ralrerio.onecontact.core.BaseViewModel;
import vn.ralrerio.onecontact.core.PagerItemFragment;
import vn.ralrerio.onecontact.core.service.CallServiceHolder;
import vn.ralrerio.onecontact.ui.contact_detail.ContactDetailActivity;
import vn.ralrerio.onecontact.ui.search.SearchContactActivity;
import vn.ralrerio.onecontact.ui.view.AvenirTabLayout;
import vn.ralrerio.onecontact.ui.view.HomeToolbarView;
import vn.ralrerio.onecontact.ui.view.HomeViewPager;

@Metadata(
      d1 = {"\08\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\b\n\0\n\u0002\u0010\u0002\n\u0002\b\u0004\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0003\u0018\0 \u00142\u00020\u00012\u00020\u0002:\u0001\u0014B\u0005\u00a2\u0006\u0002\u0010\u0003J\b\u0010\b\u001a\u00020\tH\u0014J\b\u0010\n\u001a\u00020\u000bH\u0016J\b\u0010\f\u001a\u00020\u000bH\u0016J\b\u0010\r\u001a\u00020\u000bH\u0016J\u001a\u0010\u000e\u001a\u00020\u000b2\u0006\u0010\u000f\u001a\u00020\u00102\b\u0010\u0011\u001a\u0004\u0018\u00010\u0012H\u0016J\b\u0010\u0013\u001a\u00020\u000bH\u0016R\u0010\u0010\u0004\u001a\u0004\u0018\u00010\u0005X\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010\u0006\u001a\u00020\u0007X\u0082.\u00a2\u0006\u0002\n\0\u00a8\u0006\u0015"},
      d2 = {"Lvn/ralrerio/onecontact/ui/main/recent/RecentFragment;", "Lvn/ralrerio/onecontact/core/PagerItemFragment;", "Lvn/ralrerio/onecontact/ui/main/recent/RecentPagerViewModel$RecentPagerViewListener;", "()V", "mAdapter", "Lvn/ralrerio/onecontact/ui/main/recent/RecentPagerAdapter;", "mViewModel", "Lvn/ralrerio/onecontact/ui/main/recent/RecentPagerViewModel;", "getlayoutID", "", "onDestroyView", "", "onResume", "onStartSearch", "onViewCreated", "view", "Landroid/view/View;", "savedInstanceState", "Landroid/os/Bundle;", "onViewDidLoad", "Companion", "app_prodRelease"}
)
public final class RecentFragment extends PagerItemFragment implements RecentPagerViewModel.RecentPagerViewListener {
    public static final RecentFragment.Companion Companion = new RecentFragment.Companion((DefaultConstructorMarker)null);
    private RecentPagerViewModel viewModel;
    private RecentPagerAdapter pagerAdapter;
    private HashMap viewCache;

    public static final RecentPagerViewModel getViewModel(RecentFragment fragment) {
        RecentPagerViewModel viewModel;
        viewModel = fragment.viewModel;
        if (viewModel == null){
            Intrinsics.throwUninitializedPropertyAccessException("mViewModel");
        }

        return viewModel;
    }

    public static final RecentPagerAdapter getPagerAdapter(RecentFragment fragment) {
        return fragment.pagerAdapter;
    }

    @Override
    public void onResume(){
        super.onResume();
        CallServiceHolder.Instance.getInstance().resume();
    }

    @Override
    protected int getlayoutID() {
        return R.layout.frg_menu_recent;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        super.onViewCreated(view, savedInstanceState);
        this.viewModel = new RecentPagerViewModel();
        RecentPagerViewModel vm = this.viewModel;
        if (vm == null){
            Intrinsics.throwUninitializedPropertyAccessException("mViewModel");
        }

        vm.initialize((BaseViewModel.Listener)this);
        this.loadIfNeeded();
    }

    @Override
    public void onViewDidLoad() {
        ((HomeToolbarView)this.findCachedView(ViewIds.Id.header)).setIconClickListener((HomeToolbarView.IconClickListener)(new HomeToolbarView.IconClickListener() {
            @Override
            public void onIconClick(View v) {
                Intrinsics.checkParameterIsNotNull(v, "v");
                RecentFragment.getViewModel(RecentFragment.this).startSearch();
            }

            @Override
            public void onBackClick(View v) {
                Intrinsics.checkParameterIsNotNull(v, "v");
            }
        }));
        FragmentManager childManager = this.getChildFragmentManager();
        Intrinsics.checkExpressionValueIsNotNull(childManager, "childFragmentManager");
        RecentPagerAdapter adapter = new RecentPagerAdapter(childManager);
        this.pagerAdapter = adapter;
        ((AvenirTabLayout)this.findCachedView(ViewIds.Id.tablayout)).setupWithViewPager((ViewPager)((HomeViewPager)this.findCachedView(ViewIds.Id.viewpager)));
        HomeViewPager pager = (HomeViewPager)this.findCachedView(ViewIds.Id.viewpager);
        Intrinsics.checkExpressionValueIsNotNull(pager, "viewpager");
        pager.setOffscreenPageLimit(1);
        pager = (HomeViewPager)this.findCachedView(ViewIds.Id.viewpager);
        Intrinsics.checkExpressionValueIsNotNull(pager, "viewpager");
        pager.setAdapter((PagerAdapter)this.pagerAdapter);
        ((HomeViewPager)this.findCachedView(ViewIds.Id.viewpager)).addOnAdapterChangeListener((ViewPager.OnAdapterChangeListener)(new ViewPager.OnAdapterChangeListener() {

            @Override
            public final void onAdapterChanged(ViewPager viewPager, PagerAdapter oldAdapter, PagerAdapter newAdapter) {
                Intrinsics.checkParameterIsNotNull(viewPager, "viewPager");
                FragmentActivity activity = RecentFragment.this.getActivity();
                if (activity == null){
                    Intrinsics.throwNpe();
                }

                Intrinsics.checkExpressionValueIsNotNull(activity, "activity!!");
                RecentFragment.this.startActivity(ContactDetailActivity.Companion.newIntent((Context)activity, 1L, false));
            }
        }));
        ((HomeViewPager)this.findCachedView(ViewIds.Id.viewpager)).addOnPageChangeListener((ViewPager.OnPageChangeListener)(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                RecentPagerAdapter currentAdapter = RecentFragment.getPagerAdapter(RecentFragment.this);
                if (currentAdapter == null){
                    Intrinsics.throwNpe();
                }

                currentAdapter.getFragment(position).loadIfNeeded();
            }
        }));
    }

    @Override
    public void onStartSearch() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            SearchContactActivity.Companion companion = SearchContactActivity.Companion;
            Intrinsics.checkExpressionValueIsNotNull(activity, "this");
            activity.startActivity(companion.newIntent((Context)activity));
            activity.overridePendingTransition(R.anim.abc_grow_fade_in_from_bottom, 0);
        }

    }

    @Override
    public void onDestroyView() {
        RecentPagerViewModel vm = this.viewModel;
        if (vm == null){
            Intrinsics.throwUninitializedPropertyAccessException("mViewModel");
        }

        vm.detach();
        super.onDestroyView();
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
            if (root == null) {
                return null;
            }

            view = root.findViewById(viewId);
            this.viewCache.put(viewId, view);
        }

        return view;
    }

    @Metadata(
            d1 = {"\0\u0012\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J\u0006\u0010\u0003\u001a\u00020\u0004\u00a8\u0006\u0005"},
            d2 = {"Lvn/ralrerio/onecontact/ui/main/recent/RecentFragment$Companion;", "", "()V", "newInstance", "Lvn/ralrerio/onecontact/ui/main/recent/RecentFragment;", "app_prodRelease"}
    )
    public static final class Companion {
        private Companion() {
        }

        public final RecentFragment newInstance() {
            return new RecentFragment();
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
