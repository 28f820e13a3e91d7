/*
 * Screen driven by DepartmentListViewModel. onCreate wires the toolbar, builds the view model from
 * the intent, sets up the expandable list with its group-click and scroll listeners, and then
 * calls loadData. The view model answers through the DepartmentViewListener methods, which fill
 * the adapter and expand groups. Row clicks come back through DepartmentListCallback and are
 * passed on to the view model. page, loading and hasMore steer scroll paging, which is used only
 * in single-department mode.
 */
package vn.ralrerio.onecontact.ui.contact_source_list;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;

import java.util.List;

import vn.ralrerio.onecontact.R;
import vn.ralrerio.onecontact.core.BaseActivity;
import vn.ralrerio.onecontact.data.ContactSource;
import vn.ralrerio.onecontact.data.ContactSourceItem;
import vn.ralrerio.onecontact.data.Department;
import vn.ralrerio.onecontact.ui.call.MainCallActivity;
import vn.ralrerio.onecontact.ui.view.HomeToolbarView;

/**
 * The departments of a private contact source, each expanding to its contacts. Opened with a
 * department as well, it shows that department alone and pages its contacts while scrolling.
 */
public class DepartmentListingActivity extends BaseActivity
        implements DepartmentListViewModel.DepartmentViewListener, DepartmentListCallback {

    /**
     * Size of the first batch of a group's contacts, requested as page 1 when the group is first
     * clicked.
     */
    private static final int DEPARTMENT_PAGE_SIZE = 50;
    /**
     * Page size while scrolling one department; a shorter answer ends paging, for example 12 rows
     * back sets hasMore to false.
     */
    private static final int PAGE_SIZE = 20;

    private DepartmentListViewModel viewModel;
    private ExpandableContactListAdapter adapter;
    private ExpandableListView listView;
    /**
     * The page of the single department already requested; it is raised before each scroll
     * request.
     */
    private int page = 1;
    /**
     * Set before each request and cleared by onDisplayContactOfDepartment or onDisplayError, so
     * scrolling cannot send two requests at once.
     */
    private boolean loading;
    private boolean hasMore = true;

    public static Intent newIntent(Context context, ContactSource source) {
        Intent intent = new Intent(context, DepartmentListingActivity.class);
        intent.putExtra("Contact_source", source);
        return intent;
    }

    /**
     * Builds on the source-only intent and adds the department extra.
     */
    public static Intent newIntent(Context context, ContactSource source, Department department) {
        return newIntent(context, source).putExtra("DepartMent", department);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_department_listing;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HomeToolbarView toolbar = findViewById(R.id.toolbar);
        toolbar.setIconClickListener(new HomeToolbarView.IconClickListener() {
            @Override
            public void onIconClick(View view) {
            }

            @Override
            public void onBackClick(View view) {
                onBackPressed();
            }
        });
        viewModel = new DepartmentListViewModel();
        // The view model is initialized with this activity before fillData reads the intent.
        viewModel.initialize(this);
        viewModel.fillData(getIntent());
        // The adapter flag is the inverse of single-department mode, so it has to be read after
        // fillData.
        adapter = new ExpandableContactListAdapter(!viewModel.isShowOneDepartment());
        adapter.setCallback(this);
        listView = findViewById(R.id.listView);
        listView.setAdapter(adapter);
        listView.setOnGroupClickListener((parent, v, groupPosition, id) -> {
            Department department = adapter.getGroup(groupPosition);
            // A group whose contacts are already loaded is left to the list's normal expand and
            // collapse, which returning false allows.
            if (department.getContacts() != null) {
                return false;
            }
            // Contacts are loaded on the first click; the group expands when they arrive.
            viewModel.loadDepartmentContact(groupPosition, department.getId(), 1, DEPARTMENT_PAGE_SIZE);
            // Returning true consumes the click, so the list does not expand a group that has no
            // contacts yet.
            return true;
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Paging runs only in single-department mode, once the last row is on screen;
                // totalItemCount > 0 keeps an empty list from asking for more before the first
                // answer.
                if (viewModel.isShowOneDepartment() && hasMore && !loading && totalItemCount > 0
                        && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    loading = true;
                    // Pre-increment: from page 1 this asks for page 2, and page keeps that value
                    // whatever the answer is.
                    viewModel.loadContacts(++page, PAGE_SIZE);
                }
            }
        });
        // Marked as loading, so scroll events during the first load do not ask for page 2.
        loading = true;
        viewModel.loadData();
    }

    @Override
    protected void onDestroy() {
        viewModel.detach();
        super.onDestroy();
    }

    @Override
    public void onDisplayLoading() {
        displayProgressDialog();
    }

    @Override
    public void onDismissLoading() {
        dismissProgressDialog();
    }

    @Override
    public void onDisplayError(String error) {
        // Clears loading, so scrolling can ask again after the error dialog.
        loading = false;
        displayError(error, true, getString(android.R.string.ok), null);
    }

    @Override
    public void onCall(String prefix, String phone) {
        // Opens the system dialer; a null prefix adds nothing, and for example prefix 84 with
        // phone 901 dials tel:84901.
        startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + (prefix != null ? prefix : "") + phone)));
    }

    @Override
    public void onDisplayDepartments(List<Department> results) {
        // The old groups are cleared before the new list is set.
        adapter.clear();
        adapter.setDepDataset(results);
    }

    @Override
    public void onDisplayContactOfDepartment(int groupPosition, List<ContactSourceItem> result, boolean isAppend) {
        loading = false;
        // loading has already been cleared above; a null result leaves the list and hasMore as
        // they were.
        if (result == null) {
            return;
        }
        // Only single-department mode pages by scrolling, so group loads leave hasMore alone.
        if (viewModel.isShowOneDepartment()) {
            hasMore = result.size() >= PAGE_SIZE;
        }
        // Scroll pages are appended; otherwise the group's contacts are replaced.
        if (isAppend) {
            adapter.appendContactAt(groupPosition, result);
        } else {
            adapter.setContactAt(groupPosition, result);
        }
        // The group is expanded here, because its click was consumed while the contacts loaded.
        listView.expandGroup(groupPosition);
    }

    @Override
    public void onLaunchDepartmentMoreInfo(ContactSource source, Department department) {
        // Opens another instance of this screen for the chosen department.
        startActivity(newIntent(this, source, department));
    }

    @Override
    public void onCallMilatro(String phone) {
        // Starts an outgoing call through MainCallActivity, not the system dialer that onCall
        // uses.
        startActivity(MainCallActivity.createOutgoingIntent(this, phone));
    }

    @Override
    public void onDisplayTitle(String contactSourceName) {
        ((HomeToolbarView) findViewById(R.id.toolbar)).setTitle(contactSourceName);
    }

    @Override
    public void onShowMoreClick(Department department) {
        viewModel.launchDepartmentMoreInfo(department);
    }

    @Override
    public void onContactClick(int groupPosition, int childPosition) {
        // The positions are turned into a contact through the adapter, then passed to the view
        // model's call.
        viewModel.call(adapter.getChild(groupPosition, childPosition));
    }
}
