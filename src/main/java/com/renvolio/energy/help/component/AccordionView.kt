/*
 * Builds a vertical list of collapsible rows, each inflated from one layout holding a title, a
 * markdown body, a chevron and an expandable section. render sets the padding, empties the tracked
 * row list, applies an optional theme and adds one row per accordion content item, while
 * addAccordionFromBuilder adds a single row from a builder. Every added row is registered in
 * expandables, so opening one row first collapses the others. The expansion callbacks rotate the
 * chevron and switch the title font, and the click handler only toggles the rows.
 */
package com.renvolio.energy.help.component

import android.content.Context
import android.graphics.Typeface
import android.text.Html
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.res.ResourcesCompat
import app.bills.ids.ResourceIds
import com.renvolio.energy.help.data.model.HelpAndSupportAccordion
import com.renvolio.energy.help.data.model.HelpAndSupportComponent
import com.renvolio.energy.help.widget.MarkdownTextView
import com.renvolio.energy.misc.view.ExpandableLayout
import com.renvolio.energy.theme.ThemeApplier
import com.renvolio.energy.theme.ThemeProvider
import com.grppl.android.shell.CMBeon2.R
import org.jetbrains.anko.bottomPadding
import org.jetbrains.anko.sdk27.coroutines.onClick

class AccordionView : LinearLayoutCompat, HelpComponentRenderer {
    /**
     * Both fonts are loaded the first time a row collapses or expands, then reused by every row of
     * this view.
     */
    private var boldTypeface: Typeface? = null
    private var regularTypeface: Typeface? = null
    /**
     * Holds each ExpandableLayout added by addAccordion, in insertion order; collapseAllExcept
     * walks it, and render empties it before adding new rows.
     */
    private val expandables = ArrayList<ExpandableLayout>()

    /**
     * Both constructors give the same setup: full parent width, height wrapping the rows, rows
     * stacked vertically.
     */
    constructor(context: Context) : super(context) {
        layoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        orientation = LinearLayoutCompat.VERTICAL
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        layoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        orientation = LinearLayoutCompat.VERTICAL
    }

    /**
     * Does nothing when the accordion or its theme is null; otherwise the resolved theme is
     * applied to this container only, not to the individual rows.
     */
    private fun applyTheme(accordion: HelpAndSupportAccordion?) {
        accordion?.theme?.let {
            ThemeApplier(ThemeProvider.INSTANCE.themeFor(it)).apply {
                withComponent(this@AccordionView)
            }.apply(context)
        }
    }

    /**
     * Calls collapse() on every registered row that isExpanded, except the row passed in. That row is
     * left alone so the caller decides what happens to it next.
     */
    private fun collapseAllExcept(layout: ExpandableLayout) {
        for (expandable in expandables) {
            if (expandable != layout && expandable.isExpanded) {
                expandable.collapse()
            }
        }
    }

