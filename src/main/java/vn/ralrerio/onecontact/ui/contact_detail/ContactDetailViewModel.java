/*
 * Drives the contact detail screen. fillData reads the contact id and the local flag from the
 * intent, and loadContact resolves the contact and reports it. loadActivities, callContact and
 * openChat then act on that contact's phone. Results reach the screen through
 * ContactDetailViewListener. The calls must come in that order, because each later step does
 * nothing while contact is null.
 */
package vn.ralrerio.onecontact.ui.contact_detail;

import android.content.Context;
import android.content.Intent;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import vn.ralrerio.onecontact.core.BaseViewModel;
import vn.ralrerio.onecontact.core.ContactResolver;
import vn.ralrerio.onecontact.core.SessionManager;
import vn.ralrerio.onecontact.core.di.AppComponentHolder;
import vn.ralrerio.onecontact.core.http.APIConnector;
import vn.ralrerio.onecontact.core.room.AppDatabase;
import vn.ralrerio.onecontact.data.DeviceContact;
import vn.ralrerio.onecontact.db.entity.HistoryDB;

/**
 * A contact of the address book with its latest calls. The fields below are filled by
 * ContactDetailViewModelInjector in onInitialized.
 */
public class ContactDetailViewModel extends BaseViewModel<ContactDetailViewModel.ContactDetailViewListener> {

    /**
     * Passed as the LIMIT of the history query, so at most 50 calls are shown.
     */
    private static final int MAX_ACTIVITIES = 50;

    SessionManager sessionManager;
    AppDatabase appDatabase;
    APIConnector apiConnector;
    Context context;
    /**
     * Read from the intent by fillData; it defaults to 0 when the extra is missing.
     */
    private long contactId;
    private boolean isLocalContact;
    private boolean editMode;
    /**
     * Null until a lookup succeeds; every action method checks it before use.
     */
    private DeviceContact contact;

    @Override
    protected void onInitialized() {
        AppComponentHolder.getInstance().inject(this);
    }

    @Override
    protected void onDetach() {
    }

    public void fillData(Intent intent) {
        // Missing extras give id 0 and a non-local contact, so loadContact then reports null.
        contactId = intent.getLongExtra("Contact_Id", 0L);
        isLocalContact = intent.getBooleanExtra("Is_localContact", false);
    }

    /**
     * Only a contact of the address book can be looked up; any other id shows no contact.
     */
    public void loadContact() {
        // Cleared first, so a failed or non-local lookup reports null rather than a contact from
        // an earlier load.
        contact = null;
        if (isLocalContact) {
            // Runs on the calling thread, and only the first match is kept.
            List<DeviceContact> contacts = new ContactResolver(context).findContactByID(contactId);
            if (!contacts.isEmpty()) {
                contact = contacts.get(0);
            }
        }
        getListener().onLoadContact(contact);
    }

    /**
     * The calls with the contact's number, newest first, read off the main thread.
     */
    public void loadActivities() {
        // Without a contact or phone, nothing is queried and the listener is not called.
        if (contact == null || contact.getPhone() == null) {
            return;
        }
        final String phone = contact.getPhone();
        // The query runs on the io scheduler and results come back on the main thread, while
        // errors are only printed. The phone goes to LIKE with no wildcards, so only that number
        // matches, on either side of the call.
        getCompositeDisposable().add(Single.fromCallable(() -> appDatabase.historyDao().getHistoryByNumber(phone, MAX_ACTIVITIES))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(activities -> getListener().onDisplayActivities(activities), Throwable::printStackTrace));
    }

    public void callContact() {
        // Does nothing when there is no contact or phone, just like openChat.
        if (contact != null && contact.getPhone() != null) {
            getListener().onCallContact(contact.getPhone());
        }
    }

    public void openChat() {
        if (contact != null && contact.getPhone() != null) {
            getListener().onOpenChat(contact.getPhone());
        }
    }

    public void startConference() {
    }

    public boolean isEditMode() {
        return editMode;
    }

    /**
     * The flag is set before the listener is told, so isEditMode already returns true inside
     * onToggleEditMode.
     */
    public void enableEdit() {
        editMode = true;
        getListener().onToggleEditMode(true);
    }

    public void disableEdit() {
        editMode = false;
        getListener().onToggleEditMode(false);
    }

    /**
     * Callbacks of this screen; onLoadContact may receive null.
     */
    public interface ContactDetailViewListener extends BaseViewModel.Listener {
        void onCallContact(String phone);

        void onOpenChat(String phone);

        void onDisplayActivities(List<? extends HistoryDB> activities);

        void onLoadContact(DeviceContact contact);

        void onToggleEditMode(boolean enable);
    }
}
