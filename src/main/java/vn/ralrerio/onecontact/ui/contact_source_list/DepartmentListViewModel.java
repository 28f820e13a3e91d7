package vn.ralrerio.onecontact.ui.contact_source_list;

import d.a.k;
import d.l;

import java.util.ArrayList;
import java.util.List;

import vn.ralrerio.onecontact.core.http.APIConnector;
import vn.ralrerio.onecontact.data.ContactSource;
import vn.ralrerio.onecontact.data.ContactSourceItem;
import vn.ralrerio.onecontact.data.ContactSourceItemListWrapper;
import vn.ralrerio.onecontact.data.Department;
import vn.ralrerio.onecontact.data.DepartmentListWrapper;

@l(a = "\0Z\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0010\u000b\n\u0002\b\u0004\n\u0002\u0010\b\n\u0002\b\u000b\u0018\u00002\b\u0012\u0004\u0012\u00020\u00020\u0001:\u00013B\u0005\u00a2\u0006\u0002\u0010\u0003J\u000e\u0010\u001a\u001a\u00020\u001b2\u0006\u0010\u001c\u001a\u00020\u001dJ\u0010\u0010\u001e\u001a\u00020\u001b2\b\u0010\u001f\u001a\u0004\u0018\u00010 J\u0006\u0010!\u001a\u00020\u000bJ\b\u0010\"\u001a\u0004\u0018\u00010\u0013J\u0006\u0010#\u001a\u00020$J\u000e\u0010%\u001a\u00020\u001b2\u0006\u0010&\u001a\u00020\u0013J\u0016\u0010'\u001a\u00020\u001b2\u0006\u0010(\u001a\u00020)2\u0006\u0010*\u001a\u00020)J\u0006\u0010+\u001a\u00020\u001bJ3\u0010,\u001a\u00020\u001b2\u0006\u0010-\u001a\u00020)2\u0006\u0010.\u001a\u00020)2\n\b\u0002\u0010(\u001a\u0004\u0018\u00010)2\n\b\u0002\u0010*\u001a\u0004\u0018\u00010)\u00a2\u0006\u0002\u0010/J\b\u00100\u001a\u00020\u001bH\u0014J\b\u00101\u001a\u00020\u001bH\u0014J\u0006\u00102\u001a\u00020\u001bR\u001e\u0010\u0004\u001a\u00020\u00058\u0006@\u0006X\u0087.\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0006\u0010\u0007\"\u0004\b\b\u0010\tR\u0010\u0010\n\u001a\u0004\u0018\u00010\u000bX\u0082\u000e\u00a2\u0006\u0002\n\0R\u001e\u0010\f\u001a\u00020\r8\u0006@\u0006X\u0087.\u00a2\u0006\u000e\n\0\u001a\u0004\b\u000e\u0010\u000f\"\u0004\b\u0010\u0010\u0011R\u0010\u0010\u0012\u001a\u0004\u0018\u00010\u0013X\u0082\u000e\u00a2\u0006\u0002\n\0R\u001e\u0010\u0014\u001a\u00020\u00158\u0006@\u0006X\u0087.\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0016\u0010\u0017\"\u0004\b\u0018\u0010\u0019\u00a8\u00064", b = {"Lvn/ralrerio/onecontact/ui/contact_source_list/DepartmentListViewModel;", "Lvn/ralrerio/onecontact/core/BaseViewModel;", "Lvn/ralrerio/onecontact/ui/contact_source_list/DepartmentListViewModel$DepartmentViewListener;", "()V", "mApi", "Lvn/ralrerio/onecontact/core/http/APIConnector;", "getMApi", "()Lvn/ralrerio/onecontact/core/http/APIConnector;", "setMApi", "(Lvn/ralrerio/onecontact/core/http/APIConnector;)V", "mContactSource", "Lvn/ralrerio/onecontact/data/ContactSource;", "mDb", "Lvn/ralrerio/onecontact/core/room/AppDatabase;", "getMDb", "()Lvn/ralrerio/onecontact/core/room/AppDatabase;", "setMDb", "(Lvn/ralrerio/onecontact/core/room/AppDatabase;)V", "mDepartmentItem", "Lvn/ralrerio/onecontact/data/Department;", "mSessionManager", "Lvn/ralrerio/onecontact/core/SessionManager;", "getMSessionManager", "()Lvn/ralrerio/onecontact/core/SessionManager;", "setMSessionManager", "(Lvn/ralrerio/onecontact/core/SessionManager;)V", "call", "", "data", "Lvn/ralrerio/onecontact/data/ContactSourceItem;", "fillData", "args", "Landroid/content/Intent;", "getContactSource", "getDepartment", "isShowOneDepartment", "", "launchDepartmentMoreInfo", "department", "loadContacts", "page", "", "limit", "loadData", "loadDepartmentContact", "groupPosition", "departmentID", "(IILjava/lang/Integer;Ljava/lang/Integer;)V", "onDetach", "onInitialized", "refresh", "DepartmentViewListener", "app_prodRelease"})
public final class DepartmentListViewModel extends vn.ralrerio.onecontact.core.BaseViewModel<vn.ralrerio.onecontact.ui.contact_source_list.DepartmentListViewModel.DepartmentViewListener> {
    @javax.inject.Inject()
    @org.jetbrains.annotations.NotNull()
    public vn.ralrerio.onecontact.core.SessionManager mSessionManager;
    @javax.inject.Inject()
    @org.jetbrains.annotations.NotNull()
    public vn.ralrerio.onecontact.core.http.APIConnector mApi;
    @javax.inject.Inject()
    @org.jetbrains.annotations.NotNull()
    public vn.ralrerio.onecontact.core.room.AppDatabase mDb;
    private vn.ralrerio.onecontact.data.ContactSource mContactSource;
    private vn.ralrerio.onecontact.data.Department mDepartmentItem;
    
