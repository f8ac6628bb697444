/*
 * Binds system messages into rows. The unread mark is hidden once a message is read. Only rows
 * with a non-empty activityId get a visible join control, wired to a MessageJoinClickListener for
 * that item.
 */
package com.torsavio.module.business.ui.adapter

import android.view.View
import androidx.fragment.app.FragmentActivity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.torsavio.module.basecommon.response.driver.SystemMessage
import com.torsavio.module.business.R
import com.torsavio.module.business.presenters.SystemMessagePresenter

/**
 * The system message list: title, content, an unread mark, and a join control for the messages
 * that announce an activity.
 */
class MessageListAdapter(val presenter: SystemMessagePresenter, val activity: FragmentActivity) :
    BaseQuickAdapter<SystemMessage, BaseViewHolder>(R.layout.item_system_message) {

    override fun convert(holder: BaseViewHolder, item: SystemMessage) {
        holder.setText(R.id.tv_sys_msg_title, item.title)
        holder.setText(R.id.tv_sys_msg_content, item.content)
        holder.setGone(R.id.tv_sys_msg_unread, item.read)
        val join = holder.getView<View>(R.id.btn_sys_msg_join)
        // Rows are reused, so the join control's listener is cleared as well as hidden. Otherwise
        // a row that once showed an activity message would keep its old join action. A null
        // activityId and "" are treated alike.
        if (item.activityId.isNullOrEmpty()) {
            join.visibility = View.GONE
            join.setOnClickListener(null)
        } else {
            join.visibility = View.VISIBLE
            join.setOnClickListener(MessageJoinClickListener(this, item))
        }
    }
}
