/*
 * Fetches the home-page message feed and merges push and route messages into one list tagged by
 * type. It keeps only messages passing homeFlag, orders them newest first, pins any qualifying
 * topping message at the head and caps the result at ten before handing it to HomePageMsgFragment.
 * Deletion reads the same type tag to choose the API call and request shape, and a successful call
 * removes the row at the position the caller supplied.
 */
package com.torsavio.module.business.presenters

import com.torsavio.module.basecommon.LxApi
import com.torsavio.module.basecommon.request.MessageIdRequest
import com.torsavio.module.basecommon.request.MessageNoRequest
import com.torsavio.module.basecommon.response.driver.CommonMessage
import com.torsavio.module.basecommon.response.driver.EventMessage
import com.torsavio.module.basecommon.response.driver.SystemMessage
import com.torsavio.module.business.R
import com.torsavio.module.business.ui.fragments.HomePageMsgFragment
import com.dorrenor.widget.toast.ToastUtils
import com.venus.library.baselibrary.http.LxHttpUtil

class HomePageMsgPresenter(val fragment: HomePageMsgFragment, val api : LxApi) {

    fun loadMessages(){
        LxHttpUtil.exec(api.homepageMessageList, fragment, { response ->
            if(response != null){
                val messages = mutableListOf<CommonMessage>()
                // push messages are type 1, route messages are type 0
                response.pushMsgList?.onEach {
                    it.type = 1
                }?.also {
                    messages.addAll(it)
                }
                response.routeMsgList?.onEach {
                    it.type = 0
                }?.also {
                    messages.addAll(it)
                }
                // The arguments are swapped (m2 before m1), so a larger sortTime comes first and
                // the order is descending.
                var newMessages = messages.filter { it.homeFlag() }.sortedWith { m1, m2 ->
                    compareValues(m2.sortTime, m1.sortTime)
                }.toMutableList()

                // The topping message is inserted after sorting, so it stays at index 0 whatever
                // its sortTime and counts toward the cap: 12 filtered messages plus a topping give
                // 13, and the last three, the oldest, are dropped.
                response.topping?.takeIf { it.homeFlag() }?.also {
                    it.top = true
                    newMessages.add(0, it)
                }

                //首页只显示10条消息
                if(newMessages.size > 10){
                    newMessages = newMessages.take(10).toMutableList()
                }

                fragment.showMessages(newMessages)
            }else{
                // A null response is treated as an empty feed, so only the no-notification text is
                // shown.
                fragment.showMessage(fragment.getString(R.string.str_no_notify))
            }
        }, { e ->
            fragment.showMessage(e.msg ?: fragment.getString(R.string.str_no_notify))

        }, { e ->
            fragment.showMessage(e.msg ?: fragment.getString(R.string.str_no_notify))

        })
    }

    fun deleteMessage(msg: CommonMessage, layoutPosition: Int) {
        // The type is the tag set in loadMessages; any other value, or a message whose class does
        // not match its tag, sends no request.
        when(msg.type){

            0 -> {
                if (msg is SystemMessage) {
                    msg.msgId.also { msgId ->
                        LxHttpUtil.exec(api.deleteTcpMsg(MessageNoRequest(msgId)), fragment, {
                            // layoutPosition is captured when deleteMessage is called, so the row
                            // removed is whichever one sits at that index when the response
                            // arrives.
                            fragment.removeItem(layoutPosition)
                        },{
                            ToastUtils.show(it.msg)
                        },{
                            ToastUtils.show(it.msg)
                        })
                    }
                }


            }


            1 -> {
                if (msg is EventMessage) {
                    msg.id.also { id ->
                        LxHttpUtil.exec(api.deletePushMsg(MessageIdRequest(id)), fragment, {
                            fragment.removeItem(layoutPosition)
                        },{
                            ToastUtils.show(it.msg)
                        },{
                            ToastUtils.show(it.msg)
                        })
                    }
                }

            }
        }
    }

}