    public final void fillData(@org.jetbrains.annotations.Nullable()
    android.content.Intent args) {
        this.mContactSource = args != null ? (ContactSource) args.getParcelableExtra("Contact_source") : null;
        this.mDepartmentItem = args != null ? (Department) args.getParcelableExtra("DepartMent") : null;
        DepartmentViewListener listener = getListener();
        if (listener != null) {
            String title = null;
            if (mDepartmentItem != null) {
                title = mDepartmentItem.getName();
            } else if (mContactSource != null) {
                title = mContactSource.getName();
            }
            listener.onDisplayTitle(title);
        }
    }
    
    public final void launchDepartmentMoreInfo(@org.jetbrains.annotations.NotNull()
    vn.ralrerio.onecontact.data.Department department) {
        DepartmentViewListener listener = getListener();
        if (listener != null) {
            listener.onLaunchDepartmentMoreInfo(mContactSource, department);
        }
    }
    
    public final void loadContacts(int page, int limit) {
        loadDepartmentContact(0, mDepartmentItem.getId(), page, limit);
    }
    
    public final void call(@org.jetbrains.annotations.NotNull()
    vn.ralrerio.onecontact.data.ContactSourceItem data) {
        String phone = data.getPhone();
        if (phone != null && phone.length() > 0) {
            if (mSessionManager.isMilatroEnabled()) {
                DepartmentViewListener listener = getListener();
                if (listener != null) {
                    listener.onCallMilatro(phone);
                }
            } else {
                DepartmentViewListener listener = getListener();
                if (listener != null) {
                    listener.onCall("100", vn.ralrerio.onecontact.core.util.PhoneFormatter.format(phone));
                }
            }
        }
    }
    
    /**
     * Injects this view model's dependencies
     */
    @java.lang.Override()
    protected void onInitialized() {
        vn.ralrerio.onecontact.core.di.Injector.getAppComponent().inject(this);
    }
    
