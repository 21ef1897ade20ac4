/*
 * render pads and sizes the text view from dimension resources and shows the component's screen
 * title; it ignores the link listener.
 */
package com.renvolio.energy.help.component

import android.content.Context
import android.util.TypedValue
import androidx.appcompat.widget.AppCompatTextView
import com.renvolio.energy.help.data.model.HelpAndSupportComponent
import com.renvolio.energy.help.widget.MarkdownTextView
import com.grppl.android.shell.CMBeon2.R

/**
 * The title line of a help article (its screen_title component).
 */
class ScreenTitleView(context: Context) : AppCompatTextView(context), HelpComponentRenderer {

    override fun render(component: HelpAndSupportComponent, withTopPadding: Boolean, listener: MarkdownTextView.LinkListener) {
        val margin = resources.getDimensionPixelOffset(R.dimen.help_component_margin)
        // The margin pads the left, right and bottom every time, and the top only when
        // withTopPadding is true.
        setPadding(margin, if (withTopPadding) margin else 0, margin, margin)
        // COMPLEX_UNIT_PX is used because getDimension already returns pixels; the default sp unit
        // would scale them a second time.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.text_huge))
        text = component.screenTitle?.title
    }
}
