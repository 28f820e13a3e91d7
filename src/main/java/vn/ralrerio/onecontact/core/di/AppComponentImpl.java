/*
 * Wires the app's shared dependencies by hand with Dagger's DoubleCheck. initialize builds one
 * lazily created, memoized provider for each singleton (context, session manager, database, OkHttp
 * client, Gson, Retrofit, Api) from the builder's modules. Each public inject override forwards to
 * a private helper. The helper takes values from those providers and passes them to one target's
 * static injector setters. The API connector is the exception: provideApiConnector calls its
 * factory again on every injection instead of caching a result. Each built component owns its own
 * providers, so singletons are shared only within one component.
 */
package vn.ralrerio.onecontact.core.di;

import android.content.Context;

import com.google.gson.Gson;

import dagger.internal.DoubleCheck;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

import vn.ralrerio.onecontact.core.BaseActivity;
import vn.ralrerio.onecontact.core.BaseActivityInjector;
import vn.ralrerio.onecontact.core.SessionManager;
import vn.ralrerio.onecontact.core.firebase.AppFirebaseMessagingService;
import vn.ralrerio.onecontact.core.firebase.ServiceInjector;
import vn.ralrerio.onecontact.core.http.APIConnector;
import vn.ralrerio.onecontact.core.http.AppHttpClient;
import vn.ralrerio.onecontact.core.http.Api;
import vn.ralrerio.onecontact.core.http.HttpClientInjector;
import vn.ralrerio.onecontact.core.room.AppDatabase;
import vn.ralrerio.onecontact.core.service.CallNotificationHelper;
import vn.ralrerio.onecontact.core.service.CallNotificationInjector;
import vn.ralrerio.onecontact.core.service.CallServiceHolder;
import vn.ralrerio.onecontact.core.service.FetchHistoryService;
import vn.ralrerio.onecontact.core.service.FetchHistoryServiceInjector;
import vn.ralrerio.onecontact.core.service.ServiceDependencyInjector;
import vn.ralrerio.onecontact.core.service.MilatroConnector;
import vn.ralrerio.onecontact.core.service.MilatroConnectorInjector;
import vn.ralrerio.onecontact.ui.call.CallPresenterInjector;
import vn.ralrerio.onecontact.ui.call.MilatroCallPresenter;
import vn.ralrerio.onecontact.ui.call.dial.DialPresenter;
import vn.ralrerio.onecontact.ui.call.dial.DialPresenterInjector;
import vn.ralrerio.onecontact.ui.contact_detail.ContactActivityViewHolder;
import vn.ralrerio.onecontact.ui.contact_detail.ContactActivityViewHolderInjector;
import vn.ralrerio.onecontact.ui.contact_detail.ContactDetailViewModel;
import vn.ralrerio.onecontact.ui.contact_detail.ContactDetailViewModelInjector;
import vn.ralrerio.onecontact.ui.contact_source_list.ContactSourceListFragment;
import vn.ralrerio.onecontact.ui.contact_source_list.DepartmentListViewModel;
import vn.ralrerio.onecontact.ui.contact_source_list.DepartmentListViewModelInjector;
import vn.ralrerio.onecontact.ui.contact_source_list.ViewModelInjector;
import vn.ralrerio.onecontact.ui.login.connector.ConnectorBinder;
import vn.ralrerio.onecontact.ui.login.connector.LoginStepTwoFragment;
import vn.ralrerio.onecontact.ui.login.form.LoginViewModel;
import vn.ralrerio.onecontact.ui.login.form.LoginViewModelInjector;
import vn.ralrerio.onecontact.ui.login.otp.VerifyOtpBinder;
import vn.ralrerio.onecontact.ui.login.otp.VerifyOtpViewModel;
import vn.ralrerio.onecontact.ui.login.password.CreatePasswordBinder;
import vn.ralrerio.onecontact.ui.login.password.CreatePasswordViewModel;
import vn.ralrerio.onecontact.ui.login.splash.SplashViewModel;
import vn.ralrerio.onecontact.ui.login.splash.SplashViewModelInjector;
import vn.ralrerio.onecontact.ui.main.MainViewModel;
import vn.ralrerio.onecontact.ui.main.MainViewModelInjector;
import vn.ralrerio.onecontact.ui.main.contact.ContactPagerViewModel;
import vn.ralrerio.onecontact.ui.main.contact.ContactPagerViewModelInjector;
import vn.ralrerio.onecontact.ui.main.device.DeviceContactSetters;
import vn.ralrerio.onecontact.ui.main.device.MainTabFragment;
import vn.ralrerio.onecontact.ui.main.injection.ServerContactViewModel;
import vn.ralrerio.onecontact.ui.main.dial.DialViewModel;
import vn.ralrerio.onecontact.ui.main.dial.SessionInjector;
import vn.ralrerio.onecontact.ui.main.recent.RecentCallsFragment;
import vn.ralrerio.onecontact.ui.main.recent.RecentInjector;
import vn.ralrerio.onecontact.ui.main.setting.SettingViewModel;
import vn.ralrerio.onecontact.ui.main.setting.SettingViewModelInjector;
import vn.ralrerio.onecontact.ui.recent_detail.RecentDetailActivity;
import vn.ralrerio.onecontact.ui.recent_detail.RecentDetailActivityInjector;
import vn.ralrerio.onecontact.ui.search.SearchActivity;
import vn.ralrerio.onecontact.ui.search.SearchContactViewModelInjector;
import vn.ralrerio.onecontact.ui.view.HistoryDetailItemView;
import vn.ralrerio.onecontact.ui.view.HistoryDetailItemViewInjector;
import vn.ralrerio.onecontact.util.HookLog;
import vn.ralrerio.onecontact.util.HookLogInjector;