    @java.lang.Override()
    protected void onDetach() {
    }
    
    public final void loadDepartmentContact(int groupPosition, int departmentID, java.lang.Integer page, java.lang.Integer limit) {
        mApi.getDepartmentContacts(mContactSource.getId(), departmentID, page, limit, new APIConnector.ResponseListener<ContactSourceItemListWrapper>() {
            @Override
            public void onError(String msg) {
                DepartmentViewListener listener = getListener();
                if (listener != null) {
                    listener.onDismissLoading();
                }
                DepartmentViewListener errorListener = getListener();
                if (errorListener != null) {
                    errorListener.onDisplayError(msg);
                }
            }

            @Override
            public void onSuccess(ContactSourceItemListWrapper wrapper) {
                DepartmentViewListener listener = getListener();
                if (listener != null) {
                    listener.onDismissLoading();
                }
                DepartmentViewListener resultListener = getListener();
                if (resultListener != null) {
                    List<ContactSourceItem> list;
                    if (wrapper == null || (list = wrapper.getData()) == null) {
                        list = new ArrayList<>();
                    }
                    resultListener.onDisplayContactOfDepartment(groupPosition, list, page != null && page.intValue() > 1);
                }
            }

            @Override
            public void onSubscribe(c.b.b.b_2 d) {
                // Loading is only shown for the first page
                if (page == null || page.intValue() == 1) {
                    DepartmentViewListener listener = getListener();
                    if (listener != null) {
                        listener.onDisplayLoading();
                    }
                }
                getCompositeDisposable().a(d);
            }
        });
    }
    
    public final boolean isShowOneDepartment() {
        return mDepartmentItem != null;
    }
    
    @org.jetbrains.annotations.Nullable()
    public final vn.ralrerio.onecontact.data.Department getDepartment() {
        return mDepartmentItem;
    }
    
    @org.jetbrains.annotations.NotNull()
    public final vn.ralrerio.onecontact.data.ContactSource getContactSource() {
        return mContactSource;
    }
    
    /**
     * Start load data
     */
    public final void refresh() {
        loadData();
    }
    
    public final void loadData() {
        if (isShowOneDepartment()) {
            DepartmentViewListener listener = getListener();
            if (listener != null) {
                listener.onDisplayDepartments(k.a(mDepartmentItem));
            }
            loadDepartmentContact(0, mDepartmentItem.getId(), 1, 20);
            return;
        }
        mApi.getDepartments(new APIConnector.ResponseListener<DepartmentListWrapper>() {
            @Override
            public void onSubscribe(c.b.b.b_2 d) {
                DepartmentViewListener listener = getListener();
                if (listener != null) {
                    listener.onDisplayLoading();
                }
                getCompositeDisposable().a(d);
            }

            @Override
            public void onError(String msg) {
                DepartmentViewListener listener = getListener();
                if (listener != null) {
                    listener.onDismissLoading();
                }
                DepartmentViewListener errorListener = getListener();
                if (errorListener != null) {
                    errorListener.onDisplayError(msg);
                }
            }

            @Override
            public void onSuccess(DepartmentListWrapper wrapper) {
                DepartmentViewListener listener = getListener();
                if (listener != null) {
                    listener.onDismissLoading();
                }
                DepartmentViewListener resultListener = getListener();
                if (resultListener != null) {
                    List<Department> list;
                    if (wrapper == null || (list = wrapper.getData()) == null) {
                        list = new ArrayList<>();
                    }
                    resultListener.onDisplayDepartments(list);
                }
            }
        });
    }
    
    public DepartmentListViewModel() {
        super();
    }
    
