package com.renvolio.energy.help.component

import com.renvolio.energy.help.data.model.HelpAndSupportComponent
import com.renvolio.energy.help.widget.MarkdownTextView

/**
 * A view that shows one component of a help article; withTopPadding puts space above it where the
 * article's theme changes.
 */
interface HelpComponentRenderer {
    fun render(component: HelpAndSupportComponent, withTopPadding: Boolean, listener: MarkdownTextView.LinkListener)
}
