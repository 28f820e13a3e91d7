/*
 * Row holder that receives its SessionManager by injection in the constructor. On render, it hands
 * the call and an account-match flag to its HistoryDetailItemView.
 */
package vn.ralrerio.onecontact.ui.contact_detail;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import vn.ralrerio.onecontact.core.SessionManager;
import vn.ralrerio.onecontact.core.di.AppComponentHolder;
import vn.ralrerio.onecontact.data.Account;
import vn.ralrerio.onecontact.db.entity.HistoryDB;
import vn.ralrerio.onecontact.ui.view.HistoryDetailItemView;

/**
 * One call of the contact's activity list. The row is a HistoryDetailItemView; a call made from
 * the signed-in account is shown as outgoing.
 */
public class ContactActivityViewHolder extends RecyclerView.ViewHolder {

    SessionManager sessionManager;

    public ContactActivityViewHolder(View itemView) {
        super(itemView);
        // Injection has to run before render, which reads sessionManager.
        AppComponentHolder.getInstance().inject(this);
    }

    /**
     * The item view must be a HistoryDetailItemView, or the cast throws ClassCastException.
     */
    public void render(HistoryDB item) {
        ((HistoryDetailItemView) itemView).render(item, Account.isAccountMatch(sessionManager, item));
    }
}
