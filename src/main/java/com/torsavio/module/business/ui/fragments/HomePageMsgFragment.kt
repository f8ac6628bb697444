/*
 * Shows the main page's message list and its empty or error text. The presenter, created with this
 * fragment, is asked to load in onViewCreated and again on refresh, and to delete when a row's
 * delete control is tapped. showMessages, showMessage and removeItem write results into the
 * adapter and emptyView. emptyView is set only in onViewCreated, so those methods need the view to
 * exist.
 */
package com.torsavio.module.business.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.torsavio.module.basecommon.ApiClient
import com.torsavio.module.basecommon.response.driver.CommonMessage
import com.torsavio.module.business.R
import com.torsavio.module.business.presenters.HomePageMsgPresenter

/**
 * The main page's message list (push and route messages, pinned first), each with a delete
 * control; the empty or error text shows in place of the list.
 */
class HomePageMsgFragment : Fragment() {

    /**
     * Built with the fragment itself at construction, before any view exists.
     */
    private val presenter = HomePageMsgPresenter(this, ApiClient.lxApi)
    private lateinit var emptyView: TextView

    private val adapter = object : BaseQuickAdapter<CommonMessage, BaseViewHolder>(R.layout.item_home_message) {
        override fun convert(holder: BaseViewHolder, item: CommonMessage) {
            holder.setText(R.id.tv_home_msg_title, item.title)
            holder.setText(R.id.tv_home_msg_content, item.content)
            // setGone hides the pinned mark unless top is true.
            holder.setGone(R.id.tv_home_msg_pinned, !item.top)
            // layoutPosition is read when the delete control is tapped, not when the row was
            // bound. So after earlier rows are removed, the position passed still matches the
            // row's current place.
            holder.getView<View>(R.id.btn_home_msg_delete).setOnClickListener {
                presenter.deleteMessage(item, holder.layoutPosition)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_home_msg, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        emptyView = view.findViewById(R.id.tv_home_msg_empty)
        val list = view.findViewById<RecyclerView>(R.id.rv_home_msg)
        list.layoutManager = LinearLayoutManager(requireContext())
        list.adapter = adapter
        adapter.setOnItemClickListener(HomePageMsgItemClickListener(this))
        // Loads on each view creation, including when the view is recreated.
        presenter.loadMessages()
    }

    /** Reloads the list (a new message arrived). */
    fun refresh() {
        // Skips while no view exists, before onCreateView or after the view is destroyed. The list
        // and emptyView belong to that view.
        if (view != null) {
            presenter.loadMessages()
        }
    }

    fun showMessages(list: MutableList<CommonMessage>) {
        adapter.setList(list)
        // An empty list shows the no-notify text; a non-empty one hides whatever text was showing,
        // such as an earlier error.
        if (list.isEmpty()) {
            showMessage(getString(R.string.str_no_notify))
        } else {
            emptyView.visibility = View.GONE
        }
    }

    fun showMessage(text: String) {
        emptyView.text = text
        emptyView.visibility = View.VISIBLE
    }

    /**
     * Removing the last row, for example removeItem(0) on a one-row list, leaves the data empty
     * and shows the no-notify text. Removing from a longer list leaves emptyView as it was.
     */
    fun removeItem(position: Int) {
        adapter.removeAt(position)
        if (adapter.data.isEmpty()) {
            showMessage(getString(R.string.str_no_notify))
        }
    }
}