    @l(a = "\0@\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0010\u000e\n\u0002\b\u0005\n\u0002\u0010\b\n\0\n\u0002\u0010 \n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000b\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\u0007\n\u0002\u0018\u0002\n\u0002\b\u0002\bf\u0018\u00002\u00020\u0001J\u0018\u0010\u0002\u001a\u00020\u00032\u0006\u0010\u0004\u001a\u00020\u00052\u0006\u0010\u0006\u001a\u00020\u0005H&J\u0010\u0010\u0007\u001a\u00020\u00032\u0006\u0010\u0006\u001a\u00020\u0005H&J\b\u0010\b\u001a\u00020\u0003H&J&\u0010\t\u001a\u00020\u00032\u0006\u0010\n\u001a\u00020\u000b2\f\u0010\f\u001a\b\u0012\u0004\u0012\u00020\u000e0\r2\u0006\u0010\u000f\u001a\u00020\u0010H&J\u0018\u0010\u0011\u001a\u00020\u00032\u000e\u0010\u0012\u001a\n\u0012\u0004\u0012\u00020\u000e\u0018\u00010\rH&J\u0016\u0010\u0013\u001a\u00020\u00032\f\u0010\f\u001a\b\u0012\u0004\u0012\u00020\u00140\rH&J\u0012\u0010\u0015\u001a\u00020\u00032\b\u0010\u0016\u001a\u0004\u0018\u00010\u0005H&J\b\u0010\u0017\u001a\u00020\u0003H&J\u0012\u0010\u0018\u001a\u00020\u00032\b\u0010\u0019\u001a\u0004\u0018\u00010\u0005H&J\u0018\u0010\u001a\u001a\u00020\u00032\u0006\u0010\u001b\u001a\u00020\u001c2\u0006\u0010\u001d\u001a\u00020\u0014H&\u00a8\u0006\u001e", b = {"Lvn/ralrerio/onecontact/ui/contact_source_list/DepartmentListViewModel$DepartmentViewListener;", "Lvn/ralrerio/onecontact/core/BaseViewModel$Listener;", "onCall", "", "prefix", "", "phone", "onCallMilatro", "onDismissLoading", "onDisplayContactOfDepartment", "groupPosition", "", "result", "", "Lvn/ralrerio/onecontact/data/ContactSourceItem;", "isAppend", "", "onDisplayData", "results", "onDisplayDepartments", "Lvn/ralrerio/onecontact/data/Department;", "onDisplayError", "error", "onDisplayLoading", "onDisplayTitle", "contactSourceName", "onLaunchDepartmentMoreInfo", "source", "Lvn/ralrerio/onecontact/data/ContactSource;", "department", "app_prodRelease"})
    public static abstract interface DepartmentViewListener extends vn.ralrerio.onecontact.core.BaseViewModel.Listener {
        
        public abstract void onDisplayLoading();
        
        public abstract void onDismissLoading();
        
        public abstract void onDisplayError(@org.jetbrains.annotations.NotNull()
        java.lang.String error);
        
        public abstract void onCall(@org.jetbrains.annotations.Nullable()
        java.lang.String prefix, @org.jetbrains.annotations.NotNull()
        java.lang.String phone);
        
        public abstract void onDisplayDepartments(@org.jetbrains.annotations.NotNull()
        java.util.List<vn.ralrerio.onecontact.data.Department> results);
        
        public abstract void onDisplayContactOfDepartment(int groupPosition, @org.jetbrains.annotations.Nullable()
        java.util.List<vn.ralrerio.onecontact.data.ContactSourceItem> result, boolean isAppend);
        
        public abstract void onLaunchDepartmentMoreInfo(@org.jetbrains.annotations.NotNull()
        vn.ralrerio.onecontact.data.ContactSource source, @org.jetbrains.annotations.NotNull()
        vn.ralrerio.onecontact.data.Department department);
        
        public abstract void onCallMilatro(@org.jetbrains.annotations.NotNull()
        java.lang.String phone);
        
        public abstract void onDisplayTitle(@org.jetbrains.annotations.Nullable()
        java.lang.String contactSourceName);
    }
}
