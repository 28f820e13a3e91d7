/*
 * Exercises the main screen's Contacts tab against the test backend and a fake device contacts
 * provider seeded with three contacts. openContacts logs in as 101 or skips login, builds
 * MainActivity from the resulting intent, switches to tab 1 and waits for the inner pager. In that
 * pager, page 0 is the device's contacts, and when logged in, pages 1 and 2 are server contact
 * types. The helpers turn pages, wait for paging and click rows. Outcomes are read from bound rows
 * and from the intents each screen starts next: a logged-in call goes to MainCallActivity, while
 * without an account the dialer is asked.
 */
package vn.ralrerio.onecontact.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static vn.ralrerio.onecontact.BackendRule.addDeviceContact;
import static vn.ralrerio.onecontact.BackendRule.idleUntil;
import static vn.ralrerio.onecontact.BackendRule.signIn;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.ContactsContract;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import vn.ralrerio.onecontact.BackendRule;
import vn.ralrerio.onecontact.R;
import vn.ralrerio.onecontact.core.BasePagerAdapter;
import vn.ralrerio.onecontact.data.ContactSourceItem;
import vn.ralrerio.onecontact.data.Department;
import vn.ralrerio.onecontact.ui.call.MainCallActivity;
import vn.ralrerio.onecontact.ui.contact_detail.ContactDetailActivity;
import vn.ralrerio.onecontact.ui.contact_source_list.DepartmentListingActivity;
import vn.ralrerio.onecontact.ui.contact_source_list.SourceItemActivity;
import vn.ralrerio.onecontact.ui.login.LoginActivity;

import server.DeviceContactsProvider;

/** The Contacts tab: server contact types, sources, departments and source items, the device's contacts, a contact's detail. */
@RunWith(RobolectricTestRunner.class)
public class ContactsJobsTest {
    @Rule
    public final BackendRule backend = new BackendRule();

    private MainActivity main;
    private ViewPager contactPages;

