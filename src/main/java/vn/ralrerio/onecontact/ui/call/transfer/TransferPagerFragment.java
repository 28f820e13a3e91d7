package vn.ralrerio.onecontact.ui.call.transfer;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

import vn.ralrerio.onecontact.AppResources.ViewIds;
import vn.ralrerio.onecontact.R;
import vn.ralrerio.onecontact.core.BaseFragment;
import vn.ralrerio.onecontact.data.OnDialPadStateListener;
import vn.ralrerio.onecontact.ui.view.HomeTabLayout;
import vn.ralrerio.onecontact.ui.view.HomeViewPager;

/**
 * Fragment hosting the call transfer pages in a tabbed pager.
 */

@Metadata(d1 = "\0<\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0010\u000e\n\u0002\b\u0002\n\u0002\u0010\b\n\u0002\b\u0003\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0004\u0018\0 \u00162\u00020\u0001:\u0001\u0016B\u0005\u00a2\u0006\u0002\u0010\u0002J\u000e\u0010\u0007\u001a\u00020\b2\u0006\u0010\t\u001a\u00020\nJ\b\u0010\u000b\u001a\u00020\bH\u0002J\b\u0010\f\u001a\u00020\rH\u0014J\b\u0010\u000e\u001a\u00020\bH\u0002J\u001a\u0010\u000f\u001a\u00020\b2\u0006\u0010\u0010\u001a\u00020\u00112\b\u0010\u0012\u001a\u0004\u0018\u00010\u0013H\u0016J\u000e\u0010\u0014\u001a\u00020\b2\u0006\u0010\u0015\u001a\u00020\u0006R\u000e\u0010\u0003\u001a\u00020\u0004X\u0082.\u00a2\u0006\u0002\n\0R\u0010\u0010\u0005\u001a\u0004\u0018\u00010\u0006X\u0082\u000e\u00a2\u0006\u0002\n\0\u00a8\u0006\u0017", d2 = {"Lvn/ralrerio/onecontact/ui/call/transfer/TransferPagerFragment;", "Lvn/ralrerio/onecontact/core/BaseFragment;", "()V", "mAdapter", "Lvn/ralrerio/onecontact/ui/call/transfer/TransferPagerAdapter;", "mListener", "Lvn/ralrerio/onecontact/data/OnDialPadStateListener;", "beginTransferPhone", "", "phone", "", "dismissingTransferScreen", "getlayoutID", "", "initPager", "onViewCreated", "view", "Landroid/view/View;", "savedInstanceState", "Landroid/os/Bundle;", "setListener", "l", "Companion", "app_prodRelease"})
public final class TransferPagerFragment extends BaseFragment {
    public static final Companion Companion = new Companion(null);
    private TransferPagerAdapter adapter;
    private OnDialPadStateListener listener;
    private HashMap viewCache3;


    private final void setupPager() {
        FragmentManager fragmentManager = getChildFragmentManager();
        Intrinsics.checkExpressionValueIsNotNull(fragmentManager, "childFragmentManager");
        this.adapter = new TransferPagerAdapter(fragmentManager);
        ((HomeViewPager) findCachedView(ViewIds.viewpager)).setOffscreenPageLimit(1);
        HomeViewPager adapterPager = (HomeViewPager) findCachedView(ViewIds.viewpager);
        Intrinsics.checkExpressionValueIsNotNull(adapterPager, "viewpager");
        TransferPagerAdapter pagerAdapter = this.adapter;
        if (pagerAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
        }
        adapterPager.setAdapter(pagerAdapter);
        HomeTabLayout layout = (HomeTabLayout) findCachedView(ViewIds.tablayout);
        HomeViewPager tabPager = (HomeViewPager) findCachedView(ViewIds.viewpager);
        Intrinsics.checkExpressionValueIsNotNull(tabPager, "viewpager");
        layout.setViewPager((ViewPager) tabPager);
    }

    private final void notifyListenerClose() {
        OnDialPadStateListener l = this.listener;
        if (l != null) {
            l.onTransferClosed();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        super.onViewCreated(view, savedInstanceState);
        setupPager();
        ((ImageView) findCachedView(ViewIds.btnClose)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                TransferPagerFragment.this.notifyListenerClose();
            }
        });
    }

    public final void setListener(OnDialPadStateListener l) {
        Intrinsics.checkParameterIsNotNull(l, "l");
        this.listener = l;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frg_transfer_pager;
    }

    @Override
    public void clearViewCache() {
        if (this.viewCache3 != null) {
            this.viewCache3.clear();
        }
    }

    public final void beginTransferPhone(String phone) {
        Intrinsics.checkParameterIsNotNull(phone, "phone");
        OnDialPadStateListener l = this.listener;
        if (l != null) {
            l.onTransferCanceled(phone);
        }
    }

    @Override
    public View findCachedView(int i) {
        if (this.viewCache3 == null) {
            this.viewCache3 = new HashMap();
        }
        View view = (View) this.viewCache3.get(Integer.valueOf(i));
        if (view == null) {
            View root = getView();
            if (root == null) {
                return null;
            }
            view = root.findViewById(i);
            this.viewCache3.put(Integer.valueOf(i), view);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }

    @Metadata(d1 = "\0\u0012\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J\u0006\u0010\u0003\u001a\u00020\u0004\u00a8\u0006\u0005", d2 = {"Lvn/ralrerio/onecontact/ui/call/transfer/TransferPagerFragment$Companion;", "", "()V", "newInstance", "Lvn/ralrerio/onecontact/ui/call/transfer/TransferPagerFragment;", "app_prodRelease"})
    public static final class Companion {
        private Companion() {}

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
