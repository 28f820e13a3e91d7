/*
 * Declares every kind of object the shared dependency graph can fill in after it already exists.
 * Each inject overload takes one target type and returns nothing. The caller keeps the instance,
 * and the implementation only writes dependencies into it. A target's injected fields are set only
 * once the matching overload has run. Callers get the implementation from
 * AppComponentHolder.getInstance and pass themselves in.
 */
package vn.ralrerio.onecontact.core.di;

import vn.ralrerio.onecontact.core.BaseActivity;
import vn.ralrerio.onecontact.core.firebase.AppFirebaseMessagingService;
import vn.ralrerio.onecontact.core.http.AppHttpClient;
import vn.ralrerio.onecontact.core.service.CallNotificationHelper;
import vn.ralrerio.onecontact.core.service.CallServiceHolder;
import vn.ralrerio.onecontact.core.service.FetchHistoryService;
import vn.ralrerio.onecontact.core.service.MilatroConnector;
import vn.ralrerio.onecontact.ui.call.MilatroCallPresenter;
import vn.ralrerio.onecontact.ui.call.dial.DialPresenter;
import vn.ralrerio.onecontact.ui.contact_detail.ContactActivityViewHolder;
import vn.ralrerio.onecontact.ui.contact_detail.ContactDetailViewModel;
import vn.ralrerio.onecontact.ui.contact_source_list.ContactSourceListFragment;
import vn.ralrerio.onecontact.ui.contact_source_list.DepartmentListViewModel;
import vn.ralrerio.onecontact.ui.login.connector.LoginStepTwoFragment;
import vn.ralrerio.onecontact.ui.login.form.LoginViewModel;
import vn.ralrerio.onecontact.ui.login.otp.VerifyOtpViewModel;
import vn.ralrerio.onecontact.ui.login.password.CreatePasswordViewModel;
import vn.ralrerio.onecontact.ui.login.splash.SplashViewModel;
import vn.ralrerio.onecontact.ui.main.MainViewModel;
import vn.ralrerio.onecontact.ui.main.device.MainTabFragment;
import vn.ralrerio.onecontact.ui.main.dial.DialViewModel;
import vn.ralrerio.onecontact.ui.main.injection.ServerContactViewModel;
import vn.ralrerio.onecontact.ui.main.recent.RecentCallsFragment;
import vn.ralrerio.onecontact.ui.main.setting.SettingViewModel;
import vn.ralrerio.onecontact.ui.recent_detail.RecentDetailActivity;
import vn.ralrerio.onecontact.ui.search.SearchActivity;
import vn.ralrerio.onecontact.ui.view.HistoryDetailItemView;
import vn.ralrerio.onecontact.ui.main.contact.ContactPagerViewModel;
import vn.ralrerio.onecontact.util.HookLog;

/**
 * Adding a target means adding an overload here and a matching override in AppComponentImpl. Java
 * picks the overload at compile time from the argument's static type. So an object passed through
 * a variable typed as a listed supertype, such as BaseActivity, gets only that supertype's
 * dependencies.
 */
public interface AppComponent {
    /**
     * This overload gives HookLog an API connector, so injecting it first can cause the
     * network-side singletons to be created.
     */
    void inject(HookLog hookLog);

    void inject(BaseActivity activity);

    void inject(AppFirebaseMessagingService firebaseService);

    void inject(AppHttpClient httpClient);

    void inject(FetchHistoryService fetchHistoryService);

    void inject(CallNotificationHelper callNotificationHelper);

    void inject(CallServiceHolder callServiceHolder);

    void inject(MilatroConnector milatroConnector);

    void inject(MilatroCallPresenter milatroCallPresenter);

    void inject(DialPresenter dialPresenter);

    void inject(ContactActivityViewHolder contactActivityViewHolder);

    void inject(ContactDetailViewModel contactDetailViewModel);

    void inject(DepartmentListViewModel departmentListViewModel);

    void inject(ContactSourceListFragment contactSourceListFragment);

    void inject(CreatePasswordViewModel createPasswordViewModel);

    void inject(LoginStepTwoFragment loginStepTwoFragment);

    void inject(VerifyOtpViewModel verifyOtpViewModel);

    void inject(LoginViewModel loginViewModel);

    void inject(SplashViewModel splashViewModel);

    void inject(MainTabFragment mainTabFragment);

    void inject(ServerContactViewModel serverContactViewModel);

    void inject(ContactPagerViewModel contactPagerViewModel);

    void inject(DialViewModel dialViewModel);

    void inject(MainViewModel mainViewModel);

    void inject(SettingViewModel settingViewModel);

    void inject(RecentCallsFragment recentCallsFragment);

    void inject(RecentDetailActivity recentDetailActivity);

    void inject(SearchActivity searchActivity);

    void inject(HistoryDetailItemView historyDetailItemView);
}
