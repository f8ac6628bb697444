/*
 * Requests one event message's detail by its number and passes any non-null result to the web-view
 * fragment for display.
 */
package com.torsavio.module.business.presenters

import com.torsavio.module.basecommon.LxApi
import com.torsavio.module.business.webview.WebViewHyperTextFragment
import com.venus.library.baselibrary.http.exec

class MessageDetailPresenter(val api : LxApi) {

    fun loadMessageDetail(fragment: WebViewHyperTextFragment, messageNo : String){
        // Both failure callbacks are empty, so a failed request shows nothing to the user.
        api.getEventMessageDetail(messageNo).exec(fragment.activity, true, {
            it?.also {
                fragment.showEventMessage(it)
            }
        }, {

        }) {

        }
    }
}
