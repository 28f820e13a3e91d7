package vn.ralrerio.onecontact.ui.call.transfer;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ImageView;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

import vn.ralrerio.onecontact.R;
import vn.ralrerio.onecontact.core.BaseFragment;
import vn.ralrerio.onecontact.data.CallEventListener;
import vn.ralrerio.onecontact.ui.view.AvenirTabLayout;
import vn.ralrerio.onecontact.ui.view.HomeViewPager;

/**
 * Fragment hosting the call transfer pages in a tabbed pager.
 */

public final class TransferPagerFragment extends BaseFragment {
    public static final Companion Companion = new Companion(null);
    private TransferPagerAdapter adapter;
    private CallEventListener listener;
    private HashMap viewCache;


    private final void setupPager() {
        FragmentManager fragmentManager = getChildFragmentManager();
        Intrinsics.checkExpressionValueIsNotNull(fragmentManager, "childFragmentManager");
        this.adapter = new TransferPagerAdapter(fragmentManager);
        ((HomeViewPager) findCachedView(R.id.viewpager)).setOffscreenPageLimit(1);
        HomeViewPager adapterPager = (HomeViewPager) findCachedView(R.id.viewpager);
        Intrinsics.checkExpressionValueIsNotNull(adapterPager, "viewpager");
        TransferPagerAdapter pagerAdapter = this.adapter;
        if (pagerAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
        }
        adapterPager.setAdapter(pagerAdapter);
        AvenirTabLayout layout = (AvenirTabLayout) findCachedView(R.id.tablayout);
        HomeViewPager tabPager = (HomeViewPager) findCachedView(R.id.viewpager);
        Intrinsics.checkExpressionValueIsNotNull(tabPager, "viewpager");
        layout.setupWithViewPager(tabPager);
    }

    private final void notifyListenerClose() {
        if (this.listener != null) {
            this.listener.onTransferClosed();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        super.onViewCreated(view, savedInstanceState);
        setupPager();
        ((ImageView) findCachedView(R.id.btnClose)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                TransferPagerFragment.this.notifyListenerClose();
            }
        });
    }

    public final void setListener(CallEventListener listener) {
        Intrinsics.checkParameterIsNotNull(listener, "listener");
        this.listener = listener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frg_transfer_pager;
    }

    @Override
    public void clearViewCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }
    }

    public final void beginTransferPhone(String phone) {
        Intrinsics.checkParameterIsNotNull(phone, "phone");
        if (this.listener != null) {
            this.listener.onTransferRequested(phone);
        }
    }

    @Override
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        if (view == null) {
            View root = getView();
            if (root == null) {
                return null;
            }
            view = root.findViewById(id);
            this.viewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }

    public static final class Companion {
        private Companion() {}

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
