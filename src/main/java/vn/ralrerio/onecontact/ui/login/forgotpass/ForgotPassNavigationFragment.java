package vn.ralrerio.onecontact.ui.login.forgotpass;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import kotlin.collections.ArraysKt;

import java.util.HashMap;

import vn.ralrerio.onecontact.R;
import vn.ralrerio.onecontact.core.BottomSheetNavigationFragment;
import vn.ralrerio.onecontact.data.ForgotPassData;
import vn.ralrerio.onecontact.ui.login.connector.LoginStepTwoFragment;
import vn.ralrerio.onecontact.ui.login.otp.OtpFragment;
import vn.ralrerio.onecontact.ui.login.password.CreateNewPassFragment;
import vn.ralrerio.onecontact.ui.login.forgotpass.success.ForgotPassSuccessfulFragment;

public final class ForgotPassNavigationFragment extends BottomSheetNavigationFragment implements ForgotPassNavigateDelegate {
    public static final Companion Companion = new Companion();

    private ForgotPassData data;

    private HashMap viewCache;

    private ForgotPassStep[] steps = {ForgotPassStep.FILL_INFO, ForgotPassStep.OTP, ForgotPassStep.CREATE_NEW_PASS, ForgotPassStep.SUCCESS};

    private ForgotPassStep currentStep = ForgotPassStep.FILL_INFO;

    public static final class Companion {
        private Companion() {
        }

        public final ForgotPassNavigationFragment createInstance() {
            return new ForgotPassNavigationFragment();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        ((ImageView) findCachedViewById(R.id.btn_back)).setOnClickListener(new View.OnClickListener() {
            @Override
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

    // Steps back while past the first step, otherwise closes the sheet.
    public void back() {
        boolean allPresent = true;
        ForgotPassData[] values = {getData()};
        for (ForgotPassData value : values) {
            if (value == null) {
                allPresent = false;
                break;
            }
        }
        if (allPresent && this.currentStep != ForgotPassStep.FILL_INFO) {
            ArraysKt.filterNotNull(values);
            popFragment();
            return;
        }
        dismiss();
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
                pushFragment(LoginStepTwoFragment.Companion.createInstance());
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
    public void navigateToLogin() {
        dismiss();
    }

    @Override
    public void next() {
        int nextIndex = ArraysKt.indexOf(this.steps, this.currentStep) + 1;
        if (nextIndex < this.steps.length) {
            navigateTo(this.steps[nextIndex]);
        } else {
            dismiss();
        }
    }

    private final void updateHeaderByStep() {
        switch (this.currentStep) {
            case FILL_INFO:
                ((ImageView) findCachedViewById(R.id.icon_header)).setImageResource(R.drawable.ic_lock);
                return;
            case OTP:
                ((ImageView) findCachedViewById(R.id.icon_header)).setImageResource(R.drawable.ic_sms);
                return;
            case CREATE_NEW_PASS:
                ((ImageView) findCachedViewById(R.id.icon_header)).setImageResource(R.drawable.ic_unlock);
                return;
            case SUCCESS:
                ((ImageView) findCachedViewById(R.id.icon_header)).setImageResource(R.drawable.ic_check_green);
                ImageView imageView = (ImageView) findCachedViewById(R.id.btn_back);
                imageView.setVisibility(View.INVISIBLE);
                return;
            default:
                return;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }

    @Override
    public View findCachedViewById(int viewId) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(viewId));
        if (view == null) {
            View root = getView();
            if (root == null) {
                return null;
            }
            view = root.findViewById(viewId);
            this.viewCache.put(Integer.valueOf(viewId), view);
        }
        return view;
    }
}
