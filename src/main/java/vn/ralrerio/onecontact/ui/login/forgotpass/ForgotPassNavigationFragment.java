package vn.ralrerio.onecontact.ui.login.forgotpass;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import d.a.e_2;
import d.e.b.g;
import d.l;
import d.w;

import java.util.HashMap;

import vn.ralrerio.onecontact.R;
import vn.ralrerio.onecontact.ViewIds;
import vn.ralrerio.onecontact.core.BottomSheetNavigationFragment;
import vn.ralrerio.onecontact.data.ForgotPassData;
import vn.ralrerio.onecontact.ui.login.connector.FillInfoFragment;
import vn.ralrerio.onecontact.ui.login.otp.OtpFragment;
import vn.ralrerio.onecontact.ui.login.password.CreateNewPassFragment;
import vn.ralrerio.onecontact.ui.login.forgotpass.success.ForgotPassSuccessfulFragment;

@l(a = "\0H\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0011\n\u0002\b\u0002\n\u0002\u0010\u0002\n\0\n\u0002\u0010\b\n\u0002\b\u0002\n\u0002\u0010\u000e\n\u0002\b\t\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0003\u0018\0 \u001f2\u00020\u00012\u00020\u0002:\u0001\u001fB\u0005\u00a2\u0006\u0002\u0010\u0003J\b\u0010\u000b\u001a\u00020\fH\u0016J\b\u0010\r\u001a\u00020\u000eH\u0016J\u0018\u0010\u000f\u001a\u00020\f2\u0006\u0010\u0010\u001a\u00020\u00112\u0006\u0010\u0012\u001a\u00020\u0011H\u0016J\n\u0010\u0013\u001a\u0004\u0018\u00010\u0007H\u0016J\b\u0010\u0014\u001a\u00020\u000eH\u0016J\u0010\u0010\u0015\u001a\u00020\f2\u0006\u0010\u0016\u001a\u00020\u0005H\u0016J\b\u0010\u0017\u001a\u00020\fH\u0016J\b\u0010\u0018\u001a\u00020\fH\u0016J\u001a\u0010\u0019\u001a\u00020\f2\u0006\u0010\u001a\u001a\u00020\u001b2\b\u0010\u001c\u001a\u0004\u0018\u00010\u001dH\u0016J\b\u0010\u001e\u001a\u00020\fH\u0002R\u000e\u0010\u0004\u001a\u00020\u0005X\u0082\u000e\u00a2\u0006\u0002\n\0R\u0010\u0010\u0006\u001a\u0004\u0018\u00010\u0007X\u0082\u000e\u00a2\u0006\u0002\n\0R\u0016\u0010\b\u001a\b\u0012\u0004\u0012\u00020\u00050\tX\u0082\u000e\u00a2\u0006\u0004\n\u0002\u0010\n\u00a8\u0006 ", b = {"Lvn/ralrerio/onecontact/ui/login/forgotpass/ForgotPassNavigationFragment;", "Lvn/ralrerio/onecontact/core/BottomSheetNavigationFragment;", "Lvn/ralrerio/onecontact/ui/login/forgotpass/ForgotPassNavigateDelegate;", "()V", "currentStep", "Lvn/ralrerio/onecontact/ui/login/forgotpass/ForgotPassStep;", "data", "Lvn/ralrerio/onecontact/data/ForgotPassData;", "steps", "", "[Lvn/ralrerio/onecontact/ui/login/forgotpass/ForgotPassStep;", "back", "", "containerId", "", "createData", "phone", "", "extension", "getData", "getLayoutId", "navigateTo", "step", "next", "onPop", "onViewCreated", "view", "Landroid/view/View;", "savedInstanceState", "Landroid/os/Bundle;", "updateHeaderByStep", "Companion", "app_prodRelease"})
public final class ForgotPassNavigationFragment extends BottomSheetNavigationFragment implements ForgotPassNavigateDelegate {
    public static final Companion Companion = new Companion(null);

    private ForgotPassData data;

    private HashMap viewCache;

    private ForgotPassStep[] steps = {ForgotPassStep.FILL_INFO, ForgotPassStep.OTP, ForgotPassStep.CREATE_NEW_PASS, ForgotPassStep.SUCCESS};

