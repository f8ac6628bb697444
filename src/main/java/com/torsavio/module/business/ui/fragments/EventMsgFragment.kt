package com.torsavio.module.business.ui.fragments

import android.os.Bundle
import android.view.View
import com.torsavio.module.basecommon.ApiClient
import com.torsavio.module.basecommon.response.driver.EventMessage

/**
 * Lists the event (push) messages of the home page message feed; a tap opens a message's detail.
 */
class EventMsgFragment : TitledMessageListFragment<EventMessage>() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Only pushMsgList is shown; a null response gives an empty list.
        load(view, EventMsgItemClickListener(this), ApiClient.lxApi.homepageMessageList) { it?.pushMsgList.orEmpty() }
    }
}
