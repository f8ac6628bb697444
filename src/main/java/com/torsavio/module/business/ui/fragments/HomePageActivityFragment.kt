package com.torsavio.module.business.ui.fragments

import android.os.Bundle
import android.view.View
import com.torsavio.module.basecommon.ApiClient
import com.torsavio.module.basecommon.response.driver.SystemMessage
import com.torsavio.module.business.presenters.SystemMessagePresenter

/**
 * Lists the system messages that announce an activity (those with an activityId); a tap joins it.
 */
class HomePageActivityFragment : TitledMessageListFragment<SystemMessage>() {
    /**
     * The item click listener joins activities through this presenter.
     */
    val presenter = SystemMessagePresenter(ApiClient.lxApi)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Only the first page of 20 is loaded and then filtered, so fewer than 20 rows may show. A
        // null response gives an empty list.
        load(view, HomePageActivityItemClickListener(this), ApiClient.lxApi.getMessageList(1, 20)) { response ->
            response?.list.orEmpty().filter { !it.activityId.isNullOrEmpty() }
        }
    }
}