    private ForgotPassStep currentStep = ForgotPassStep.FILL_INFO;

    @l(a = "\0\u0012\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J\u0006\u0010\u0003\u001a\u00020\u0004\u00a8\u0006\u0005", b = {"Lvn/ralrerio/onecontact/ui/login/forgotpass/ForgotPassNavigationFragment$Companion;", "", "()V", "createnInstance", "Lvn/ralrerio/onecontact/ui/login/forgotpass/ForgotPassNavigationFragment;", "app_prodRelease"})
    public static final class Companion {
        private Companion() {
        }

        public final ForgotPassNavigationFragment createnInstance() {
            return new ForgotPassNavigationFragment();
        }

        public /* synthetic */ Companion(g marker) {
            this();
        }
    }

    @Override // android.support.v4.app.Fragment
    public void a(View view, Bundle bundle) {
        super.a(view, bundle);
        ((ImageView) findCachedViewById(ViewIds.id.btn_back)).setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public final void onClick(View v) {
                ForgotPassNavigationFragment.this.back();
            }
        });
        navigateTo(this.steps[0]);
    }

    @Override
    public void clearViewCache() {
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    // Steps back while forgot-password data exists, otherwise closes the sheet.
    public void back() {
        boolean allPresent = true;
        ForgotPassData[] values = {getData()};
        for (ForgotPassData value : values) {
            if (value == null) {
                allPresent = false;
                break;
            }
        }
        if (allPresent) {
            e_2.g(values);
            popFragment();
            return;
        }
        c();
    }

    @Override
    public void createData(String phone, String extension) {
        this.data = new ForgotPassData(phone, extension);
    }

    @Override
    public ForgotPassData getData() {
        return this.data;
    }

    @Override
    public int containerId() {
        return R.id.frame_content;
    }

    @Override
    public int getLayoutId() {
        return R.layout.frg_forgotpass_navi;
    }

    @Override
    public void onPop() {
        try {
            this.currentStep = this.steps[this.currentStep.getIndex() - 1];
            updateHeaderByStep();
        } catch (ArrayIndexOutOfBoundsException e) {
        }
    }

    public void navigateTo(ForgotPassStep step) {
        switch (step) {
            case FILL_INFO:
                pushFragment(FillInfoFragment.Companion.createInstance());
                break;
            case OTP:
                pushFragment(OtpFragment.Companion.createInstance());
                break;
            case CREATE_NEW_PASS:
                pushFragment(CreateNewPassFragment.Companion.createInstance());
                break;
            case SUCCESS:
                pushFragment(ForgotPassSuccessfulFragment.Companion.createInstance());
                break;
        }
        this.currentStep = step;
        updateHeaderByStep();
    }

    @Override
    public void next() {
        int nextIndex = e_2.b(this.steps, this.currentStep) + 1;
        if (nextIndex < this.steps.length) {
            navigateTo(this.steps[nextIndex]);
        } else {
            c();
        }
    }

    private final void updateHeaderByStep() {
        switch (this.currentStep) {
            case FILL_INFO:
                ((ImageView) findCachedViewById(ViewIds.id.icon_header)).setImageResource(R.drawable.ic_lock);
                return;
            case OTP:
                ((ImageView) findCachedViewById(ViewIds.id.icon_header)).setImageResource(R.drawable.ic_sms);
                return;
            case CREATE_NEW_PASS:
                ((ImageView) findCachedViewById(ViewIds.id.icon_header)).setImageResource(R.drawable.ic_unlock);
                return;
            case SUCCESS:
                ((ImageView) findCachedViewById(ViewIds.id.icon_header)).setImageResource(R.drawable.ic_check_green);
                ImageView imageView = (ImageView) findCachedViewById(ViewIds.id.btn_back);
                w unit = w.a;
                imageView.setVisibility(4);
                return;
            default:
                return;
        }
    }

    @Override // android.support.v4.app.Fragment
    public void i() {
        super.i();
        clearViewCache();
    }

    @Override
    public View findCachedViewById(int viewId) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(viewId));
        if (view == null) {
            View root = I();
            if (root == null) {
                return null;
            }
            view = root.findViewById(viewId);
            this.viewCache.put(Integer.valueOf(viewId), view);
        }
        return view;
    }
}
