/*
 * Lists system messages and drives SystemMessagePresenter with a refresh flag. The first load and
 * the refresh button pass true, and the load more button passes false. The fragment hands itself
 * to the presenter. The public methods below update the rows, the load more button and the error
 * text. They use lateinit views set in onViewCreated, so calling them before that throws
 * UninitializedPropertyAccessException.
 */
package com.torsavio.module.business.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.torsavio.module.basecommon.ApiClient
import com.torsavio.module.basecommon.response.driver.MessageListResponse
import com.torsavio.module.business.R
import com.torsavio.module.business.presenters.SystemMessagePresenter
import com.torsavio.module.business.ui.adapter.MessageListAdapter

/**
 * The paged system message list: refresh, load more (disabled once paging ends) and mark all read.
 */
class SystemMsgFragment : Fragment() {

    /**
     * Created with the fragment, before any view exists, and ApiClient.lxApi is read at that
     * point.
     */
    private val presenter = SystemMessagePresenter(ApiClient.lxApi)
    private lateinit var adapter: MessageListAdapter
    private lateinit var loadMoreButton: Button
    private lateinit var errorView: TextView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_system_msg, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The adapter also gets the presenter and the host activity, and requireActivity needs the
        // fragment attached here.
        adapter = MessageListAdapter(presenter, requireActivity())
        val list = view.findViewById<RecyclerView>(R.id.rv_sys_msg)
        list.layoutManager = LinearLayoutManager(requireContext())
        list.adapter = adapter
        errorView = view.findViewById(R.id.tv_sys_msg_error)
        loadMoreButton = view.findViewById(R.id.btn_sys_msg_load_more)
        loadMoreButton.setOnClickListener { presenter.loadMessages(this, false) }
        view.findViewById<Button>(R.id.btn_sys_msg_refresh).setOnClickListener {
            presenter.loadMessages(this, true)
        }
        view.findViewById<Button>(R.id.btn_sys_msg_read_all).setOnClickListener {
            presenter.markAllRead(this)
            // Rows are marked read locally right after markAllRead is called, without using any
            // result from it, and notifyDataSetChanged redraws every row.
            adapter.data.forEach { it.read = true }
            adapter.notifyDataSetChanged()
        }
        // The first load takes the same path as the refresh button.
        presenter.loadMessages(this, true)
    }

    fun refreshData(resp: MessageListResponse) {
        errorView.visibility = View.GONE
        // A null list clears the rows rather than keeping the old ones.
        adapter.setList(resp.list ?: emptyList())
        // A successful refresh turns load more back on after finishLoadMore turned it off.
        loadMoreButton.isEnabled = true
    }

    fun appendData(resp: MessageListResponse) {
        errorView.visibility = View.GONE
        // A null list leaves the rows as they are, and the error text is hidden either way.
        resp.list?.let { adapter.addData(it) }
    }

    fun finishLoadMore() {
        loadMoreButton.isEnabled = false
    }

    fun showError(msg: String, isRefresh: Boolean) {
        if (isRefresh) {
            // Only a failed refresh clears the rows. A failed load more keeps the rows shown and
            // still shows the message.
            adapter.setList(emptyList())
        }
        errorView.text = msg
        errorView.visibility = View.VISIBLE
    }
}
