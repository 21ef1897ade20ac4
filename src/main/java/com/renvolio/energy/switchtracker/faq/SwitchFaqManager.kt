/*
 * Builds the expandable question-and-answer rows of the switch FAQ and adds them to a given
 * container. populate() clears the list of expandable layouts and then sends every row through
 * buildFaqView. buildFaqView inflates the row, fills the answer text (with a clickable span when a
 * link is given), wires the expand/collapse click and the chevron/font listener, and records the
 * row's ExpandableLayout. That shared list lets a click that opens one row first collapse every
 * other open row. The last question is added only for non-SME sessions that have a non-empty
 * cooling-off end date.
 */
package com.renvolio.energy.switchtracker.faq

import android.content.Context
import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.RotateAnimation
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.res.ResourcesCompat
import com.renvolio.energy.common.ActivityCallbacks
import com.renvolio.energy.common.UserSession
import com.renvolio.energy.data.model.userdetails.BillingAccount
import com.renvolio.energy.misc.MeteredProductHelper
import com.renvolio.energy.misc.view.ExpandableLayout
import com.renvolio.energy.navigation.NavigationDestination
import com.renvolio.energy.switchtracker.SwitchEligibility
import com.renvolio.energy.util.DateTimeFormats
import com.grppl.android.shell.CMBeon2.R
import org.jetbrains.anko.sdk27.coroutines.onClick
import java.util.Calendar

