package com.torsavio.module.business.ui.fragments

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.torsavio.module.basecommon.ApiClient
import com.torsavio.module.basecommon.response.driver.SystemMessage
import com.torsavio.module.business.R
import com.torsavio.module.business.presenters.SystemMessagePresenter
import com.venus.library.baselibrary.http.LxHttpUtil

/**
 * Lists the system messages that announce an activity (those with an activityId); a tap joins it.
 */
class HomePageActivityFragment : Fragment(R.layout.fragment_home_page_activity) {
    val presenter = SystemMessagePresenter(ApiClient.lxApi)
    private val adapter = TitledMessageAdapter<SystemMessage>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val list = view.findViewById<RecyclerView>(R.id.home_activity_list)
        list.layoutManager = LinearLayoutManager(requireContext())
        list.adapter = adapter
        adapter.setOnItemClickListener(`HomePageActivityFragment$1`(this))
        LxHttpUtil.exec(ApiClient.lxApi.getMessageList(1, 20), viewLifecycleOwner, { response ->
            show(response?.list.orEmpty().filter { !it.activityId.isNullOrEmpty() }, null)
        }, { error ->
            show(emptyList(), error.msg)
        }, { error ->
            show(emptyList(), error.msg)
        })
    }

    // An empty list shows the error, or the no-message text.
    private fun show(messages: List<SystemMessage>, error: String?) {
        adapter.setList(messages)
        val empty = requireView().findViewById<TextView>(R.id.home_activity_empty)
        empty.text = error ?: getString(R.string.str_no_notify)
        empty.visibility = if (messages.isEmpty()) View.VISIBLE else View.GONE
    }
}
