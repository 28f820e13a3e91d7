/*
 * Implements a phone dial pad that keeps the typed number in both an edit field and the
 * phoneNumber field, and shows matching device contacts under it. Key clicks go to DialViewModel,
 * which calls back through DialViewListener to edit the number, place a call, transfer it or open
 * the native dialer. Each text change cancels the pending search and schedules a new one 400 ms
 * later, and a local broadcast can force a reload. ContactResolver exists only between onStart and
 * onStop; the receiver is registered in onStart and removed in onStop.
 */
package vn.ralrerio.onecontact.ui.main.dial

import android.Manifest
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.provider.ContactsContract
import android.support.v4.content.LocalBroadcastManager
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import com.autofit.et.lib.AutoFitEditText
import com.autofit.et.lib.AutoFitEditTextUtil
import runtime.permissions.helper.PermissionCallback
import runtime.permissions.helper.PermissionHelper
import vn.ralrerio.onecontact.R
import vn.ralrerio.onecontact.core.ContactResolver
import vn.ralrerio.onecontact.core.ItemClickListener
import vn.ralrerio.onecontact.core.PagerItemFragment
import vn.ralrerio.onecontact.data.DeviceContact
import vn.ralrerio.onecontact.ui.call.MainCallActivity
import vn.ralrerio.onecontact.ui.call.transfer.TransferPagerFragment
import vn.ralrerio.onecontact.ui.main.dial.contact_suggest.ContactSuggestAdapter
import vn.ralrerio.onecontact.ui.view.ClickableImageView
import vn.ralrerio.onecontact.util.BroadcastUtil
import vn.ralrerio.onecontact.util.ToastUtil
import vn.ralrerio.onecontact.util.ViewUtil

class DialFragment : PagerItemFragment(), View.OnClickListener, DialViewModel.DialViewListener {

    /**
     * Kept equal to the edit field's text by the TextWatcher, and used as the search key and as
     * the base string for inserts and deletes.
     */
    private var phoneNumber = ""
    /**
     * Null before onStart and after onStop, so a search then skips searchByPhone and passes null
     * to the adapter.
     */
    private var contactResolver: ContactResolver? = null

    /**
     * Built on the thread that creates the fragment, so the posted search runs on that thread's
     * looper.
     */
    private val handler = Handler()
    // Reloads the contact suggestions for the number currently entered
    private val suggestionRunnable = Runnable {
        loadSuggestionContact(contactResolver?.searchByPhone(phoneNumber))
    }

    private var viewModel: DialViewModel? = null

    /**
     * These two return null when there is no view; the getters below throw instead, so all of them
     * are only usable between onViewCreated and onDestroyView.
     */
    private val recycler_view get() = view?.findViewById<RecyclerView>(R.id.recycler_view)
    private val et_phone get() = view?.findViewById<AutoFitEditText>(R.id.et_phone)
    private val btn_call get() = view!!.findViewById<ClickableImageView>(R.id.btn_call)!!
    private val btn_add_contact get() = view!!.findViewById<View>(R.id.btn_add_contact)!!
    private val btn_0 get() = view!!.findViewById<View>(R.id.btn_0)!!
    private val btn_1 get() = view!!.findViewById<View>(R.id.btn_1)!!
    private val btn_2 get() = view!!.findViewById<View>(R.id.btn_2)!!
    private val btn_3 get() = view!!.findViewById<View>(R.id.btn_3)!!
    private val btn_4 get() = view!!.findViewById<View>(R.id.btn_4)!!
    private val btn_5 get() = view!!.findViewById<View>(R.id.btn_5)!!
    private val btn_6 get() = view!!.findViewById<View>(R.id.btn_6)!!
    private val btn_7 get() = view!!.findViewById<View>(R.id.btn_7)!!
    private val btn_8 get() = view!!.findViewById<View>(R.id.btn_8)!!
    private val btn_9 get() = view!!.findViewById<View>(R.id.btn_9)!!
    private val btn_sao get() = view!!.findViewById<View>(R.id.btn_sao)!!
    private val btn_thang get() = view!!.findViewById<View>(R.id.btn_thang)!!
    private val btn_delete get() = view!!.findViewById<View>(R.id.btn_delete)!!

