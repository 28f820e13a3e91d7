/*
 * Gson target for the department answer, read from the data key; null when that key is absent.
 */
package vn.ralrerio.onecontact.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Answer to GET department.
 */
public class DepartmentListWrapper {
    @SerializedName("data")
    private List<Department> data;

    public List<Department> getData() { return data; }
}
