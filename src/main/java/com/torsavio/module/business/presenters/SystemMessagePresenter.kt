/*
 * Pages through the system message list for a SystemMsgFragment and tells it when no more pages
 * remain. The same presenter also marks every message read and joins an activity, where a
 * successful join opens its detail screen. The pageNum field carries state between calls: a
 * refresh resets it to 1, and only a non-empty page advances it, so an empty or failed load asks
 * for the same page again.
 */
package com.torsavio.module.business.presenters

import androidx.fragment.app.FragmentActivity
import com.torsavio.module.basecommon.LxApi
import com.torsavio.module.business.ui.fragments.SystemMsgFragment
import com.venus.library.activity.utils.Utils
import com.venus.library.baselibrary.http.exec

class SystemMessagePresenter(val api: LxApi) {
    private var pageNum = 1
    private var pageSize = 10

    fun loadMessages(fragment:SystemMsgFragment,isRefresh: Boolean){
        if (isRefresh){
            pageNum = 1
        }
        // Example with pageSize 10: a refresh returns 10 items and pageNum becomes 2; the next
        // load returns 4 items, pageNum becomes 3, and because 4 is in 1 until 10, load-more is
        // finished.
        api.getMessageList(pageNum,pageSize).exec(fragment, { resultBean ->
            if (resultBean != null ){
                if (resultBean.list?.isNotEmpty() == true){
                    pageNum++
                }
                if (isRefresh){
                    fragment.refreshData(resultBean)
                }else{
                    fragment.appendData(resultBean)
                }
                // On refresh an empty or missing list reaches the else branch, where a missing list
                // counts as an empty page.
                if (!isRefresh && resultBean.list.isNullOrEmpty()){
                    fragment.finishLoadMore()
                }else{
                    // a page shorter than pageSize is the last one
                    val currentPageSize = resultBean.list?.size ?: 0
                    if (currentPageSize in 1 until pageSize) {
                        fragment.finishLoadMore()
                    }
                }

                // The server's own page count also ends paging, even after a full page, so
                // finishLoadMore may be called more than once.
                if (resultBean.pageNum == resultBean.pages){
                    fragment.finishLoadMore()
                }
            }else{
                // A null body is treated as the end of the list.
                fragment.finishLoadMore()
            }
        }, { httpError -> fragment.showError(httpError.msg ?:"暂无数据",isRefresh) }, { apiException ->
            fragment.showError(apiException.msg?:"暂无数据" ,isRefresh)
        })
    }

    fun markAllRead(fragment: SystemMsgFragment) {
        // All three result callbacks are empty, so neither success nor failure reaches the
        // fragment.
        api.updateAllReadMsg().exec(fragment,{
        },{
        },{
        })
    }

    fun joinActivity(activityId:String,activityDate:String, activity: FragmentActivity) {
        // The detail jump happens only for a non-null result; errors are ignored.
        api.joinActivity(activityId, activityDate).exec(activity,true,{ bean ->
            bean?.let {
                Utils.jumpActivityDetail(
                    it
                )
            }
        },{

        },{

        })
    }

}
