package vn.ralrerio.onecontact.ui.main.recent;

import android.view.View;

import kotlin.Metadata;

import vn.ralrerio.onecontact.db.entity.HistoryDB;

@Metadata(
      d1 = {"\0$\n\u0002\u0018\u0002\n\u0002\u0010\0\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000e\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\bf\u0018\u00002\u00020\u0001J\u0018\u0010\u0002\u001a\u00020\u00032\u0006\u0010\u0004\u001a\u00020\u00052\u0006\u0010\u0006\u001a\u00020\u0007H&J\u0018\u0010\b\u001a\u00020\u00032\u0006\u0010\u0004\u001a\u00020\u00052\u0006\u0010\t\u001a\u00020\nH&\u00a8\u0006\u000b"},
      d2 = {"Lvn/ralrerio/onecontact/ui/main/recent/OnRecentItemClickListener;", "", "onHistoryItemClick", "", "v", "Landroid/view/View;", "targetPhone", "", "onInfoIconClick", "item", "Lvn/ralrerio/onecontact/db/entity/HistoryDB;", "app_prodRelease"}
)
public interface OnRecentItemClickListener {
    void onHistoryItemClick(View v, String targetPhone);
    void onInfoIconClick(View v, HistoryDB item);
}
