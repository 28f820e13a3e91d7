/*
 * Callback that receives the clicked view together with the data item it shows.
 */
package vn.ralrerio.onecontact.core;

import android.view.View;

public interface ItemClickListener<T> {
    void itemClick(View view, T data);
}
