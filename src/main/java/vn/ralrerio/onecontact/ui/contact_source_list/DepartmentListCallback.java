/*
 * Implemented by DepartmentListingActivity; contact clicks pass group and child positions, which
 * the activity turns into an item through its adapter.
 */
package vn.ralrerio.onecontact.ui.contact_source_list;

import vn.ralrerio.onecontact.data.Department;

/**
 * Clicks in the department list: the "show more" button of a department, and a contact row.
 */
public interface DepartmentListCallback {
    void onShowMoreClick(Department department);

    void onContactClick(int groupPosition, int childPosition);
}
