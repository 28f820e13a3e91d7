/*
 * Shows a pull-to-refresh, paged list of ContactSource items whose data and navigation are driven
 * by ServerContactViewModel, which calls back into this fragment as its listener. onCreate builds
 * the view model and registers the fragment with it. onViewDidLoad wires the list, passes the
 * fragment arguments into the view model, then starts the first load. Results arrive in
 * onLoadData, and scrolling near the end asks for the next page. Item taps go through the view
 * model and come back as onDisplayContactSourceList, which opens one of two activities;
 * onDestroyView detaches from the view model.
 */
package vn.ralrerio.onecontact.ui.main.injection

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import vn.ralrerio.onecontact.R
import vn.ralrerio.onecontact.core.ItemClickListener
import vn.ralrerio.onecontact.core.PagerItemFragment
import vn.ralrerio.onecontact.data.ContactSource
import vn.ralrerio.onecontact.data.ContactType
import vn.ralrerio.onecontact.ui.contact_source_list.DepartmentListingActivity
import vn.ralrerio.onecontact.ui.contact_source_list.SourceItemActivity

class ServerContactFragment : PagerItemFragment(), ServerContactViewModel.ServerContactListener {
    private lateinit var viewModel: ServerContactViewModel
    /**
     * True only after a page came back non-empty; while false, scrolling never requests another
     * page.
     */
    private var hasItems: Boolean = false
    /**
     * Set when loadNext is requested and cleared when results arrive, so one scroll burst triggers
     * at most one request.
     */
    private var loadingMore: Boolean = false

    private lateinit var layoutManager: LinearLayoutManager
    private lateinit var adapter: ServerContactListAdapter
    private var swipeRefreshLayout: SwipeRefreshLayout? = null
    private var recyclerView: RecyclerView? = null
    private fun bindViews() {
        swipeRefreshLayout = view?.findViewById(R.id.swipeRefreshLayout)
        recyclerView = view?.findViewById(R.id.recyclerView)
    }

    //region[LISTENER]

    override fun onLoadData(result: List<ContactSource>?) {
        adapter.setItems(result)
        // Clearing the flag here lets the scroll listener request the following page.
        loadingMore = false
        // Paging stays on while pages come back non-empty
        hasItems = !result.isNullOrEmpty()
    }

    override fun onDisplayContactSourceList(contactSource: ContactSource) {
        // A null type or one not containing "private" falls through to SourceItemActivity.
        val intent = if (contactSource.type?.contains("private") == true) {
            DepartmentListingActivity.newIntent(activity as Context, contactSource)
        } else {
            SourceItemActivity.newIntent(activity as Context, contactSource)
        }
        startActivity(intent)
    }

    //endregion

    override fun getLayoutId(): Int = R.layout.frg_server_contact_list

    override fun onViewDidLoad() {
        // The views must be bound first because the scroll listener below is attached through the
        // recyclerView field.
        bindViews()
        swipeRefreshLayout?.setOnRefreshListener {
            // Flags are reset and the adapter emptied before reload, so stale rows and a pending
            // paging state don't carry over into the fresh list.
            swipeRefreshLayout?.isRefreshing = false
            loadingMore = false
            hasItems = false
            adapter.clear()
            viewModel.reload()
        }

        adapter = ServerContactListAdapter(object : ItemClickListener<ContactSource> {
            override fun itemClick(v: View, data: ContactSource) {
                viewModel.displayContactSourceList(data)
            }
        })
        layoutManager = LinearLayoutManager(context)
        view!!.apply setupRecycler@{
            this.findViewById<RecyclerView>(R.id.recyclerView)!!.apply {
                itemAnimator = DefaultItemAnimator()
                setHasFixedSize(true)
                layoutManager = this@ServerContactFragment.layoutManager
                adapter = this@ServerContactFragment.adapter
                recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                    private val threshold = 4
                    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                        super.onScrolled(recyclerView, dx, dy)
                        if (hasItems && !loadingMore) {
                            // With 20 items, first visible position 10 and 6 attached children, 6
                            // + 10 = 16 >= 20 - 4, so the next page is requested.
                            if (recyclerView.childCount + this@ServerContactFragment.layoutManager.findFirstVisibleItemPosition() >= this@ServerContactFragment.layoutManager.itemCount - threshold) {
                                loadingMore = true
                                viewModel.loadNext()
                            }
                        }
                    }
                })
            }
        }
        // fillData must run before load so the view model has the contact type from the arguments.
        viewModel.fillData(arguments)
        viewModel.load()
    }

    override fun onDisplayLoading() {
        displayProgressDialog()
    }

    override fun onDismissLoading() {
        dismissProgressDialog()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The view model must exist here because onViewDidLoad and the listener callbacks use it.
        viewModel = ServerContactViewModel()
        viewModel.initialize(this)
    }


    companion object Factory {
        fun newInstance(contactType: ContactType): ServerContactFragment =
            ServerContactFragment().also {
                it.arguments = Bundle().also {
                    // The key comes from the view model so that fillData reads the same entry
                    // back.
                    it.putParcelable(ServerContactViewModel.getArgContactType(), contactType)
                }
            }
    }

    override fun onDisplayError(error: String?) {
        // A null message falls back to the generic HTTP error text, and Retry calls load again.
        displayError(
            error ?: getString(R.string.error_http_common),
            true,
            getString(R.string.action_retry),
            DialogInterface.OnClickListener(function = { dialogInterface, _ ->
                dialogInterface.dismiss()
                viewModel.load()
            })
        )
    }

    override fun onDestroyView() {
        // Detaching before the view is torn down stops callbacks from reaching views that no
        // longer exist.
        viewModel.detach()
        super.onDestroyView()
    }
}
