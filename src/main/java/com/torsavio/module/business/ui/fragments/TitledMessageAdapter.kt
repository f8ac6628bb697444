package com.torsavio.module.business.ui.fragments

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.torsavio.module.basecommon.response.driver.CommonMessage
import com.torsavio.module.business.R

/**
 * One row per message: its title over its content (the event and activity message lists).
 */
class TitledMessageAdapter<T : CommonMessage> : BaseQuickAdapter<T, BaseViewHolder>(R.layout.item_click_message) {

    override fun convert(holder: BaseViewHolder, item: T) {
        holder.setText(R.id.click_item_title, item.title)
        holder.setText(R.id.click_item_content, item.content)
    }
}
