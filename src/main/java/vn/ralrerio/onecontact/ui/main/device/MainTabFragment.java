/*
 * Lists the phone's contacts read from the contacts provider and handles each row's actions
 * through OnDeviceContactClickListener. A phone tap opens MainCallActivity, and the row action
 * opens ContactDetailActivity. Message opens an SMS app, and delete removes the contact after a
 * confirm dialog. A local broadcast receiver, registered and unregistered with the view, reloads
 * the list when a matching action arrives. loadContacts therefore runs on view creation and on
 * every such broadcast.
 */
package vn.ralrerio.onecontact.ui.main.device;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import vn.ralrerio.onecontact.R;
import vn.ralrerio.onecontact.core.PagerItemFragment;
import vn.ralrerio.onecontact.core.SessionManager;
import vn.ralrerio.onecontact.core.di.AppComponentHolder;
import vn.ralrerio.onecontact.core.http.APIConnector;
import vn.ralrerio.onecontact.data.AppAction;
import vn.ralrerio.onecontact.data.Contact;
import vn.ralrerio.onecontact.data.DeviceContact;
import vn.ralrerio.onecontact.data.OnDeviceContactClickListener;
import vn.ralrerio.onecontact.ui.call.MainCallActivity;
import vn.ralrerio.onecontact.ui.contact_detail.ContactDetailActivity;
import vn.ralrerio.onecontact.util.BroadcastUtil;

/**
 * The phone's own contacts: call, SMS, delete or open one.
 */
public final class MainTabFragment extends PagerItemFragment implements OnDeviceContactClickListener {
    /**
     * Gives the same call form, Companion.newInstance(), that MainPagerAdapter uses for
     * RecentFragment and DialFragment.
     */
    public static final Companion Companion = new Companion();

    public APIConnector mApiConnector;
    /**
     * Read by onPhoneClick to build the call intent; the inject call in onCreate runs before any
     * row can be tapped.
     */
    public SessionManager sessionManager;
    /**
     * Created anew in each onViewCreated; loadContacts always writes to the current one.
     */
    private DeviceContactAdapter adapter;

    /**
     * Reloads the list when the phone's contacts were changed here or elsewhere in the app.
     */
    private final BroadcastReceiver contactsChangedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            loadContacts();
        }
    };

    public static final class Companion {
        private Companion() {
        }

        public final MainTabFragment newInstance() {
            return new MainTabFragment();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        AppComponentHolder.getInstance().inject(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frg_device_contacts;
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        adapter = new DeviceContactAdapter(this);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        // The filter holds BroadcastUtil's actions plus the device-contact update action.
        IntentFilter filter = BroadcastUtil.getIntentFilter();
        filter.addAction(AppAction.UPDATE_DEVICE_CONTACT.getAction());
        // Registration comes after the adapter is set, so a broadcast never reaches loadContacts
        // before the adapter exists.
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(contactsChangedReceiver, filter);
        loadContacts();
    }

    @Override
    public void onDestroyView() {
        // Pairs with the registration in onViewCreated; without it LocalBroadcastManager would
        // keep delivering to this fragment after its view is gone.
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(contactsChangedReceiver);
        super.onDestroyView();
    }

    @Override
    public void onViewDidLoad() {
    }

    private void loadContacts() {
        // Without the permission the query would throw a SecurityException, so the method returns
        // and the list stays as it was, empty on first load.
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        List<DeviceContact> contacts = new ArrayList<>();
        // Rows come from the phone-number table, one per number, sorted by display name. A contact
        // with two numbers therefore appears twice with the same id.
        Cursor c = requireContext().getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.CONTACT_ID, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                        ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Phone.PHOTO_URI},
                null, null, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " ASC");
        // query can return null; then no rows are read and the list is set empty.
        if (c != null) {
            while (c.moveToNext()) {
                // Column indexes follow the projection order: 0 contact id, 1 name, 2 number, 3
                // photo URI.
                DeviceContact contact = new DeviceContact(c.getLong(0));
                contact.setName(c.getString(1));
                contact.setPhone(c.getString(2));
                contact.setPhotoUri(c.getString(3));
                contacts.add(contact);
            }
            c.close();
        }
        // Replaces the whole list, even with an empty one.
        adapter.setData(contacts);
    }

    @Override
    public void onPhoneClick(View v, String phone) {
        startActivity(MainCallActivity.createCallIntent(requireContext(), sessionManager, phone));
    }

    @Override
    public void onContactAction(View v, Contact contact) {
        // The adapter holds only DeviceContact rows, so the cast holds for clicks from this list.
        // The id opens the detail screen with the flag set to true.
        startActivity(ContactDetailActivity.Companion.newIntent(requireContext(), ((DeviceContact) contact).getId(), true));
    }

    @Override
    public void onMessageClick(View v, DeviceContact contact) {
        // The number from getOriginalPhone goes after the smsto: scheme, which opens an SMS app
        // addressed to that number.
        startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + contact.getOriginalPhone())));
    }

    @Override
    public void onDeleteClick(View v, final DeviceContact contact) {
        // The delete runs only from the positive button of this dialog; cancel passes a null
        // listener and does nothing.
        displayConfirmLogout(getString(R.string.msg_confirm_delete_contact, contact.getName()), true, getString(R.string.action_delete),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ContentResolver resolver = requireContext().getContentResolver();
                        // Deleting every raw contact with this contact id removes the whole
                        // contact, including all its numbers that appear as separate rows in the
                        // list.
                        resolver.delete(ContactsContract.RawContacts.CONTENT_URI, ContactsContract.RawContacts.CONTACT_ID + " = ?",
                                new String[]{String.valueOf(contact.getId())});
                        // Announces the change so that screens listening for this action can
                        // reload.
                        LocalBroadcastManager.getInstance(requireContext())
                                .sendBroadcast(new Intent(AppAction.ACTION_DEVICE_CONTACT_NEED_UPDATE.getAction()));
                    }
                }, getString(R.string.action_cancel), null);
    }
}