    /**
     * Inflates one row, wires its click and expansion callbacks, registers it, then appends it;
     * boldBody only affects the body font when the row collapses, and hasBottomMargin picks the
     * body's bottom padding.
     */
    @Suppress("MagicNumber")
    private fun addAccordion(
        titleHtml: String,
        bodyMarkdown: String?,
        listener: MarkdownTextView.LinkListener?,
        boldBody: Boolean = false,
        hasBottomMargin: Boolean = true
    ) {
        // attachToRoot is false so the row is returned unattached and is added explicitly by
        // addView at the end.
        val view =
            LayoutInflater.from(context)
                .inflate(
                    R.layout.view_help_and_support_article_accordion,
                    this, false
                )

        val title: AppCompatTextView = view.findViewById(ResourceIds.view_accordion_title)
        val body: MarkdownTextView = view.findViewById(ResourceIds.view_accordion_body)
        val container: LinearLayoutCompat = view.findViewById(ResourceIds.view_accordion_container)
        val expandable: ExpandableLayout = view.findViewById(ResourceIds.view_accordion_expandable)
        // Every row inflates the same expandable id from the layout, so a generated id keeps
        // sibling rows' ids distinct.
        expandable.id = ViewGroup.generateViewId()
        val chevron: AppCompatImageView = view.findViewById(ResourceIds.view_accordion_chevron)

        // The HTML is parsed and then flattened to a plain string, so tags are stripped and no
        // styling spans reach the title.
        title.text = Html.fromHtml(titleHtml).toString()
        // A null body leaves the body view with the text it was inflated with.
        if (bodyMarkdown != null) {
            body.setMarkdownText(bodyMarkdown, listener)
        }

        // With hasBottomMargin false the body gets 0 bottom padding, for example when a row should
        // sit flush against the next one.
        body.bottomPadding = (
            if (hasBottomMargin) resources.getDimensionPixelOffset(R.dimen.help_component_accordion_margin_bottom) else 0
        )

        // Toggle this row; opening it closes every other row first
        container.onClick {
            if (expandable.isExpanded) {
                expandable.collapse()
            } else {
                collapseAllExcept(expandable)
                expandable.expand()
            }
        }

        // Both callbacks run the same 0 to 180 degree rotation about the chevron's centre over 300
        // ms, holding the end state; only the drawable swapped in at the end differs: up after
        // collapsing, down after expanding.
        expandable.setOnExpansionListener(
            object : ExpandableLayout.ExpansionListener {
                override fun onCollapsed() {
                    RotateAnimation(
                        0.0f,
                        180.0f,
                        Animation.RELATIVE_TO_SELF,
                        0.5f,
                        Animation.RELATIVE_TO_SELF,
                        0.5f
                    ).apply {
                        duration = 300
                        fillAfter = true
                    }.also {
                        chevron.startAnimation(it)

                        it.setAnimationListener(
                            object : Animation.AnimationListener {
                                override fun onAnimationRepeat(animation: Animation?) {
                                    // not required
                                }

                                // The finished rotation is cancelled and the image replaced, so
                                // the chevron's final direction comes from the drawable itself.
                                override fun onAnimationEnd(animation: Animation?) {
                                    animation?.cancel()
                                    chevron.setImageResource(R.drawable.icon_chevron_small_red_up)
                                }

                                override fun onAnimationStart(animation: Animation?) {
                                    // not required
                                }
                            }
                        )
                    }

                    // ResourcesCompat.getFont can return null, in which case the check runs again
                    // on the next collapse.
                    if (boldTypeface == null) {
                        boldTypeface =
                            ResourcesCompat.getFont(
                                context,
                                R.font.brix_sans_family_bold
                            )
                    }
                    title.typeface = boldTypeface

                    // Only rows added with boldBody true switch their body to the bold font on
                    // collapse.
                    if (boldBody) {
                        body.typeface = boldTypeface
                    }
                }

                override fun onExpanded() {
                    RotateAnimation(
                        0.0f,
                        180.0f,
                        Animation.RELATIVE_TO_SELF,
                        0.5f,
                        Animation.RELATIVE_TO_SELF,
                        0.5f
                    ).apply {
                        duration = 300
                        fillAfter = true
                    }.also {
                        chevron.startAnimation(it)

                        it.setAnimationListener(
                            object : Animation.AnimationListener {
                                override fun onAnimationRepeat(animation: Animation?) {
                                    // not required
                                }

                                override fun onAnimationEnd(animation: Animation?) {
                                    animation?.cancel()
                                    chevron.setImageResource(R.drawable.icon_chevron_small_red_down)
                                }

                                override fun onAnimationStart(animation: Animation?) {
                                    // not required
                                }
                            }
                        )
                    }

                    // Expanding restores only the title to the regular font; the body font is left
                    // as it is.
                    if (regularTypeface == null) {
                        regularTypeface = ResourcesCompat.getFont(context, R.font.brix_sans_family)
                    }
                    title.typeface = regularTypeface
                }
            }
        )

        // Registration happens before the row is shown, so collapseAllExcept reaches every row
        // that can be clicked.
        expandables.add(expandable)
        addView(view)
    }

    /**
     * Padding is the component margin at the bottom and at the top only when withTopPadding is
     * set; for a margin of 16 px and withTopPadding false the padding becomes (0, 0, 0, 16).
     */
    override fun render(
        component: HelpAndSupportComponent,
        withTopPadding: Boolean,
        listener: MarkdownTextView.LinkListener
    ) {
        val margin = resources.getDimensionPixelOffset(R.dimen.help_component_margin)
        setPadding(0, if (withTopPadding) margin else 0, 0, margin)
        expandables.clear()

        applyTheme(component.accordion)

        // component.accordion and its content must be non-null, or the !! throws; a null item
        // title becomes an empty row title.
        component.accordion?.content!!.forEach {
            addAccordion(it.title.orEmpty(), it.body, listener)
        }
    }

    /**
     * The builder's values are passed by position: isExpanded becomes boldBody and isHighlighted
     * becomes hasBottomMargin.
     */
    fun addAccordionFromBuilder(builder: HelpComponentBuilder) {
        builder.run {
            addAccordion(title, content, listener, isExpanded, isHighlighted)
        }
    }
}
