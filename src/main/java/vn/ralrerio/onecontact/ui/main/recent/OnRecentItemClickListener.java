/*
 * Callbacks for recent-call rows: a tap on the row passes the other party's phone, and the info
 * icon passes the whole history entry.
 */
package vn.ralrerio.onecontact.ui.main.recent;

import android.view.View;


import vn.ralrerio.onecontact.db.entity.HistoryDB;

public interface OnRecentItemClickListener {
    void onHistoryItemClick(View v, String targetPhone);
    void onInfoIconClick(View v, HistoryDB item);
}
