package com.torsavio.module.business.ui.fragments

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.torsavio.module.basecommon.ApiClient
import com.torsavio.module.basecommon.response.driver.EventMessage
import com.torsavio.module.business.R
import com.venus.library.baselibrary.http.LxHttpUtil

/**
 * Lists the event (push) messages of the home page message feed; a tap opens a message's detail.
 */
class EventMsgFragment : Fragment(R.layout.fragment_event_msg) {
    private val adapter = TitledMessageAdapter<EventMessage>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val list = view.findViewById<RecyclerView>(R.id.event_msg_list)
        list.layoutManager = LinearLayoutManager(requireContext())
        list.adapter = adapter
        adapter.setOnItemClickListener(`EventMsgFragment$4`(this))
        LxHttpUtil.exec(ApiClient.lxApi.homepageMessageList, viewLifecycleOwner, { response ->
            show(response?.pushMsgList.orEmpty(), null)
        }, { error ->
            show(emptyList(), error.msg)
        }, { error ->
            show(emptyList(), error.msg)
        })
    }

    // An empty list shows the error, or the no-message text.
    private fun show(messages: List<EventMessage>, error: String?) {
        adapter.setList(messages)
        val empty = requireView().findViewById<TextView>(R.id.event_msg_empty)
        empty.text = error ?: getString(R.string.str_no_notify)
        empty.visibility = if (messages.isEmpty()) View.VISIBLE else View.GONE
    }
}