    /**
     * Reloads suggestions for the current number whenever an intent matching BroadcastUtil's
     * filter is sent locally, without waiting for a text change.
     */
    private val refetchReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            loadSuggestionContact(contactResolver?.searchByPhone(phoneNumber))
        }
    }

    /**
     * Paired with unregisterReceiver in onStop, so broadcasts are handled only while the fragment
     * is started.
     */
    private fun registerReceiver() {
        LocalBroadcastManager.getInstance(context!!)
                .registerReceiver(refetchReceiver, BroadcastUtil.getIntentFilter())
    }

    private fun unregisterReceiver() {
        LocalBroadcastManager.getInstance(context!!)
                .unregisterReceiver(refetchReceiver)
    }

    /**
     * Holds the field text read on the last call or add-contact click.
     */
    private var enteredPhone = ""

    private var suggestAdapter: ContactSuggestAdapter? = null

    /**
     * Passes the results, or null when no resolver exists, straight to the adapter.
     */
    private fun loadSuggestionContact(results: List<DeviceContact>?) {
        suggestAdapter?.setData(results)
    }

    private fun initRecyclerView() {
        val divider = DividerItemDecoration(context!!, DividerItemDecoration.VERTICAL)
        recycler_view!!.addItemDecoration(divider)

        recycler_view!!.itemAnimator = DefaultItemAnimator()
        recycler_view!!.layoutManager = LinearLayoutManager(context)

        // A tapped suggestion is dialed through the same view model path as the call button, using
        // the contact's originalPhone.
        suggestAdapter = ContactSuggestAdapter(object : ItemClickListener<DeviceContact> {
            override fun itemClick(v: View, data: DeviceContact) {
                viewModel?.onCallBtnClicked(data.originalPhone)
            }
        })
        recycler_view!!.adapter = suggestAdapter
    }

    /**
     * Called back by the view model for each dial key.
     */
    override fun setPhone(key: String) {
        val cursorPos = et_phone!!.selectionStart
        // Inserts the key at the cursor when it is before the end of the text; otherwise it
        // appends. For example, "123" with the cursor at 1 and key "9" becomes "1923", with the
        // cursor moved to 2.
        phoneNumber = if (cursorPos >= 0 && cursorPos < phoneNumber.length) {
            val beforeCursor = phoneNumber.substring(0, cursorPos)
            val afterCursor = phoneNumber.substring(cursorPos, phoneNumber.length)
            beforeCursor + key + afterCursor
        } else {
            phoneNumber + key
        }

        // setText fires the TextWatcher, which copies the text back into phoneNumber and schedules
        // a new search.
        et_phone!!.setText(phoneNumber)
        et_phone!!.setSelection(cursorPos + 1)
    }

    /**
     * Each control routes to onClick, except btn_call, which uses ClickableImageView.setListener.
     */
    private fun initClickListener() {
        btn_call.setListener(this)
        btn_add_contact.setOnClickListener(this)
        btn_0.setOnClickListener(this)
        btn_1.setOnClickListener(this)
        btn_2.setOnClickListener(this)
        btn_3.setOnClickListener(this)
        btn_4.setOnClickListener(this)
        btn_5.setOnClickListener(this)
        btn_6.setOnClickListener(this)
        btn_7.setOnClickListener(this)
        btn_8.setOnClickListener(this)
        btn_9.setOnClickListener(this)
        btn_sao.setOnClickListener(this)
        btn_thang.setOnClickListener(this)
        btn_0.setOnClickListener(this)
        btn_delete.setOnClickListener(this)
    }

    private fun startContentResolver() {
        contactResolver = ContactResolver(context)
    }

    /**
     * Opens the system contact editor with ACTION_INSERT on the raw contact type; when the phone
     * is empty, no phone extras or finish flag are added.
     */
    private fun addContact(phone: String) {
        val intent = Intent(Intent.ACTION_INSERT).apply {
            type = ContactsContract.RawContacts.CONTENT_TYPE
            if (!TextUtils.isEmpty(phone)) {
                putExtra(ContactsContract.Intents.Insert.PHONE, phone)
                        .putExtra(ContactsContract.Intents.Insert.PHONE_TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE)
                putExtra("finishActivityOnSaveCompleted", true)
            }
        }
        startActivity(intent)
    }

    /**
     * Forwards results to PermissionHelper so the callback given in onDirectToNativePhoneApp is
     * invoked.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        PermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        ViewUtil.INSTANCE.setupAutoFitEditText(et_phone!!)
        AutoFitEditTextUtil.setNormalization(activity, et_phone!!.parent as View, et_phone)

        // Debounces searches: onTextChanged removes the pending runnable and afterTextChanged
        // posts it again, so keys typed at 0, 100 and 200 ms give one search near 600 ms.
        et_phone!!.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable) {
                val phoneString = editable.toString()
                val hasPhone = phoneString.trim().isNotEmpty()
                // INVISIBLE, not GONE, keeps the delete button's space so the layout does not
                // shift; whitespace alone counts as empty.
                btn_delete.visibility = if (hasPhone) View.VISIBLE else View.INVISIBLE

                phoneNumber = phoneString
                handler.postDelayed(suggestionRunnable, 400)
            }

            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
                handler.removeCallbacks(suggestionRunnable)
            }

        })

        initClickListener()
        initRecyclerView()
        loadIfNeeded()
    }

    override fun getLayoutId(): Int = R.layout.frg_menu_dial

    override fun onViewDidLoad() {
    }

    /**
     * Removes the last character, not the one before the cursor: "1234" becomes "123" with the
     * cursor at 3. It indexes phoneNumber by the field's length, which works because the watcher
     * keeps both equal.
     */
    override fun onClearNumber() {
        val cursorPos = et_phone!!.length()
        if (cursorPos > 0) {
            phoneNumber = StringBuilder(phoneNumber).deleteCharAt(cursorPos - 1).toString()
            et_phone!!.setText(phoneNumber)
            et_phone!!.setSelection(cursorPos - 1)
        }
    }

    /**
     * The view model gets this fragment as its listener and then the arguments, which may hold the
     * Is_CallTransfer flag set by newInstanceForCallTransfer.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        viewModel = DialViewModel()
        viewModel!!.initialize(this)
        viewModel!!.initialize(arguments)
    }

    /**
     * Opens the app's own call screen, not the system dialer.
     */
    override fun onPerformCall(phone: String) {
        startActivity(MainCallActivity.createOutgoingIntent(activity!!, phone))
    }

    /**
     * An empty number only shows a toast; if the parent is not a TransferPagerFragment the safe
     * cast yields null and nothing happens.
     */
    override fun onTransferCall(phone: String) {
        if (phone.isEmpty()) {
            ToastUtil.INSTANCE.showToast(getString(R.string.error_transfer_phone_required))
            return
        }

        (parentFragment as? TransferPagerFragment)?.beginTransferPhone(phone)
    }

    /**
     * Without CALL_PHONE it asks for the permission, and on grant calls itself again, which then
     * takes the granted branch; a denial does nothing.
     */
    override fun onDirectToNativePhoneApp(phone: String) {
        val hasPermission = PermissionHelper.hasAllPermissions(Manifest.permission.CALL_PHONE)
        if (!hasPermission) {

            PermissionHelper.requestPermission(this@DialFragment, Manifest.permission.CALL_PHONE,
                    object : PermissionCallback {
                        override fun onGranted() {
                            onDirectToNativePhoneApp(phone)
                        }

                        override fun onDenied() {
                        }
                    })

        } else if (hasPermission) {
            // ACTION_CALL dials at once and needs CALL_PHONE, checked above. Uri.fromParts encodes
            // the number, so characters such as # are not read as a URI fragment.
            val callIntent = Intent(Intent.ACTION_CALL, Uri.fromParts("tel", phone, null))
            startActivity(callIntent)
        }
    }

    companion object {

        fun newInstance(): DialFragment {
            return DialFragment()
        }

        /**
         * Same fragment, with a flag in its arguments that onCreate hands to the view model.
         */
        fun newInstanceForCallTransfer(): DialFragment {
            val dialFrg = newInstance()

            val arg = Bundle()
            arg.putBoolean("Is_CallTransfer", true)
            dialFrg.arguments = arg

            return dialFrg
        }
    }

    override fun onStart() {
        super.onStart()
        // A new resolver is made on every start, since onStop destroys the previous one.
        startContentResolver()
        registerReceiver()
    }

    override fun onStop() {
        super.onStop()
        unregisterReceiver()
        // Destroyed and set to null, so a search that runs after stop uses no resolver.
        contactResolver?.destroy()
        contactResolver = null
    }

    override fun onDestroyView() {
        // Cancels a queued search so it cannot run once the view is gone.
        handler.removeCallbacks(suggestionRunnable)

        super.onDestroyView()
    }

    override fun onDestroy() {
        // Detached here, not with the view: a view made again without onCreate still reaches it.
        viewModel!!.detach()
        super.onDestroy()
    }

    override fun onClick(view: View) {
        when (view.id) {

            R.id.btn_call -> {
                // Sends the field's current text, which may be empty; the view model decides what
                // to do with it.
                enteredPhone = et_phone!!.text.toString()
                viewModel!!.onCallBtnClicked(enteredPhone)
            }

            R.id.btn_add_contact -> {
                enteredPhone = et_phone!!.text.toString()
                if (enteredPhone.isNotEmpty()) {
                    addContact(enteredPhone)
                }
            }

            // Digit keys go to the view model as strings instead of editing the field here; the
            // text changes when it calls setPhone.
            R.id.btn_0 -> viewModel!!.onNumberClick("0")

            R.id.btn_1 -> viewModel!!.onNumberClick("1")

            R.id.btn_2 -> viewModel!!.onNumberClick("2")

            R.id.btn_3 -> viewModel!!.onNumberClick("3")

            R.id.btn_4 -> viewModel!!.onNumberClick("4")

            R.id.btn_5 -> viewModel!!.onNumberClick("5")

            R.id.btn_6 -> viewModel!!.onNumberClick("6")

            R.id.btn_7 -> viewModel!!.onNumberClick("7")

            R.id.btn_8 -> viewModel!!.onNumberClick("8")

            R.id.btn_9 -> viewModel!!.onNumberClick("9")

            R.id.btn_sao -> viewModel!!.onNumberClick("*")

            R.id.btn_thang -> viewModel!!.onNumberClick("#")

            // Deletion also goes through the view model, which can call back onClearNumber.
            R.id.btn_delete -> {
                viewModel!!.onClearNumber()
            }
        }
    }
}
