/*
 * A subclass calls load with its view, a click listener, a request and a pick function. load binds
 * the fragment's one TitledMessageAdapter to the list and runs the request through LxHttpUtil,
 * tied to the view lifecycle. Every outcome ends in show. On success, show gets the rows pick
 * extracts from the response. Both error callbacks pass an empty list with the error's msg.
 */
package com.torsavio.module.business.ui.fragments

import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.torsavio.module.basecommon.response.driver.CommonMessage
import com.torsavio.module.business.R
import com.venus.library.baselibrary.http.HttpResult
import com.venus.library.baselibrary.http.LxHttpUtil
import io.reactivex.Single

/**
 * One row per message: its title over its content (the event and activity message lists).
 */
class TitledMessageAdapter<T : CommonMessage> : BaseQuickAdapter<T, BaseViewHolder>(R.layout.item_click_message) {

    /**
     * The row layout has two text views: the title above and the content below.
     */
    override fun convert(holder: BaseViewHolder, item: T) {
        holder.setText(R.id.click_item_title, item.title)
        holder.setText(R.id.click_item_content, item.content)
    }
}

/** A list of the messages one backend call returns, or the error or no-message text. */
abstract class TitledMessageListFragment<T : CommonMessage> : Fragment(R.layout.fragment_titled_messages) {
    /**
     * Held by the fragment rather than by its view, so it keeps its rows across a recreated view
     * until load runs again.
     */
    private val adapter = TitledMessageAdapter<T>()

    /**
     * pick gets the response body, which may be null, and must turn even null into a list of rows.
     */
    protected fun <B> load(view: View, listener: OnItemClickListener, request: Single<HttpResult<B>>, pick: (B?) -> List<T>) {
        val list = view.findViewById<RecyclerView>(R.id.titled_msg_list)
        list.layoutManager = LinearLayoutManager(requireContext())
        list.adapter = adapter
        adapter.setOnItemClickListener(listener)
        // viewLifecycleOwner throws if no view exists, so load must run from onViewCreated or
        // later.
        LxHttpUtil.exec(request, viewLifecycleOwner, { response ->
            show(pick(response), null)
        }, { error ->
            show(emptyList(), error.msg)
        }, { error ->
            show(emptyList(), error.msg)
        })
    }

    private fun show(messages: List<T>, error: String?) {
        adapter.setList(messages)
        val empty = requireView().findViewById<TextView>(R.id.titled_msg_empty)
        // An error text takes the place of the no-message string. That text is seen only when
        // there are no rows, which is always the case after an error.
        empty.text = error ?: getString(R.string.str_no_notify)
        empty.visibility = if (messages.isEmpty()) View.VISIBLE else View.GONE
    }
}
