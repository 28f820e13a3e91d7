/*
 * Drives a screen that lists the departments of a contact source and the contacts in each
 * department. fillData reads the source and an optional single department from the launching
 * Intent. It has to run before loadData, loadContacts or loadDepartmentContact, because those read
 * fields that fillData sets. loadData either shows the one given department and fetches its first
 * page of contacts, or requests the full department list. Each API callback shows or hides loading
 * and passes results or errors to whichever listener is attached at that moment, and every
 * subscription goes into the base class's composite disposable.
 */
package vn.ralrerio.onecontact.ui.contact_source_list;

import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.List;

import vn.ralrerio.onecontact.core.http.APIConnector;
import vn.ralrerio.onecontact.data.ContactSource;
import vn.ralrerio.onecontact.data.ContactSourceItem;
import vn.ralrerio.onecontact.data.ContactSourceItemListWrapper;
import vn.ralrerio.onecontact.data.Department;
import vn.ralrerio.onecontact.data.DepartmentListWrapper;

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
    /**
     * Set only by fillData; stays null when the Intent is null or lacks the "Contact_source"
     * extra.
     */
    private vn.ralrerio.onecontact.data.ContactSource mContactSource;
    /**
     * When non-null, the screen works in single-department mode: no department list is fetched.
     */
    private vn.ralrerio.onecontact.data.Department mDepartmentItem;
    
    public final void fillData(@org.jetbrains.annotations.Nullable()
    android.content.Intent args) {
        this.mContactSource = args != null ? args.getParcelableExtra("Contact_source") : null;
        this.mDepartmentItem = args != null ? args.getParcelableExtra("DepartMent") : null;
        DepartmentViewListener listener = getListener();
        if (listener != null) {
            String title = null;
            // The title prefers the department name, then the source name, and is null when
            // neither extra was present.
            if (mDepartmentItem != null) {
                title = mDepartmentItem.getName();
            } else if (mContactSource != null) {
                title = mContactSource.getName();
            }
            listener.onDisplayTitle(title);
        }
    }
    
    /**
     * Forwards the clicked department together with the source stored by fillData, so the listener
     * can open the detail screen in context.
     */
    public final void launchDepartmentMoreInfo(@org.jetbrains.annotations.NotNull()
    vn.ralrerio.onecontact.data.Department department) {
        DepartmentViewListener listener = getListener();
        if (listener != null) {
            listener.onLaunchDepartmentMoreInfo(mContactSource, department);
        }
    }
    
    /**
     * Always targets the department from fillData at group position 0, so it requires fillData to
     * have found a "DepartMent" extra.
     */
    public final void loadContacts(int page, int limit) {
        loadDepartmentContact(0, mDepartmentItem.getId(), page, limit);
    }
    
    public final void call(@org.jetbrains.annotations.NotNull()
    vn.ralrerio.onecontact.data.ContactSourceItem data) {
        String phone = data.getPhone();
        // Null or empty phone numbers are ignored silently; no listener call is made.
        if (phone != null && phone.length() > 0) {
            // With Milatro enabled, the raw number goes to onCallMilatro. Otherwise onCall gets
            // the fixed prefix "100" and the number with whitespace removed.
            if (mSessionManager.isMilatroEnabled()) {
                DepartmentViewListener listener = getListener();
                if (listener != null) {
                    listener.onCallMilatro(phone);
                }
            } else {
                DepartmentViewListener listener = getListener();
                if (listener != null) {
                    listener.onCall("100", vn.ralrerio.onecontact.util.PhoneUtil.removeWhitespace(phone));
                }
            }
        }
    }
    
    /**
     * Injects this view model's dependencies
     */
    @java.lang.Override()
    protected void onInitialized() {
        vn.ralrerio.onecontact.core.di.AppComponentHolder.getInstance().inject(this);
    }
    
    @java.lang.Override()
    protected void onDetach() {
    }
    
    /**
     * Fetches one page of contacts for departmentID within the current source, so mContactSource
     * must be set. groupPosition is passed back unchanged, letting the view attach the results to
     * the right group.
     */
    public final void loadDepartmentContact(int groupPosition, int departmentID, java.lang.Integer page, java.lang.Integer limit) {
        mApi.listRalrerioContactSourceItem(mContactSource.getId(), departmentID, page, limit, new APIConnector.OnApiCallback<ContactSourceItemListWrapper>() {
            @Override
            public void onFailed(String msg) {
                // The listener is fetched again in each callback because the view may have
                // detached while the request was running.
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
                    // A null wrapper or null data becomes an empty list, so the view is still
                    // notified and can clear or stop paging.
                    if (wrapper == null || (list = wrapper.getData()) == null) {
                        list = new ArrayList<>();
                    }
                    // isAppend is true only for pages above 1. For example, page 2 appends to the
                    // group, while page 1 or a null page replaces it.
                    resultListener.onDisplayContactOfDepartment(groupPosition, list, page != null && page.intValue() > 1);
                }
            }

            @Override
            public void onSubscribed(io.reactivex.disposables.Disposable d) {
                // Loading is only shown for the first page
                if (page == null || page.intValue() == 1) {
                    DepartmentViewListener listener = getListener();
                    if (listener != null) {
                        listener.onDisplayLoading();
                    }
                }
                // The disposable is registered whether or not loading was shown.
                getCompositeDisposable().add(d);
            }
        });
    }
    
    /**
     * True when the screen was opened for a single department rather than a whole source.
     */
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
                // The single department is wrapped in a one-element list so the view uses the same
                // display path as a fetched list.
                listener.onDisplayDepartments(CollectionsKt.listOf(mDepartmentItem));
            }
            // Loads the first page, 20 contacts, into group 0. The return that follows skips the
            // department list request.
            loadDepartmentContact(0, mDepartmentItem.getId(), 1, 20);
            return;
        }
        // Requests the department list with no source id or paging arguments.
        mApi.listDeps(new APIConnector.OnApiCallback<DepartmentListWrapper>() {
            @Override
            public void onSubscribed(io.reactivex.disposables.Disposable d) {
                DepartmentViewListener listener = getListener();
                if (listener != null) {
                    // Unlike contact paging, every department list request shows loading.
                    listener.onDisplayLoading();
                }
                getCompositeDisposable().add(d);
            }

            @Override
            public void onFailed(String msg) {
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
                    // A null response falls back to an empty list so the view always receives a
                    // list.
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
    
    /**
     * Callbacks the view implements; the view model calls each one only after checking that
     * getListener is non-null.
     */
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
        
        /**
         * isAppend tells the view whether to add result to the existing contacts of groupPosition
         * or replace them.
         */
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
