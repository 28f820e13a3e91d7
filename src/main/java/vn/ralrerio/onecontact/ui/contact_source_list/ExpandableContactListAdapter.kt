/*
 * Supplies an expandable list with departments as groups and their contacts as children, keeping
 * both the data and each group's expanded state inside the Department objects. Callers load groups
 * with setDepDataset, then fill a group's children with setContactAt or appendContactAt. Each of
 * these calls notifies the one stored DataSetObserver so the list redraws. getGroupView and
 * getChildView reuse rows through holders kept in the view tag, and child rows forward row and
 * show-more clicks to the DepartmentListCallback.
 */
package vn.ralrerio.onecontact.ui.contact_source_list

import android.database.DataSetObserver
import android.support.constraint.ConstraintLayout
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import de.hdodenhof.circleimageview.CircleImageView
import vn.ralrerio.onecontact.R
import vn.ralrerio.onecontact.data.ContactSourceItem
import vn.ralrerio.onecontact.data.Department

class ExpandableContactListAdapter(private var isCollapsable: Boolean): BaseExpandableListAdapter() {

    /**
     * Group positions index this list directly, so every position-based method throws on a
     * position outside 0 until groups.size.
     */
    private val groups = ArrayList<Department>()
    /**
     * Only one observer is held: a later register replaces it. Without a registered observer, data
     * changes are not announced.
     */
    private var dataObserver: DataSetObserver? = null
    private var callback: DepartmentListCallback? = null;

    fun clear() {
        groups.clear()
        dataObserver?.onChanged()
    }

    fun setDepDataset(list: List<Department>?) {
        // Adds to the existing groups instead of replacing them, so call clear first to reload. A
        // null list adds nothing but still notifies.
        this.groups.addAll(list ?: arrayListOf())
        dataObserver?.onChanged()
    }

    /**
     * Replaces any contacts the group already has, unlike appendContactAt, and marks the
     * group expanded.
     */
    fun setContactAt(groupPosition: Int, contacts: List<ContactSourceItem>) {
        // Copying into a fresh mutable list lets appendContactAt add to it later without touching
        // the caller's list.
        val contactList = mutableListOf<ContactSourceItem>()
        contactList.addAll(contacts)
        getGroup(groupPosition).contacts = contactList
        getGroup(groupPosition).isCollapsed = false
        dataObserver?.onChanged()
    }

    fun appendContactAt(groupPosition: Int, items: List<ContactSourceItem>) {
        // An existing mutable list is extended in place; null contacts start a new list.
        val contactList = getGroup(groupPosition).contacts as? MutableList<ContactSourceItem>
                ?: mutableListOf()
        contactList.addAll(items)
        getGroup(groupPosition).contacts = contactList
        getGroup(groupPosition).isCollapsed = false
        dataObserver?.onChanged()
    }

    fun setCallback(callback: DepartmentListCallback?) {
        this.callback = callback
    }

    override fun getChild(groupPosition: Int, childPosition: Int): ContactSourceItem {
        // The !! throws for a group whose contacts are null, but getChildrenCount reports 0 for
        // such a group.
        return getGroup(groupPosition).contacts!![childPosition]
    }

    override fun areAllItemsEnabled(): Boolean {
        return true
    }

    override fun getChildId(groupPosition: Int, childPosition: Int): Long {
        return getChild(groupPosition, childPosition).id
    }

    override fun getChildView(groupPosition: Int, childPosition: Int, isLastChild: Boolean, convertView: View?, parent: ViewGroup?): View {

        val hasConvertView = convertView != null
        val holder: ContactItemHolder
        val view: View

        // A recycled row already carries the ContactItemHolder stored in its tag when it was
        // inflated.
        if (hasConvertView) {
            view = convertView!!
            holder = convertView.tag as ContactItemHolder
        }
        else {
            val inflater = LayoutInflater.from(parent?.context)
            view = inflater.inflate(R.layout.lyt_holder_dep_item, parent, false)!!
            holder = ContactItemHolder(view)
            view.tag = holder
        }

        bindContactViewHolder(holder, groupPosition, childPosition, isLastChild)

        return view

    }

    private fun bindContactViewHolder(holder: ContactItemHolder, groupPosition: Int, childPosition: Int, isLastChild: Boolean) {
        val contactItem = getChild(groupPosition, childPosition)
        holder.getTxtName()?.text = contactItem.name
        // A phone value of "0" is shown as blank text.
        holder.getTxtPhone()?.text = if (contactItem.phone == "0") "" else contactItem.phone
        // The button appears only on the last row of a group holding at least 50 contacts, and
        // only when the adapter was built with isCollapsable true. For example, with 50 contacts
        // only child 49 shows it.
        if (isLastChild && hasShowMoreButton(groupPosition) && this.isCollapsable) {
            holder.getButtonShowMore()!!.visibility = View.VISIBLE
            holder.getButtonShowMore()!!.setOnClickListener {
                callback?.onShowMoreClick(getGroup(groupPosition))
            }
        }
        else {
            // Rows are recycled, so hiding the button and dropping its listener keeps a button
            // bound for another group from staying visible.
            holder.getButtonShowMore()!!.visibility = View.GONE
            holder.getButtonShowMore()!!.setOnClickListener(null)
        }
        // The listener is set again on every bind so that a recycled row reports its current
        // positions.
        holder.view.findViewById<ConstraintLayout>(R.id.topLayout)!!.setOnClickListener {
            callback?.onContactClick(groupPosition, childPosition)
        }
    }