    @Before
    public void addDeviceContacts() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS,
                Manifest.permission.WRITE_CONTACTS);
        // Registers the fake provider under the ContactsContract authority before any contact is
        // added to it.
        Robolectric.setupContentProvider(DeviceContactsProvider.class, ContactsContract.AUTHORITY);
        addDeviceContact("Hoàng Thu Hà", "0912345678");
        addDeviceContact("An Bình", "0901234567");
        addDeviceContact("Lâm Văn Tú", "0977000111");
    }

    /** The main screen's Contacts tab, after logging in as 101 or going on without an account. */
    private void openContacts(boolean logIn) {
        Intent next;
        if (logIn) {
            // signIn returns the intent the main screen is built from; the other branch gets that
            // intent by pressing skip on the login form.
            next = signIn("101", "123456");
        } else {
            LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            login.findViewById(R.id.btn_skip_login).performClick();
            next = shadowOf(login).getNextStartedActivity();
        }
        main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        ((ViewPager) main.findViewById(R.id.viewpager)).setCurrentItem(1);
        Fragment contacts = ((BasePagerAdapter) ((ViewPager) main.findViewById(R.id.viewpager)).getAdapter()).getFragment(1);
        contactPages = contacts.getView().findViewById(R.id.viewpager);
        // When logged in, the inner pager must have more than one page, so the server types have
        // arrived beside the device page; without an account, one page is enough.
        idleUntil(() -> contactPages.getAdapter() != null && contactPages.getAdapter().getCount() > (logIn ? 1 : 0));
    }

    private RecyclerView serverPage(int position) {
        // Selecting the page and idling gives that page's fragment a view before its list is read.
        contactPages.setCurrentItem(position);
        shadowOf(Looper.getMainLooper()).idle();
        return ((BasePagerAdapter) contactPages.getAdapter()).getFragment(position).getView().findViewById(R.id.recyclerView);
    }

    private static String textOf(RecyclerView list, int position, int id) {
        // Works only on a row that is laid out: findViewHolderForAdapterPosition returns null for
        // an off-screen position, and this then fails with a NullPointerException.
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    /**
     * Scrolling to the last row asks for the next page. Once the count reaches expectedCount, the
     * list scrolls to the new last row and idles so that row's holder is bound; for the customers
     * source, 10 rows grow to 11.
     */
    private static void scrollToEnd(RecyclerView list, int expectedCount) {
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        idleUntil(() -> list.getAdapter().getItemCount() == expectedCount);
        list.scrollToPosition(expectedCount - 1);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Consumes the next started intent, checks its target class and returns the intent, so the
     * caller can build the next screen from it or read its extras.
     */
    private static Intent started(Activity from, Class<? extends Activity> screen) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    /** Pulled down: the layout calls its refresh listener when its pull animation ends, which Robolectric never draws. */
    private static void pullToRefresh(SwipeRefreshLayout layout) throws Exception {
        // mListener is the layout's private field; if it is renamed, getDeclaredField throws
        // NoSuchFieldException.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    @Test
    public void contactTypesListTheirSourcesPagedAndRefreshed() throws Exception {
        openContacts(true);
        // Three pages when logged in: the device page and two server contact types.
        assertEquals(3, contactPages.getAdapter().getCount());
        assertEquals("Nội bộ", contactPages.getAdapter().getPageTitle(1));
        RecyclerView internal = serverPage(1);
        idleUntil(() -> internal.getAdapter().getItemCount() == 1);
        assertEquals("Công ty", textOf(internal, 0, R.id.tvContactName));

        assertEquals("Khách hàng", contactPages.getAdapter().getPageTitle(2));
        RecyclerView customers = serverPage(2);
        idleUntil(() -> customers.getAdapter().getItemCount() >= 10);
        // The customers list pages by 10: the first load gives 10 rows and reaching the end brings
        // 1 more. A pull to refresh returns it to the first 10, and paging then works again up to
        // 11.
        scrollToEnd(customers, 11);
        customers.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        pullToRefresh(((View) customers.getParent()).findViewById(R.id.swipeRefreshLayout));
        idleUntil(() -> customers.getAdapter().getItemCount() == 10);
        scrollToEnd(customers, 11);
        // Scrolling back to the top binds row 0 so its name can be read.
        customers.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Khách hàng VIP", textOf(customers, 0, R.id.tvContactName));
    }

    private static void assertCalled(Activity from, String phone) {
        Intent call = started(from, MainCallActivity.class);
        // The number dialled travels in the Milatro_Bundle bundle under agent_id.
        assertEquals(phone, call.getBundleExtra("Milatro_Bundle").getString("agent_id"));
    }

    private static void clickRow(RecyclerView list, int position) {
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.topLayout).performClick();
    }

    /**
     * Searches the list's current child views in order and returns the first shown match; if none
     * is shown, it throws an AssertionError.
     */
    private static View shownChild(ExpandableListView list, int id) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View found = list.getChildAt(i).findViewById(id);
            if (found != null && found.isShown()) return found;
        }
        throw new AssertionError("nothing shown");
    }

    @Test
    public void aDepartmentOpensWithItsContactsAndTheirNextPage() {
        openContacts(true);
        RecyclerView internal = serverPage(1);
        idleUntil(() -> internal.getAdapter().getItemCount() == 1);
        clickRow(internal, 0);
        DepartmentListingActivity departments = Robolectric.buildActivity(DepartmentListingActivity.class,
                started(main, DepartmentListingActivity.class)).setup().get();
        ExpandableListView groups = departments.findViewById(R.id.listView);
        ExpandableListAdapter adapter = groups.getExpandableListAdapter();
        // There are three department groups. Group 1 expands through a click on its header row,
        // which is the list's child 1 while group 0 stays collapsed.
        idleUntil(() -> adapter.getGroupCount() == 3);
        assertEquals("Kỹ thuật", ((Department) adapter.getGroup(1)).getName());
        groups.performItemClick(groups.getChildAt(1), 1, adapter.getGroupId(1));
        idleUntil(() -> groups.isGroupExpanded(1));
        assertEquals(50, adapter.getChildrenCount(1));

        // Flat position 51 is the last child of group 1: group 0's header is 0, group 1's header
        // is 1 and its 50 children are 2 to 51. This brings the end of the group into view so the
        // show-more control can be found.
        groups.setSelection(1 + 50);
        shadowOf(Looper.getMainLooper()).idle();
        shownChild(groups, R.id.btnShowMore).performClick();
        DepartmentListingActivity one = Robolectric.buildActivity(DepartmentListingActivity.class,
                started(departments, DepartmentListingActivity.class)).setup().get();
        ExpandableListView contacts = one.findViewById(R.id.listView);
        // The single department's screen lists 20 contacts first; moving to position 20 loads the
        // next 20, making 40, and the last one carries its index, 39, in its name.
        idleUntil(() -> contacts.getExpandableListAdapter().getChildrenCount(0) == 20);
        contacts.setSelection(20);
        idleUntil(() -> contacts.getExpandableListAdapter().getChildrenCount(0) == 40);
        assertEquals("Kỹ thuật viên 39", ((ContactSourceItem) contacts.getExpandableListAdapter().getChild(0, 39)).getName());
        shownChild(contacts, R.id.topLayout).performClick();
        // Both the clicked topLayout and the expected number come from the first shown row, so
        // they refer to the same contact.
        assertCalled(one, ((TextView) shownChild(contacts, R.id.tvContactNumber)).getText().toString());
    }

    @Test
    public void aSourceListsItsContactsPagedAndOneIsCalled() {
        openContacts(true);
        RecyclerView customers = serverPage(2);
        idleUntil(() -> customers.getAdapter().getItemCount() >= 10);
        assertEquals("Đối tác", textOf(customers, 1, R.id.tvContactName));
        clickRow(customers, 1);
        SourceItemActivity source = Robolectric.buildActivity(SourceItemActivity.class,
                started(main, SourceItemActivity.class)).setup().get();
        RecyclerView items = source.findViewById(R.id.recyclerView);
        idleUntil(() -> items.getAdapter().getItemCount() == 10);
        scrollToEnd(items, 11);
        // With 11 rows, the source's last contact is at position 10, and clicking it calls
        // 02839000009.
        assertEquals("Đối tác 09", textOf(items, 10, R.id.tvContactName));
        clickRow(items, 10);
        assertCalled(source, "02839000009");
    }

    @Test
    public void deviceContactsAreListedCalledTextedDeletedAndOpened() {
        openContacts(true);
        RecyclerView device = serverPage(0);
        idleUntil(() -> device.getAdapter().getItemCount() == 3);
        // Rows are not in insertion order: An Bình, added second, is row 0, and Hoàng Thu Hà,
        // added first, is row 1.
        assertEquals("An Bình", textOf(device, 0, R.id.tvContactName));
        assertEquals("0901234567", textOf(device, 0, R.id.tvContactPhone));
        // Row 1 is Hoàng Thu Hà, whose call, message and info buttons are pressed in turn.
        View row = device.findViewHolderForAdapterPosition(1).itemView;
        row.findViewById(R.id.btn_call).performClick();
        assertCalled(main, "0912345678");
        row.findViewById(R.id.btn_message).performClick();
        Intent sms = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:0912345678", sms.getDataString());

        assertTrue(row.findViewById(R.id.imgInfo).isShown());
        row.findViewById(R.id.imgInfo).performClick();
        assertTrue(started(main, ContactDetailActivity.class).getBooleanExtra("Is_localContact", false));

        // Deleting asks for confirmation first. The positive button confirms, after which the list
        // shrinks to 2 and Hoàng Thu Hà moves up to row 0.
        device.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(() -> device.getAdapter().getItemCount() == 2);
        assertEquals("Hoàng Thu Hà", textOf(device, 0, R.id.tvContactName));
    }

    @Test
    public void aContactsDetailShowsItsCallActivityCallsAndTextsIt() {
        openContacts(true);
        RecyclerView device = serverPage(0);
        idleUntil(() -> device.getAdapter().getItemCount() == 3);
        device.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.imgInfo).performClick();
        ContactDetailActivity detail = Robolectric.buildActivity(ContactDetailActivity.class,
                started(main, ContactDetailActivity.class)).setup().get();
        assertEquals("Hoàng Thu Hà", ((TextView) detail.findViewById(R.id.title)).getText().toString());
        assertEquals("0912345678", ((TextInputLayout) detail.findViewById(R.id.layoutPhone)).getEditText().getText().toString());
        RecyclerView calls = detail.findViewById(R.id.recyclerView);
        // The adapter can still be null when the wait begins, so both checks are needed; two calls
        // are expected for this number.
        idleUntil(() -> calls.getAdapter() != null && calls.getAdapter().getItemCount() == 2);
        detail.findViewById(R.id.btnCall).performClick();
        assertCalled(detail, "0912345678");
        detail.findViewById(R.id.btnChat).performClick();
        Intent sms = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:0912345678", sms.getDataString());
    }

    @Test
    public void withoutAnAccountOnlyTheDeviceContactsShowAndThePhoneCallsThem() {
        openContacts(false);
        assertEquals(1, contactPages.getAdapter().getCount());
        assertEquals("Điện thoại", contactPages.getAdapter().getPageTitle(0));
        RecyclerView device = serverPage(0);
        idleUntil(() -> device.getAdapter().getItemCount() == 3);
        // Without an account, the call button asks the dialer through ACTION_DIAL with a tel: URI
        // instead of starting MainCallActivity.
        device.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_call).performClick();
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0901234567", dial.getDataString());
    }
}