/**
 * DoubleCheck synchronizes creation, so concurrent get() calls on one provider still yield a
 * single instance. The provider fields themselves are assigned only while the component is
 * constructed and are never reassigned.
 */
public final class AppComponentImpl implements AppComponent {
    /**
     * Kept after construction because provideApiConnector needs the network module on every call,
     * not just while the providers are built.
     */
    private NetworkModule networkModule;

    /**
     * It is handed to AppDatabaseFactory, so it must be assigned before databaseProvider.
     */
    private Provider<Context> contextProvider;

    /**
     * One SessionManager per component. Several injectors name this slot a token provider, account
     * manager, preferences or repository, and all of them receive this same object and share its
     * state.
     */
    private Provider<SessionManager> sessionManagerProvider;

    /**
     * Created on first get() from the database module and the context provider, then reused by
     * every injection that needs storage.
     */
    private Provider<AppDatabase> databaseProvider;

    private Provider<OkHttpClient> okHttpProvider;

    private Provider<Gson> gsonProvider;

    /**
     * Nothing in this class calls get() on the OkHttp, Gson or Retrofit providers directly. They
     * are reached only through the Api provider they are wired into.
     */
    private Provider<Retrofit> retrofitProvider;

    private Provider<Api> apiProvider;

    /**
     * Private, so components come only from Builder.build(), which makes sure all three modules
     * are non-null before initialize reads them.
     */
    private AppComponentImpl(Builder builder) {
        this.initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Order matters: each wrapper is built from providers assigned on earlier lines. A field read
     * before its assignment is still null and would be passed to its factory as null. For example,
     * moving the Retrofit line above the OkHttp line would give RetrofitFactory a null OkHttp
     * provider.
     */
    private void initialize(Builder builder) {
        // DoubleCheck.provider makes the wrapped factory run at most once per component, on the
        // first get(). Every later get() returns that cached object.
        this.contextProvider = DoubleCheck.provider(ContextFactory.create(builder.appModule));
        this.sessionManagerProvider = DoubleCheck.provider(SessionManagerFactory.create(builder.appModule));
        this.networkModule = builder.networkModule;
        this.databaseProvider = DoubleCheck.provider(AppDatabaseFactory.create(builder.databaseModule, this.contextProvider));
        this.okHttpProvider = DoubleCheck.provider(OkHttpClientFactory.create(builder.networkModule));
        this.gsonProvider = DoubleCheck.provider(GsonFactory.create(builder.networkModule));
        this.retrofitProvider = DoubleCheck.provider(RetrofitFactory.create(builder.networkModule, okHttpProvider, gsonProvider));
        this.apiProvider = DoubleCheck.provider(ApiFactory.create(builder.networkModule, retrofitProvider));
    }

    /**
     * Every helper returns its argument, but the public overrides ignore the return value; the
     * only effect is the setter calls.
     */
    private HookLog injectHookLog(HookLog instance) {
        HookLogInjector.setApiConnector(instance, this.provideApiConnector());

        return instance;
    }

    /**
     * Only session manager and database are set here and no connector, so this injection never
     * touches the OkHttp, Retrofit or Api chain.
     */
    private BaseActivity injectBaseActivity(BaseActivity instance) {
        BaseActivityInjector.injectSessionManager(instance, this.sessionManagerProvider.get());
        BaseActivityInjector.injectDb(instance, this.databaseProvider.get());
        return instance;
    }

    /**
     * The session manager is fetched here and again inside provideApiConnector; both calls return
     * the same memoized object.
     */
    private AppFirebaseMessagingService injectFirebaseService(AppFirebaseMessagingService instance) {
        ServiceInjector.injectSessionManager(instance, this.sessionManagerProvider.get());
        ServiceInjector.injectApiConnector(instance, this.provideApiConnector());
        return instance;
    }

    /**
     * This value is not wrapped in DoubleCheck, so each injection calls the factory again. Whether
     * that gives a fresh connector or a shared one depends on APIConnectorFactory. Every call runs
     * get() on four providers. So the first injection that needs a connector forces the context,
     * session manager, database and Api singletons to be created.
     */
    private APIConnector provideApiConnector() {
        return APIConnectorFactory.provideApiConnector(this.networkModule, this.contextProvider.get(), this.sessionManagerProvider.get(), this.databaseProvider.get(), this.apiProvider.get());
    }

    private AppHttpClient injectAppHttpClient(AppHttpClient instance) {
        HttpClientInjector.setContext(instance, this.contextProvider.get());
        return instance;
    }

    private FetchHistoryService injectFetchHistoryService(FetchHistoryService instance) {
        FetchHistoryServiceInjector.injectDatabase(instance, this.databaseProvider.get());
        FetchHistoryServiceInjector.injectApiConnector(instance, this.provideApiConnector());
        return instance;
    }

    private CallNotificationHelper injectCallNotificationHelper(CallNotificationHelper instance) {
        CallNotificationInjector.injectContext(instance, this.contextProvider.get());
        return instance;
    }

    /**
     * Receives the raw Api rather than an APIConnector. It therefore bypasses provideApiConnector
     * while still sharing the same Retrofit-backed instance.
     */
    private CallServiceHolder injectCallServiceHolder(CallServiceHolder instance) {
        ServiceDependencyInjector.injectContext(instance, this.contextProvider.get());
        ServiceDependencyInjector.injectApi(instance, this.apiProvider.get());
        ServiceDependencyInjector.injectDatabase(instance, this.databaseProvider.get());
        return instance;
    }

    /**
     * The token-provider slot gets the SessionManager singleton, so this connector reads the same
     * session object every other target receives.
     */
    private MilatroConnector injectMilatroConnector(MilatroConnector instance) {
        MilatroConnectorInjector.injectTokenProvider(instance, this.sessionManagerProvider.get());
        return instance;
    }

    private MilatroCallPresenter injectMilatroCallPresenter(MilatroCallPresenter instance) {
        CallPresenterInjector.setAccountManager(instance, sessionManagerProvider.get());
        CallPresenterInjector.setDatabase(instance, databaseProvider.get());
        return instance;
    }

    private DialPresenter injectDialPresenter(DialPresenter instance) {
        DialPresenterInjector.injectSessionManager(instance, this.sessionManagerProvider.get());
        return instance;
    }

    private ContactActivityViewHolder injectContactActivityViewHolder(ContactActivityViewHolder instance) {
        ContactActivityViewHolderInjector.injectSessionManager(instance, this.sessionManagerProvider.get());
        return instance;
    }

    /**
     * The database arrives both directly and inside the connector, because provideApiConnector
     * also passes databaseProvider.get(); both are the one memoized database.
     */
    private ContactDetailViewModel injectContactDetailViewModel(ContactDetailViewModel instance) {
        ContactDetailViewModelInjector.injectSessionManager(instance, this.sessionManagerProvider.get());
        ContactDetailViewModelInjector.injectAppDatabase(instance, this.databaseProvider.get());
        ContactDetailViewModelInjector.injectApiConnector(instance, this.provideApiConnector());
        ContactDetailViewModelInjector.injectContext(instance, this.contextProvider.get());
        return instance;
    }

    private DepartmentListViewModel injectDepartmentListViewModel(DepartmentListViewModel instance) {
        DepartmentListViewModelInjector.setApiConnector(instance, this.provideApiConnector());
        DepartmentListViewModelInjector.setSessionManager(instance, this.sessionManagerProvider.get());
        DepartmentListViewModelInjector.setAppDatabase(instance, this.databaseProvider.get());
        return instance;
    }

    /**
     * Uses the ViewModelInjector imported from contact_source_list. The ServerContactViewModel
     * helper must spell out its own same-named injector in full to avoid this import.
     */
    private ContactSourceListFragment injectContactSourceListFragment(ContactSourceListFragment instance) {
        ViewModelInjector.setApiConnector(instance, this.provideApiConnector());
        ViewModelInjector.setSessionManager(instance, this.sessionManagerProvider.get());
        return instance;
    }

    /**
     * The create-password, step-two and OTP helpers each receive only an API connector, so one of
     * these injections still triggers the full provider chain behind provideApiConnector.
     */
    private CreatePasswordViewModel injectCreatePasswordViewModel(CreatePasswordViewModel instance) {
        CreatePasswordBinder.setApiConnector(instance, this.provideApiConnector());
        return instance;
    }

    private LoginStepTwoFragment injectLoginStepTwoFragment(LoginStepTwoFragment instance) {
        ConnectorBinder.setApiConnector(instance, this.provideApiConnector());
        return instance;
    }

    private VerifyOtpViewModel injectVerifyOtpViewModel(VerifyOtpViewModel instance) {
        VerifyOtpBinder.setApiConnector(instance, this.provideApiConnector());
        return instance;
    }

    private LoginViewModel injectLoginViewModel(LoginViewModel instance) {
        LoginViewModelInjector.setSessionManager(instance, this.sessionManagerProvider.get());
        LoginViewModelInjector.setApiConnector(instance, this.provideApiConnector());
        LoginViewModelInjector.setContext(instance, this.contextProvider.get());
        return instance;
    }

    private SplashViewModel injectSplashViewModel(SplashViewModel instance) {
        SplashViewModelInjector.injectSessionManager(instance, this.sessionManagerProvider.get());
        return instance;
    }

    private MainTabFragment injectMainTabFragment(MainTabFragment instance) {
        DeviceContactSetters.setSessionManager(instance, this.sessionManagerProvider.get());
        DeviceContactSetters.setApiConnector(instance, this.provideApiConnector());
        return instance;
    }

    private ServerContactViewModel injectServerContactViewModel(ServerContactViewModel instance) {
        // Fully qualified because the simple name ViewModelInjector already refers to the imported
        // contact_source_list class.
        vn.ralrerio.onecontact.ui.main.injection.ViewModelInjector.setSessionManager(instance, this.sessionManagerProvider.get());
        vn.ralrerio.onecontact.ui.main.injection.ViewModelInjector.setApiConnector(instance, this.provideApiConnector());
        return instance;
    }

    private ContactPagerViewModel injectContactPagerViewModel(ContactPagerViewModel instance) {
        ContactPagerViewModelInjector.injectSessionManager(instance, this.sessionManagerProvider.get());
        // Despite the setter's name, it receives an APIConnector here, not the raw Api that
        // CallServiceHolder and SearchActivity get from apiProvider.
        ContactPagerViewModelInjector.injectApi(instance, this.provideApiConnector());
        return instance;
    }

    private DialViewModel injectDialViewModel(DialViewModel instance) {
        SessionInjector.setSessionManager(instance, this.sessionManagerProvider.get());
        return instance;
    }

    private MainViewModel injectMainViewModel(MainViewModel instance) {
        MainViewModelInjector.injectSessionManager(instance, this.sessionManagerProvider.get());
        return instance;
    }

    private SettingViewModel injectSettingViewModel(SettingViewModel instance) {
        SettingViewModelInjector.setSessionManager(instance, this.sessionManagerProvider.get());
        SettingViewModelInjector.setApiConnector(instance, this.provideApiConnector());
        SettingViewModelInjector.setDatabase(instance, this.databaseProvider.get());
        return instance;
    }

    private RecentCallsFragment injectRecentCallsFragment(RecentCallsFragment instance) {
        // The same four dependencies as RecentDetailActivity, set in a different order. The three
        // provider values are memoized, so reordering only changes when the connector factory runs
        // relative to them.
        RecentInjector.setPreferences(instance, this.sessionManagerProvider.get());
        RecentInjector.setDatabase(instance, this.databaseProvider.get());
        RecentInjector.setApiClient(instance, this.provideApiConnector());
        RecentInjector.setContext(instance, this.contextProvider.get());
        return instance;
    }

    private RecentDetailActivity injectRecentDetailActivity(RecentDetailActivity instance) {
        RecentDetailActivityInjector.setDatabase(instance, this.databaseProvider.get());
        RecentDetailActivityInjector.setApiClient(instance, this.provideApiConnector());
        RecentDetailActivityInjector.setPreferences(instance, this.sessionManagerProvider.get());
        RecentDetailActivityInjector.setContext(instance, this.contextProvider.get());
        return instance;
    }

    /**
     * The only target given both the connector and the raw Api. The connector factory was passed
     * the same memoized Api instance, so both are backed by one Api object.
     */
    private SearchActivity injectSearchActivity(SearchActivity instance) {
        SearchContactViewModelInjector.setHttpClient(instance, this.provideApiConnector());
        SearchContactViewModelInjector.setApi(instance, this.apiProvider.get());
        SearchContactViewModelInjector.setDatabase(instance, this.databaseProvider.get());
        SearchContactViewModelInjector.setRepository(instance, this.sessionManagerProvider.get());
        SearchContactViewModelInjector.setContext(instance, this.contextProvider.get());
        return instance;
    }

    private HistoryDetailItemView injectHistoryDetailItemView(HistoryDetailItemView instance) {
        HistoryDetailItemViewInjector.setSessionManager(instance, this.sessionManagerProvider.get());
        return instance;
    }

    /**
     * Each override only forwards to its private helper. A new target needs a new interface
     * overload, a helper that calls its injector setters, and an override like these.
     */
    @Override
    public void inject(HookLog instance) {
        injectHookLog(instance);
    }

    @Override
    public void inject(BaseActivity instance) {
        injectBaseActivity(instance);
    }

    @Override
    public void inject(AppFirebaseMessagingService instance) {
        injectFirebaseService(instance);
    }

    @Override
    public void inject(AppHttpClient instance) {
        injectAppHttpClient(instance);
    }

    @Override
    public void inject(FetchHistoryService instance) {
        injectFetchHistoryService(instance);
    }

    @Override
    public void inject(CallNotificationHelper instance) {
        injectCallNotificationHelper(instance);
    }

    @Override
    public void inject(CallServiceHolder instance) {
        injectCallServiceHolder(instance);
    }

    @Override
    public void inject(MilatroConnector instance) {
        injectMilatroConnector(instance);
    }

    @Override
    public void inject(MilatroCallPresenter instance) {
        injectMilatroCallPresenter(instance);
    }

    @Override
    public void inject(DialPresenter instance) {
        injectDialPresenter(instance);
    }

    @Override
    public void inject(ContactActivityViewHolder instance) {
        injectContactActivityViewHolder(instance);
    }

    @Override
    public void inject(ContactDetailViewModel instance) {
        injectContactDetailViewModel(instance);
    }

    @Override
    public void inject(DepartmentListViewModel instance) {
        injectDepartmentListViewModel(instance);
    }

    @Override
    public void inject(ContactSourceListFragment instance) {
        injectContactSourceListFragment(instance);
    }

    @Override
    public void inject(CreatePasswordViewModel instance) {
        injectCreatePasswordViewModel(instance);
    }

    @Override
    public void inject(LoginStepTwoFragment instance) {
        injectLoginStepTwoFragment(instance);
    }

    @Override
    public void inject(VerifyOtpViewModel instance) {
        injectVerifyOtpViewModel(instance);
    }

    @Override
    public void inject(LoginViewModel instance) {
        injectLoginViewModel(instance);
    }

    @Override
    public void inject(SplashViewModel instance) {
        injectSplashViewModel(instance);
    }

    @Override
    public void inject(MainTabFragment instance) {
        injectMainTabFragment(instance);
    }

    @Override
    public void inject(ServerContactViewModel instance) {
        injectServerContactViewModel(instance);
    }

    @Override
    public void inject(ContactPagerViewModel instance) {
        injectContactPagerViewModel(instance);
    }

    @Override
    public void inject(DialViewModel instance) {
        injectDialViewModel(instance);
    }

    @Override
    public void inject(MainViewModel instance) {
        injectMainViewModel(instance);
    }

    @Override
    public void inject(SettingViewModel instance) {
        injectSettingViewModel(instance);
    }

    @Override
    public void inject(RecentCallsFragment instance) {
        injectRecentCallsFragment(instance);
    }

    @Override
    public void inject(RecentDetailActivity instance) {
        injectRecentDetailActivity(instance);
    }

    @Override
    public void inject(SearchActivity instance) {
        injectSearchActivity(instance);
    }

    @Override
    public void inject(HistoryDetailItemView instance) {
        injectHistoryDetailItemView(instance);
    }

    /**
     * Holds the three modules the factories read. Its fields are private and only build() assigns
     * them, so every component ends up with freshly constructed default modules.
     */
    public static final class Builder {
        private AppModule appModule;

        private DatabaseModule databaseModule;

        private NetworkModule networkModule;

        private Builder() {
        }

        /**
         * Each call creates a new component with its own DoubleCheck providers. Two built
         * components would hold two separate databases, session managers and HTTP stacks, which is
         * why callers go through AppComponentHolder.
         */
        public AppComponent build() {
            // A module left null is replaced with a default here, because initialize passes each
            // module directly to its factories.
            if (this.appModule == null) {
                this.appModule = new AppModule();
            }

            if (this.databaseModule == null) {
                this.databaseModule = new DatabaseModule();
            }

            if (this.networkModule == null) {
                this.networkModule = new NetworkModule();
            }

            return new AppComponentImpl(this);
        }

    }
}