    private fun hasShowMoreButton(groupPosition: Int): Boolean {
        // The elvis operator binds before the comparison, so a null contact list counts as 0 and
        // yields false.
        return this.groups[groupPosition].contacts?.size ?: 0 >= 50
    }

    override fun getChildrenCount(groupPosition: Int): Int {
        return groups[groupPosition].contacts?.size ?: 0
    }

    /**
     * Raw ids are returned without combining, so a group id and a child id can be equal.
     */
    override fun getCombinedChildId(groupId: Long, childId: Long): Long {
        return childId
    }

    override fun getCombinedGroupId(groupId: Long): Long {
        return groupId
    }

    override fun getGroup(groupPosition: Int): Department {
        return groups[groupPosition]
    }

    override fun getGroupCount(): Int {
        return groups.size
    }

    override fun getGroupId(groupPosition: Int): Long {
        return getGroup(groupPosition).id.toLong()
    }

    override fun getGroupView(groupPosition: Int, isExpanded: Boolean, convertView: View?, parent: ViewGroup?): View {

        val hasConvertView = convertView != null
        val view: View
        val holder: DepartViewHolder?

        if (hasConvertView) {
            view = convertView!!
            holder = convertView.tag as DepartViewHolder?
        }
        else{
            val inflater = LayoutInflater.from(parent?.context)
            view = inflater.inflate(R.layout.lyt_dep, parent, false)!!
            holder = DepartViewHolder(view)
            view.tag = holder
        }

        val dep = getGroup(groupPosition)
        holder!!.getTxtDepName()!!.text = dep.name

        // The icon's current rotation tells whether it already matches the state: 0 for collapsed
        // and 90 for expanded. A match skips the animation.
        val angle = holder.getCollapseIcon()!!.rotation

        if (dep.isCollapsed) {
            // Re-sets isCollapsed to true, which already holds here; the call does not collapse
            // the group in the list.
            onGroupCollapsed(groupPosition)
            if (angle == 0f) {
                return view
            }
            holder.getCollapseIcon()!!.animate().setDuration(100).rotation(0f).start()
        }
        else {
            onGroupExpanded(groupPosition)
            if (angle == 90f) {
                return view
            }
            // An expanded group with no contacts keeps its icon at 0 degrees.
            if (dep.contacts?.size ?: 0 > 0) {
                holder.getCollapseIcon()!!.animate().setDuration(100).rotation(90f).start()
            }
        }

        return view
    }

    override fun hasStableIds(): Boolean {
        return false
    }

    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean {
        return true
    }

    override fun isEmpty(): Boolean {
        return groups.isEmpty()
    }

    /**
     * The list calls these on expand and collapse, keeping Department.isCollapsed in step so
     * getGroupView and later rebinds draw the right icon.
     */
    override fun onGroupCollapsed(groupPosition: Int) {
        getGroup(groupPosition).isCollapsed = true
    }

    override fun onGroupExpanded(groupPosition: Int) {
        getGroup(groupPosition).isCollapsed = false
    }

    override fun registerDataSetObserver(observer: DataSetObserver?) {
        this.dataObserver = observer
    }

    override fun unregisterDataSetObserver(observer: DataSetObserver?) {
        // Intentionally empty; the registered observer is kept until replaced
    }

    /**
     * Looks up the group row's views once per inflated row; the getters are nullable because
     * findViewById returns null when the layout lacks an id.
     */
    inner class DepartViewHolder(val view: View) {
        private val txtDepName: TextView? = view.findViewById(R.id.depName)
        private val collapseIcon: ImageView? = view.findViewById(R.id.icon)

        fun getTxtDepName(): TextView? {
            return txtDepName
        }

        fun getCollapseIcon(): ImageView? {
            return collapseIcon
        }
    }

    open inner class ChildViewHolder(val view: View)

    inner class ContactItemHolder(view: View): ChildViewHolder(view) {

        private val avatar: CircleImageView? = view.findViewById(R.id.imgContactAvatar)
        private val txtName: TextView? = view.findViewById(R.id.tvContactName)
        private val txtPhone: TextView? = view.findViewById(R.id.tvContactNumber)
        private val buttonShowMore: Button? = view.findViewById(R.id.btnShowMore)

        fun getTxtName(): TextView? {
            return txtName
        }

        fun getTxtPhone(): TextView? {
            return txtPhone
        }

        fun getButtonShowMore(): Button? {
            return buttonShowMore
        }

    }

}