class SwitchFaqManager(
    private val context: Context,
    private val sessionManager: UserSession,
    private val activityProvider: ActivityCallbacks
) {

    /**
     * Loaded on the first expansion callback and then reused for every row built by this manager.
     */
    private var regularTypeface: Typeface? = null
    /**
     * Loaded on the first collapse callback and then reused for every row built by this manager.
     */
    private var boldTypeface: Typeface? = null
    /**
     * Filled by buildFaqView and read by collapseOthers. populate clears it at the start, so rows
     * from an earlier call are no longer collapsed by later clicks, even though the container
     * itself is not cleared.
     */
    private val expandableLayouts = ArrayList<ExpandableLayout>()

    /**
     * Helper method that collapses all expandable FAQ item views but the one that is clicked
     */
    private fun collapseOthers(expandableLayout: ExpandableLayout) {
        for (theExpandableLayout in expandableLayouts) {
            // The clicked layout is skipped so it is never closed just before it opens; collapse()
            // runs only where isExpanded is true.
            if (theExpandableLayout != expandableLayout && theExpandableLayout.isExpanded) {
                theExpandableLayout.collapse()
            }
        }
    }

    private fun createFaqItem(
        questionStringRes: Int,
        answerStringRes: Int
    ): View {
        val question = context.getString(questionStringRes)
        val answer = context.getString(answerStringRes)
        // A null link makes setClickableLinkText show the answer as plain text.
        return buildFaqView(question, answer, null)
    }

    private fun createFaqItemWithLink(
        questionStringRes: Int,
        answerStringRes: Int,
        linkStringRes: Int
    ): View {
        val question = context.getString(questionStringRes)
        val answer = context.getString(answerStringRes)
        val link = context.getString(linkStringRes)
        return buildFaqView(question, answer, link)
    }

    /**
     * Helper method that builds and returns the FAQ item view
     */
    private fun buildFaqView(question: String, answer: String, linkText: String?): View {
        // The row is inflated without a parent. populate adds it to the container afterwards, and
        // layout params then come from addView rather than from the row root's XML attributes.
        val layout = LayoutInflater.from(context).inflate(R.layout.view_switch_faq, null, false)
        val questionTextLayout =
            layout.findViewById<RelativeLayout>(R.id.view_faq_question_container)
        val questionTextView = layout.findViewById<AppCompatTextView>(R.id.view_faq_question)
        val expandableLayout = layout.findViewById<ExpandableLayout>(R.id.view_faq_expandable)
        val answerTextView = layout.findViewById<AppCompatTextView>(R.id.view_faq_answer)
        val chevronView = layout.findViewById<AppCompatImageView>(R.id.view_faq_chevron)

        questionTextView.text = question
        setClickableLinkText(linkText, answer, answerTextView)
        toggleQuestion(questionTextLayout, expandableLayout)
        // The listener ties the visuals to the row's state. On expansion the chevron rotates from
        // 180 to 0 degrees and the question switches to the regular font. On collapse it rotates
        // from 0 to 180 degrees and the question switches to bold.
        expandableLayout.setOnExpansionListener(object : ExpandableLayout.ExpansionListener {
            override fun onCollapsed() {
                expandChevron(chevronView, questionTextView)
            }

            override fun onExpanded() {
                collapseChevron(chevronView, questionTextView)
            }

        })

        // Only layouts registered here take part in collapseOthers.
        expandableLayouts.add(expandableLayout)

        return layout
    }

    private fun collapseChevron(
        chevronView: AppCompatImageView,
        questionView: AppCompatTextView
    ) {
        // Both pivots at 0.5f relative to the view turn the chevron about its centre over 300 ms.
        // fillAfter keeps the final angle after the animation ends; without it the chevron would
        // snap back to its resting drawable.
        val rotate = RotateAnimation(
            180f,
            0f,
            RotateAnimation.RELATIVE_TO_SELF, 0.5f,
            RotateAnimation.RELATIVE_TO_SELF, 0.5f
        )
        rotate.duration = 300
        rotate.fillAfter = true
        chevronView.startAnimation(rotate)

        // The font resource is resolved only once. Later rows reuse the cached typeface.
        if (regularTypeface == null) {
            regularTypeface = ResourcesCompat.getFont(context, R.font.brix_sans_family)
        }

        questionView.typeface = regularTypeface
    }

    private fun expandChevron(
        chevronView: AppCompatImageView,
        questionView: AppCompatTextView
    ) {
        val rotate = RotateAnimation(
            0f,
            180f,
            RotateAnimation.RELATIVE_TO_SELF, 0.5f,
            RotateAnimation.RELATIVE_TO_SELF, 0.5f
        )
        rotate.duration = 300
        rotate.fillAfter = true
        chevronView.startAnimation(rotate)

        // The font resource is resolved only once. Later rows reuse the cached typeface.
        if (boldTypeface == null) {
            boldTypeface = ResourcesCompat.getFont(context, R.font.brix_sans_family_bold)
        }
        questionView.typeface = boldTypeface
    }

    /**
     * Helper method that makes the link text clickable inside the answer of a FAQ item
     *
     * @param linkText text of the link
     * @param answer answer text that contains the link text
     * @param answerView answer text view that will be linkified
     */
    private fun setClickableLinkText(
        linkText: String?,
        answer: String,
        answerView: AppCompatTextView
    ) {
        // A span is added only when the link text occurs in the answer, and indexOf picks its
        // first occurrence. For example, with answer "Visit our site now" and link "our site",
        // start is 6 and the span covers indices 6 to 14.
        if (linkText != null && answer.contains(linkText)) {
            val spannableString = SpannableString(answer)
            val start = answer.indexOf(linkText)
            val clickableSpan = object : ClickableSpan() {
                override fun onClick(view: View) {
                    // A tap always navigates to one fixed destination through the activity
                    // callbacks; the link string's content is not used as the target.
                    activityProvider.onNavigationAction(NavigationDestination.FAQ_WEB_LINK_EON)
                }
            }

            spannableString.setSpan(clickableSpan, start, start + linkText.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

            // A ClickableSpan gets taps only when the TextView has a movement method like this.
            // Without it the span would be drawn but clicks would do nothing.
            answerView.movementMethod = LinkMovementMethod.getInstance()
            answerView.text = spannableString
        } else {
            answerView.text = answer
        }
    }

    /**
     * Helper method that expands the given expandable layout if it is collapsed
     * or collapse it if it is already expanded
     */
    private fun toggleQuestion(
        view: ViewGroup,
        expandableLayout: ExpandableLayout
    ) {
        // Anko coroutine click listener
        view.onClick {
            // Only the question header has this listener. A tap closes an open row, or opens a
            // closed row after first collapsing the rest.
            if (expandableLayout.isExpanded) {
                expandableLayout.collapse()
            } else {
                collapseOthers(expandableLayout)
                expandableLayout.expand()
            }
        }
    }

    /**
     * Programmatically populates the FAQ container with the necessary FAQ items.
     */
    fun populate(containerView: ViewGroup) {
        // The list is cleared before new rows register themselves in buildFaqView.
        expandableLayouts.clear()
        containerView.addView(
            createFaqItem(
                R.string.switch_faq_let_know_existing_supplier_question,
                R.string.switch_faq_let_know_existing_supplier_answer
            )
        )
        containerView.addView(
            createFaqItem(
                R.string.switch_faq_supplier_objecting_question,
                R.string.switch_faq_supplier_objecting_answer
            )
        )
        containerView.addView(
            createFaqItem(
                R.string.switch_faq_opening_meter_readings_question,
                R.string.switch_faq_opening_meter_readings_answer
            )
        )
        containerView.addView(
            createFaqItem(
                R.string.switch_faq_online_account_not_reflected_question,
                R.string.switch_faq_online_account_not_reflected_answer
            )
        )
        containerView.addView(
            createFaqItemWithLink(
                R.string.switch_faq_switch_to_eon_question,
                R.string.switch_faq_switch_to_eon_answer,
                R.string.url_faq_track_switch_complete_link
            )
        )
        containerView.addView(
            createFaqItem(
                R.string.switch_faq_final_bill_from_old_supplier_question,
                R.string.switch_faq_final_bill_from_old_supplier_answer
            )
        )

        // Don't show the "Cancel EON" question to SME customers or if no cooling off date found
        if (!sessionManager.isCurrentSme) {
            val instance = SwitchEligibility.instance
            val billingAccount: BillingAccount = sessionManager.currentBillingAccount
            // A null or empty result skips the question entirely.
            val coolingOffEndDateStr = instance.getCoolingOffEndDate(billingAccount)
            if (!coolingOffEndDateStr.isNullOrEmpty()) {
                // If parsing returns null, calendar?.time passes null to formatLongDate.
                var calendar: Calendar? = MeteredProductHelper.parseJsonDate(coolingOffEndDateStr)
                val formattedCoolingOffEndDate = DateTimeFormats.formatLongDate(calendar?.time)

                val question = context.getString(R.string.switch_faq_cancel_eon_question)
                // The formatted date fills the format argument of the answer string resource.
                val answer = context.getString(R.string.switch_faq_cancel_eon_answer, formattedCoolingOffEndDate)

                // This row goes through buildFaqView directly, so it also joins expandableLayouts
                // and collapses together with the other rows.
                val view = buildFaqView(question, answer, null)
                containerView.addView(view)
            }
        }
    }
}
