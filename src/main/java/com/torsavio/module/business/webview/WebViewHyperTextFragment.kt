/*
 * newInstance stores the message number in the arguments, which survive recreation. onViewCreated
 * reads the number back and asks MessageDetailPresenter for the detail, passing this fragment.
 * showEventMessage renders the title and content into one TextView.
 */
package com.torsavio.module.business.webview

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.text.HtmlCompat
import androidx.fragment.app.Fragment
import com.torsavio.module.basecommon.ApiClient
import com.torsavio.module.basecommon.response.driver.EventMessageDetail
import com.torsavio.module.business.R
import com.torsavio.module.business.presenters.MessageDetailPresenter

/**
 * Shows one event message's detail: its title, then its HTML content.
 */
class WebViewHyperTextFragment : Fragment() {

    companion object {
        private const val ARG_MESSAGE_NO = "messageNo"

        fun newInstance(messageNo: String?): WebViewHyperTextFragment =
            WebViewHyperTextFragment().apply {
                // A null number is stored as null, and the detail load is then skipped.
                arguments = Bundle().apply { putString(ARG_MESSAGE_NO, messageNo) }
            }
    }

    private lateinit var contentView: TextView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_web_view_hyper_text, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        contentView = view.findViewById(R.id.tv_hyper_text)
        val messageNo = arguments?.getString(ARG_MESSAGE_NO)
        // Without a number no request is made, and the text stays as the layout sets it.
        if (messageNo != null) {
            // A new presenter is made for each view creation, and no reference to it is kept.
            MessageDetailPresenter(ApiClient.lxApi).loadMessageDetail(this, messageNo)
        }
    }

    fun showEventMessage(detail: EventMessageDetail) {
        // The title is escaped and set in bold, while the content is used as HTML as it stands.
        // For example, a title of A&B becomes <b>A&amp;B</b><br/> followed by the content. A null
        // title or content becomes empty.
        val html = "<b>" + TextUtils.htmlEncode(detail.title ?: "") + "</b><br/>" + (detail.content ?: "")
        // Legacy mode puts blank lines between block-level elements.
        contentView.text = HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_LEGACY)
    }
}
