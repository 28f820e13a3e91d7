/*
 * Lists a contact source's entries page by page. onViewCreated reads the source from the
 * arguments, wires up the list, the scroll listener and pull-to-refresh, and loads page 1. load
 * asks the API for a page. On success, it replaces the rows for page 1 or appends them for later
 * pages, and updates page, hasMore and loading, which together gate the scroll listener. Every
 * request's disposable is collected and cleared when the view is destroyed.
 */
package vn.ralrerio.onecontact.ui.contact_source_list;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import vn.ralrerio.onecontact.R;
import vn.ralrerio.onecontact.core.BaseFragment;
import vn.ralrerio.onecontact.core.SessionManager;
import vn.ralrerio.onecontact.core.di.AppComponentHolder;
import vn.ralrerio.onecontact.core.http.APIConnector;
import vn.ralrerio.onecontact.data.ContactSource;
import vn.ralrerio.onecontact.data.ContactSourceItem;
import vn.ralrerio.onecontact.data.ContactSourceItemListWrapper;
import vn.ralrerio.onecontact.ui.call.MainCallActivity;

/**
 * The contacts of one contact source, ten a page: the next page loads when the list is scrolled to
 * its end, and pulling the list down loads it again from the first page. A tap calls the contact.
 */
public class ContactSourceListFragment extends BaseFragment {

    /**
     * A page shorter than this counts as the last one: with 7 rows back, hasMore becomes false and
     * scrolling stops loading.
     */
    private static final int PAGE_SIZE = 10;

    APIConnector apiConnector;
    SessionManager sessionManager;
    /**
     * Holds every request's disposable; onDestroyView clears it, so late answers do not reach
     * released views.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * The adapter's backing list: page 1 results replace it, and later pages append to it.
     */
    private final List<ContactSourceItem> items = new ArrayList<>();
    private ContactSource source;
    private SwipeRefreshLayout swipeRefresh;
    private ItemAdapter adapter;
    /**
     * The last page loaded successfully; only onSuccess advances it.
     */
    private int page = 1;
    /**
     * True while a request is in flight, which keeps the scroll listener from asking for the same
     * page twice.
     */
    private boolean loading;
    private boolean hasMore = true;

    public static ContactSourceListFragment newInstance(ContactSource source) {
        ContactSourceListFragment fragment = new ContactSourceListFragment();
        Bundle args = new Bundle();
        args.putParcelable("Contact_source", source);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Injection runs in onAttach, before onViewCreated calls load, which needs apiConnector.
        AppComponentHolder.getInstance().inject(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frg_contact_source_list;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without a source argument the list stays empty, because load returns at once.
        source = getArguments() != null ? getArguments().getParcelable("Contact_source") : null;
        adapter = new ItemAdapter();
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Fires once the last loaded row is on screen, unless a request is pending or the
                // last page came back short.
                if (hasMore && !loading && layoutManager.findLastVisibleItemPosition() >= items.size() - 1) {
                    load(page + 1);
                }
            }
        });
        swipeRefresh = view.findViewById(R.id.swipeRefresh);
        // A pull asks for page 1, whose answer clears the list before adding rows.
        swipeRefresh.setOnRefreshListener(() -> load(1));
        load(1);
    }

    @Override
    public void onDestroyView() {
        // Disposing pending requests here keeps their callbacks from touching swipeRefresh and the
        // adapter after the view is gone.
        disposables.clear();
        super.onDestroyView();
    }

    private void load(final int nextPage) {
        // With no source there is nothing to ask for, and loading is left unchanged.
        if (source == null) {
            return;
        }
        // Set before the call, so scroll events during the request do not start another one.
        loading = true;
        apiConnector.listContactSourceItem(source.getId(), nextPage, new APIConnector.OnApiCallback<ContactSourceItemListWrapper>() {
            @Override
            public void onSubscribed(Disposable d) {
                // Each request's disposable joins the set that onDestroyView clears.
                disposables.add(d);
            }

            @Override
            public void onSuccess(ContactSourceItemListWrapper data) {
                loading = false;
                swipeRefresh.setRefreshing(false);
                // A null body or null list is treated as an empty page, which also ends paging.
                List<ContactSourceItem> result = data != null && data.getData() != null ? data.getData() : new ArrayList<>();
                // Advances only on success, so after a failure the next scroll asks for the same
                // page again.
                page = nextPage;
                // With 10 rows back, hasMore stays true and the next scroll asks for the next
                // page; with 9 it turns false. A last page that is exactly full costs one more
                // request, which comes back empty.
                hasMore = result.size() >= PAGE_SIZE;
                // Page 1 means a fresh load or a refresh, so the old rows are dropped before the
                // new ones are added.
                if (nextPage == 1) {
                    items.clear();
                }
                items.addAll(result);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailed(String msg) {
                // Cleared on failure too, so a later scroll can retry.
                loading = false;
                swipeRefresh.setRefreshing(false);
                // The error dialog has only an OK button and no action; the list keeps the rows it
                // had.
                displayError(msg, true, getString(android.R.string.ok), null);
            }
        });
    }

    private void call(ContactSourceItem item) {
        String phone = item.getPhone();
        // A row with no number does nothing when tapped.
        if (phone == null || phone.isEmpty()) {
            return;
        }
        // The call intent is built from the session manager and the raw phone value.
        startActivity(MainCallActivity.createCallIntent(getContext(), sessionManager, phone));
    }

    private class ItemAdapter extends RecyclerView.Adapter<ItemHolder> {
        @Override
        public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.lyt_holder_dep_item, parent, false));
        }

        @Override
        public void onBindViewHolder(ItemHolder holder, int position) {
            ContactSourceItem item = items.get(position);
            holder.name.setText(item.getName());
            // A phone value of "0" is shown as blank, as in the department list.
            holder.phone.setText("0".equals(item.getPhone()) ? "" : item.getPhone());
            // The row layout has a show-more button this list does not use, so it is hidden on
            // every bind.
            holder.itemView.findViewById(R.id.btnShowMore).setVisibility(View.GONE);
            // The listener sits on the row's top layout and calls the item captured when the row
            // was bound.
            holder.itemView.findViewById(R.id.topLayout).setOnClickListener(v -> call(item));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    private static class ItemHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView phone;

        /**
         * The views are looked up once, when the holder is created, and reused on each bind.
         */
        ItemHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tvContactName);
            phone = itemView.findViewById(R.id.tvContactNumber);
        }
    }
}
