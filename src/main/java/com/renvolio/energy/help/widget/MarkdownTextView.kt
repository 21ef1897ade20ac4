package com.renvolio.energy.help.widget

import android.content.Context
import android.text.Html
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView

/**
 * A text view that shows the help articles' Markdown: **bold**, *italics*, [links](url) and line
 * breaks. A tapped link goes to the listener given with the text; without one it opens in whichever
 * app views it.
 */
class MarkdownTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {

    interface LinkListener {
        fun onLinkClick(url: String?)
    }

    fun setMarkdownText(markdown: String, listener: LinkListener?) {
        val html = TextUtils.htmlEncode(markdown)
            .replace(Regex("\\*\\*(.+?)\\*\\*"), "<b>\$1</b>")
            .replace(Regex("\\*(.+?)\\*"), "<i>\$1</i>")
            .replace(Regex("\\[(.+?)]\\((.+?)\\)"), "<a href=\"\$2\">\$1</a>")
            .replace("\n", "<br/>")
        val text = SpannableStringBuilder(Html.fromHtml(html))
        if (listener != null) {
            for (link in text.getSpans(0, text.length, URLSpan::class.java)) {
                text.setSpan(object : ClickableSpan() {
                    override fun onClick(widget: View) = listener.onLinkClick(link.url)
                }, text.getSpanStart(link), text.getSpanEnd(link), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                text.removeSpan(link)
            }
        }
        setText(text)
        movementMethod = LinkMovementMethod.getInstance()
    }
}
