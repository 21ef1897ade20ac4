/*
 * Builds the views of an account FAQ screen from the signed-in account's data. populateFaqs fills
 * a container with tappable question rows, and four read-only properties each inflate a single
 * title-and-body panel. The payment method type, the smart-meter flag and the SME flag, all read
 * from the session, decide which rows and texts appear, and the next bill date and an energy label
 * are formatted into some answers. Every row goes through buildFaqItem, which picks a light or
 * dark layout, links an optional phone number to the dialer and registers the row's
 * ExpandableLayout in a shared list. That list lets a tap on one row collapse the others;
 * populateFaqs clears it first, so after each call it tracks only the rows that call built.
 */
package com.renvolio.energy.faq

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.net.Uri
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import android.widget.Space

import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.res.ResourcesCompat

import com.renvolio.energy.common.UserSession
import com.renvolio.energy.misc.AccountInfoHelper
import com.renvolio.energy.misc.PaymentMethod
import com.renvolio.energy.misc.view.ExpandableLayout
import com.renvolio.energy.util.DateFormatter
import com.grppl.android.shell.CMBeon2.R
import org.jetbrains.anko.sdk27.coroutines.onClick

/**
 * Nothing about the account is captured at construction: populateFaqs and every getter read
 * sessionManager again, so their output follows whichever account is current at the time of the
 * call.
 */
class FaqManager(private val context: Context,
                 private val sessionManager: UserSession,
                 private val modelUtils: AccountInfoHelper) {
    /**
     * Shared by all rows and stays null until a row first expands; while it is still null, each
     * expansion tries to load the font again.
     */
    private var boldTypeface: Typeface? = null
    /**
     * Counterpart of boldTypeface, loaded on the first collapse and then reused by every row.
     */
    private var regularTypeface: Typeface? = null

    /**
     * Every ExpandableLayout built by buildFaqItem, in build order; collapseAllExcept walks it to
     * keep a single row open. Because populateFaqs clears it at its start, rows from an earlier
     * call are no longer collapsed by taps on newer ones.
     */
    private val expandableLayouts = ArrayList<ExpandableLayout>()

    /**
     * This is recomputed from currentBillingAccount on every read. Checks run in order, so an
     * account that matches both the dual-fuel and electricity tests gets the first label. Gas
     * is the fallback when neither matches.
     */
    private val energyLabel: String
        get() = when {
            // Both tests receive the same currentBillingAccount, which may be null; how a null
            // account is classified is left to AccountInfoHelper.
            modelUtils.isDualFuel(sessionManager.currentBillingAccount) -> context.getString(R.string.faq_energy_dual)
            modelUtils.isElectricityAccount(sessionManager.currentBillingAccount) -> context.getString(R.string.faq_energy_electricity)
            else -> context.getString(R.string.faq_energy_gas)
        }

    /**
     * Resolves both resource ids with the manager's context and passes no phone, so the answer is
     * shown as plain, non-tappable text.
     */
    private fun buildFaqRow(isLight: Boolean, @StringRes question: Int, @StringRes answer: Int): View {
        return buildFaqItem(isLight, context.getString(question), context.getString(answer))
    }

    /**
     * Like buildFaqRow but also resolves a phone string; buildFaqItem links it only if that exact
     * string appears inside the resolved answer, otherwise the row falls back to plain text.
     */
    private fun buildFaqRowWithPhone(isLight: Boolean, @StringRes question: Int, @StringRes answer: Int, @StringRes phone: Int): View {
        return buildFaqItem(isLight, context.getString(question), context.getString(answer), context.getString(phone))
    }

    /**
     * Inflates one accordion row: sets the question, sets the answer with an optional dialer link,
     * wires the tap toggle and the chevron and typeface feedback, and records the row's
     * ExpandableLayout. isLight only chooses between the two layout files; the caller attaches the
     * returned root.
     */
    private fun buildFaqItem(isLight: Boolean, question: String, answer: String, phone: String? = null): View {
        // With a null root the XML root's layout_ attributes are not resolved against a parent;
        // the row gets its layout params only when addView attaches it to the container.
        val layout = LayoutInflater.from(context).inflate(if (isLight) R.layout.view_faq_light else R.layout.view_faq_dark, null, false)
        // Each cast throws if the inflated layout lacks the id or declares another view type, so
        // both the light and the dark layout must define all five ids with these types.
        val questionContainer = layout.findViewById(R.id.view_faq_question_container) as LinearLayoutCompat
        val questionText = layout.findViewById(R.id.view_faq_question) as AppCompatTextView
        val expandableLayout = layout.findViewById(R.id.view_faq_expandable) as ExpandableLayout
        val answerText = layout.findViewById(R.id.view_faq_answer) as AppCompatTextView
        val chevron = layout.findViewById(R.id.view_faq_chevron) as AppCompatImageView

        questionText.text = question

        // Make the phone number inside the answer tappable so it opens the dialer
        if (phone != null && answer.contains(phone)) {
            // Reached only when phone is non-null and found in the answer. The span is set on a
            // copy of the answer; for example, a 40-character answer whose 11-character number
            // starts at index 20 gets a clickable range from 20 up to but not including 31.
            val spannableString = SpannableString(answer)
            // indexOf returns the first match, so if the number appears more than once only its
            // first occurrence is linked.
            val startIndexOfPhone = answer.indexOf(phone)

            spannableString.setSpan(object : ClickableSpan() {
                override fun onClick(view: View) {
                    val intent = Intent(Intent.ACTION_DIAL)
                    // The phone string is appended to tel: as is; ACTION_DIAL opens the dialer
                    // with the number filled in and does not place the call.
                    intent.data = Uri.parse("tel:$phone")
                    // Without this catch, a tap on a device with no dialer would crash the app;
                    // with it, the tap simply does nothing.
                    try {
                        context.startActivity(intent)
                    } catch (e: ActivityNotFoundException) {
                        // No app can handle ACTION_DIAL on this device.
                    }
                }
            }, startIndexOfPhone, startIndexOfPhone + phone.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)

            // LinkMovementMethod routes taps on the text to the ClickableSpan; without it the span
            // would be laid out but its onClick would never run.
            answerText.movementMethod = LinkMovementMethod.getInstance()
            answerText.text = spannableString
        } else {
            // No phone, or the phone text is absent from the answer: plain text with no movement
            // method, so nothing inside the answer reacts to taps.
            answerText.text = answer
        }

        // Toggle this item; only one item stays expanded at a time
        questionContainer.onClick {
            // Tapping an open row only collapses it, leaving every row closed.
            if (expandableLayout.isExpanded) {
                expandableLayout.collapse()
            } else {
                // The other rows are collapsed before this one expands, so after the tap only this
                // row is open.
                collapseAllExcept(expandableLayout)
                expandableLayout.expand()
            }
        }

        // Chevron and font change only here, when ExpandableLayout reports a change through its
        // listener, not in the tap handler above.
        expandableLayout.setOnExpansionListener(object : ExpandableLayout.ExpansionListener {
            override fun onExpanded() {
                // Pivoting at 0.5 of the view's own width and height turns the chevron about its
                // centre, from 0 to 180 degrees over 300 ms. fillAfter keeps the final angle after
                // the animation ends; without it the chevron would snap back to 0 degrees.
                val animation = RotateAnimation(0.0f, 180.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f).also {
                    it.duration = 300
                    it.fillAfter = true
                }
                chevron.startAnimation(animation)

                if (boldTypeface == null) {
                    boldTypeface = ResourcesCompat.getFont(context, R.font.brix_sans_family_bold)
                }
                questionText.typeface = boldTypeface
            }

            override fun onCollapsed() {
                // The reverse turn, from 180 back to 0, uses the same pivot, duration and
                // fillAfter, so a collapsed row's chevron rests in its original orientation.
                val animation = RotateAnimation(180.0f, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f).also {
                    it.duration = 300
                    it.fillAfter = true
                }
                chevron.startAnimation(animation)

                if (regularTypeface == null) {
                    regularTypeface = ResourcesCompat.getFont(context, R.font.brix_sans_family)
                }
                questionText.typeface = regularTypeface
            }
        })

        // The list is read at tap time, not at build time, so the handler of a row built earlier
        // also collapses rows added after it in the same pass.
        expandableLayouts.add(expandableLayout)
        return layout
    }

    /**
     * Builds a fixed panel with a title and a body. It is not added to expandableLayouts and has
     * no click handling, so collapseAllExcept never touches it.
     */
    private fun buildIntroView(title: String, body: String): View {
        val view = LayoutInflater.from(context).inflate(R.layout.view_faq_intro, null, false)
        val titleText = view.findViewById(R.id.view_faq_intro_title) as AppCompatTextView
        titleText.text = title

        val answerText = view.findViewById(R.id.view_faq_intro_answer) as AppCompatTextView
        answerText.text = body
        return view
    }

    /**
     * Walks every registered row: the given one is skipped and any other that reports itself
     * expanded is collapsed. With n registered rows, each expanding tap makes n checks.
     */
    private fun collapseAllExcept(layout: ExpandableLayout) {
        for (l in expandableLayouts) {
            if (l != layout) {
                if (l.isExpanded) {
                    l.collapse()
                }
            }
        }
    }

    /**
     * Appends rows to container for the current account. faqs is used only to hide it when the
     * payment method is UNKNOWN. Views already in container are left in place.
     */
    fun populateFaqs(faqs: ViewGroup, container: ViewGroup) {
        // Cleared before any row is built, so the shared list tracks only the rows built by this
        // call.
        expandableLayouts.clear()

        // A missing account, a missing details object or a missing flag all count as no smart
        // meter.
        val isSmartMeter = sessionManager.accountDetails?.details?.hasSmartMeter ?: false
        val isOnSme = sessionManager.isCurrentSme
        // Formatted once and reused by every answer below that includes the date; its text for a
        // missing date is whatever parseCalendar and formatShortDate produce.
        val nextBillDate = DateFormatter.formatShortDate(modelUtils.parseCalendar(sessionManager.accountDetails?.details?.nextBillDate))

        // The type is derived from the account's payment method id. The branches below are keyed
        // on it first, then on the smart meter flag, then on SME.
        val paymentMethod = modelUtils.getPaymentMethodType(modelUtils.getPaymentMethodId(sessionManager.accountDetails))
        when (paymentMethod) {
            // In every list, rows alternate light and dark, starting with light, by passing
            // isLight as true, false, true and so on. For fixed direct debit, the two SME lists
            // are the same with or without a smart meter; only the domestic smart list adds the
            // smart-work row.
            PaymentMethod.FIXED_DIRECT_DEBIT -> {
                when (isSmartMeter) {
                    true -> {
                        when (isOnSme) {
                            true -> {
                                container.addView(buildFaqRow(true, R.string.faq_need_question, R.string.faq_need_answer))
                                container.addView(buildFaqRow(false, R.string.faq_make_sure_question, R.string.faq_make_sure_answer))
                                container.addView(buildFaqRow(true, R.string.faq_my_prices_question, R.string.faq_my_prices_answer_sme))
                                // SME accounts get the business-moving question and its own phone
                                // string in place of the home-moving one.
                                container.addView(buildFaqRowWithPhone(false, R.string.faq_moving_business_question, R.string.faq_moving_business_answer_sme, R.string.faq_moving_business_answer_sme_phone))
                                // buildFaqItem is called directly because this answer needs format
                                // arguments: energyLabel is the first argument and nextBillDate
                                // the second.
                                container.addView(buildFaqItem(true, context.getString(R.string.faq_three_statement_question), context.getString(R.string.faq_three_statement_answer_dd_fixed, energyLabel, nextBillDate)))
                                container.addView(buildFaqRow(false, R.string.faq_next_statement_question, R.string.faq_next_statement_answer_dd_fixed))
                            }
                            false -> {
                                container.addView(buildFaqRow(true, R.string.faq_need_question, R.string.faq_need_answer))
                                container.addView(buildFaqRow(false, R.string.faq_make_sure_question, R.string.faq_make_sure_answer))
                                container.addView(buildFaqRow(true, R.string.faq_my_prices_question, R.string.faq_my_prices_answer))
                                container.addView(buildFaqRowWithPhone(false, R.string.faq_moving_home_question, R.string.faq_moving_home_answer, R.string.faq_moving_home_answer_phone))
                                container.addView(buildFaqRow(true, R.string.faq_smart_work_question, R.string.faq_smart_work_answer_smart))
                                container.addView(buildFaqItem(false, context.getString(R.string.faq_three_statement_question), context.getString(R.string.faq_three_statement_answer_dd_fixed, energyLabel, nextBillDate)))
                                container.addView(buildFaqRow(true, R.string.faq_next_statement_question, R.string.faq_next_statement_answer_dd_fixed))
                            }
                        }
                    }
                    false -> {
                        when (isOnSme) {
                            true -> {
                                container.addView(buildFaqRow(true, R.string.faq_need_question, R.string.faq_need_answer))
                                container.addView(buildFaqRow(false, R.string.faq_make_sure_question, R.string.faq_make_sure_answer))
                                container.addView(buildFaqRow(true, R.string.faq_my_prices_question, R.string.faq_my_prices_answer_sme))
                                container.addView(buildFaqRowWithPhone(false, R.string.faq_moving_business_question, R.string.faq_moving_business_answer_sme, R.string.faq_moving_business_answer_sme_phone))
                                container.addView(buildFaqItem(true, context.getString(R.string.faq_three_statement_question), context.getString(R.string.faq_three_statement_answer_dd_fixed, energyLabel, nextBillDate)))
                                container.addView(buildFaqRow(false, R.string.faq_next_statement_question, R.string.faq_next_statement_answer_dd_fixed))
                            }
                            false -> {
                                container.addView(buildFaqRow(true, R.string.faq_need_question, R.string.faq_need_answer))
                                container.addView(buildFaqRow(false, R.string.faq_make_sure_question, R.string.faq_make_sure_answer))
                                container.addView(buildFaqRow(true, R.string.faq_my_prices_question, R.string.faq_my_prices_answer))
                                container.addView(buildFaqRowWithPhone(false, R.string.faq_moving_home_question, R.string.faq_moving_home_answer, R.string.faq_moving_home_answer_phone))
                                container.addView(buildFaqItem(true, context.getString(R.string.faq_three_statement_question), context.getString(R.string.faq_three_statement_answer_dd_fixed, energyLabel, nextBillDate)))
                                container.addView(buildFaqRow(false, R.string.faq_next_statement_question, R.string.faq_next_statement_answer_dd_fixed))
                            }
                        }
                    }
                }

            }
            // Variable direct debit adds the change-of-debit and pay-by-transfer rows, and its SME
            // lists use the SME variant of the need answer. The smart SME list has the not-showing
            // row but no make-sure row, while the non-smart SME list has both.
            PaymentMethod.VARIABLE_DIRECT_DEBIT -> {
                when (isSmartMeter) {
                    true -> {
                        when (isOnSme) {
                            true -> {
                                container.addView(buildFaqRow(true, R.string.faq_need_question, R.string.faq_need_answer_dd_variable_sme))
                                container.addView(buildFaqRow(false, R.string.faq_not_showing_question, R.string.faq_not_showing_answer_dd_variable_sme))
                                container.addView(buildFaqRow(true, R.string.faq_my_prices_question, R.string.faq_my_prices_answer_sme))
                                container.addView(buildFaqRowWithPhone(false, R.string.faq_moving_business_question, R.string.faq_moving_business_answer_sme, R.string.faq_moving_business_answer_sme_phone))
                                container.addView(buildFaqItem(true, context.getString(R.string.faq_three_statement_question), context.getString(R.string.faq_three_statement_answer_dd_variable, energyLabel, nextBillDate)))
                                container.addView(buildFaqRow(false, R.string.faq_next_statement_question, R.string.faq_next_statement_answer_dd_variable))
                                container.addView(buildFaqRow(true, R.string.faq_change_dd_question, R.string.faq_change_dd_answer_dd_variable))
                                // The arguments here are nextBillDate then energyLabel, the
                                // reverse of the statement answer, so each string's placeholders
                                // have to match its own argument order.
                                container.addView(buildFaqItem(false, context.getString(R.string.faq_pay_transfer_question), context.getString(R.string.faq_pay_transfer_answer, nextBillDate, energyLabel)))
                            }
                            false -> {
                                container.addView(buildFaqRow(true, R.string.faq_need_question, R.string.faq_need_answer))
                                container.addView(buildFaqRow(false, R.string.faq_my_prices_question, R.string.faq_my_prices_answer))
                                container.addView(buildFaqRowWithPhone(true, R.string.faq_moving_home_question, R.string.faq_moving_home_answer, R.string.faq_moving_home_answer_phone))
                                container.addView(buildFaqRow(false, R.string.faq_smart_work_question, R.string.faq_smart_work_answer_smart))
                                container.addView(buildFaqItem(true, context.getString(R.string.faq_three_statement_question), context.getString(R.string.faq_three_statement_answer_dd_variable, energyLabel, nextBillDate)))
                                container.addView(buildFaqRow(false, R.string.faq_next_statement_question, R.string.faq_next_statement_answer_dd_variable))
                                container.addView(buildFaqRow(true, R.string.faq_change_dd_question, R.string.faq_change_dd_answer_dd_variable))
                                container.addView(buildFaqItem(false, context.getString(R.string.faq_pay_transfer_question), context.getString(R.string.faq_pay_transfer_answer, nextBillDate, energyLabel)))
                            }
                        }
                    }
                    false -> {
                        when (isOnSme) {
                            true -> {
                                container.addView(buildFaqRow(true, R.string.faq_need_question, R.string.faq_need_answer_dd_variable_sme))
                                container.addView(buildFaqRow(false, R.string.faq_make_sure_question, R.string.faq_make_sure_answer))
                                container.addView(buildFaqRow(true, R.string.faq_not_showing_question, R.string.faq_not_showing_answer_dd_variable_sme))
                                container.addView(buildFaqRow(false, R.string.faq_my_prices_question, R.string.faq_my_prices_answer_sme))
                                container.addView(buildFaqRowWithPhone(true, R.string.faq_moving_business_question, R.string.faq_moving_business_answer_sme, R.string.faq_moving_business_answer_sme_phone))
                                container.addView(buildFaqItem(false, context.getString(R.string.faq_three_statement_question), context.getString(R.string.faq_three_statement_answer_dd_variable, energyLabel, nextBillDate)))
                                container.addView(buildFaqRow(true, R.string.faq_next_statement_question, R.string.faq_next_statement_answer_dd_variable))
                                container.addView(buildFaqRow(false, R.string.faq_change_dd_question, R.string.faq_change_dd_answer_dd_variable))
                                container.addView(buildFaqItem(true, context.getString(R.string.faq_pay_transfer_question), context.getString(R.string.faq_pay_transfer_answer, nextBillDate, energyLabel)))

                            }
                            false -> {
                                container.addView(buildFaqRow(true, R.string.faq_need_question, R.string.faq_need_answer))
                                container.addView(buildFaqRow(false, R.string.faq_make_sure_question, R.string.faq_make_sure_answer))
                                container.addView(buildFaqRow(true, R.string.faq_my_prices_question, R.string.faq_my_prices_answer))
                                container.addView(buildFaqRowWithPhone(false, R.string.faq_moving_home_question, R.string.faq_moving_home_answer, R.string.faq_moving_home_answer_phone))
                                // Only this list includes the payment-transfer row, which is
                                // separate from the pay-transfer row at the end.
                                container.addView(buildFaqRow(true, R.string.faq_payment_transfer_question, R.string.faq_payment_transfer_answer_dd_variable))
                                container.addView(buildFaqItem(false, context.getString(R.string.faq_three_statement_question), context.getString(R.string.faq_three_statement_answer_dd_variable, energyLabel, nextBillDate)))
                                container.addView(buildFaqRow(true, R.string.faq_next_statement_question, R.string.faq_next_statement_answer_dd_variable))
                                container.addView(buildFaqRow(false, R.string.faq_change_dd_question, R.string.faq_change_dd_answer_dd_variable))
                                container.addView(buildFaqItem(true, context.getString(R.string.faq_pay_transfer_question), context.getString(R.string.faq_pay_transfer_answer, nextBillDate, energyLabel)))
                            }
                        }
                    }

                }

            }
            // The on-demand lists reuse the variable direct debit statement answer but take their
            // own next-statement and pay-transfer answers, and each ends with the who-pays and
            // pay-transfer rows. The smart and non-smart SME lists are the same.
            PaymentMethod.ON_DEMAND -> {
                when (isSmartMeter) {
                    true -> {

                        when (isOnSme) {
                            true -> {
                                container.addView(buildFaqRow(true, R.string.faq_need_question, R.string.faq_need_answer))
                                container.addView(buildFaqRow(false, R.string.faq_not_showing_question, R.string.faq_not_showing_answer_on_demand_sme))
                                container.addView(buildFaqRow(true, R.string.faq_my_prices_question, R.string.faq_my_prices_answer_sme))
                                container.addView(buildFaqRowWithPhone(false, R.string.faq_moving_business_question, R.string.faq_moving_business_answer_sme, R.string.faq_moving_business_answer_sme_phone))
                                container.addView(buildFaqItem(true, context.getString(R.string.faq_three_statement_question), context.getString(R.string.faq_three_statement_answer_dd_variable, energyLabel, nextBillDate)))
                                container.addView(buildFaqRow(false, R.string.faq_next_statement_question, R.string.faq_next_statement_answer_on_demand))
                                // Only energyLabel is formatted into this answer.
                                container.addView(buildFaqItem(true, context.getString(R.string.faq_who_pay_question), context.getString(R.string.faq_who_pay_answer, energyLabel)))
                                container.addView(buildFaqItem(false, context.getString(R.string.faq_pay_transfer_question), context.getString(R.string.faq_pay_transfer_demand_answer, nextBillDate, energyLabel)))

                            }

                            false -> {
                                container.addView(buildFaqRow(true, R.string.faq_need_question, R.string.faq_need_answer))
                                container.addView(buildFaqRow(false, R.string.faq_my_prices_question, R.string.faq_my_prices_answer))
                                container.addView(buildFaqRowWithPhone(true, R.string.faq_moving_home_question, R.string.faq_moving_home_answer, R.string.faq_moving_home_answer_phone))
                                container.addView(buildFaqRow(false, R.string.faq_smart_work_question, R.string.faq_smart_work_answer_smart))
                                container.addView(buildFaqItem(true, context.getString(R.string.faq_three_statement_question), context.getString(R.string.faq_three_statement_answer_dd_variable, energyLabel, nextBillDate)))
                                container.addView(buildFaqRow(false, R.string.faq_next_statement_question, R.string.faq_next_statement_answer_on_demand))
                                container.addView(buildFaqItem(true, context.getString(R.string.faq_who_pay_question), context.getString(R.string.faq_who_pay_answer, energyLabel)))
                                container.addView(buildFaqItem(false, context.getString(R.string.faq_pay_transfer_question), context.getString(R.string.faq_pay_transfer_demand_answer, nextBillDate, energyLabel)))

                            }
                        }

                    }
                    false -> {
                        when (isOnSme) {
                            true -> {
                                container.addView(buildFaqRow(true, R.string.faq_need_question, R.string.faq_need_answer))
                                container.addView(buildFaqRow(false, R.string.faq_not_showing_question, R.string.faq_not_showing_answer_on_demand_sme))
                                container.addView(buildFaqRow(true, R.string.faq_my_prices_question, R.string.faq_my_prices_answer_sme))
                                container.addView(buildFaqRowWithPhone(false, R.string.faq_moving_business_question, R.string.faq_moving_business_answer_sme, R.string.faq_moving_business_answer_sme_phone))
                                container.addView(buildFaqItem(true, context.getString(R.string.faq_three_statement_question), context.getString(R.string.faq_three_statement_answer_dd_variable, energyLabel, nextBillDate)))
                                container.addView(buildFaqRow(false, R.string.faq_next_statement_question, R.string.faq_next_statement_answer_on_demand))
                                container.addView(buildFaqItem(true, context.getString(R.string.faq_who_pay_question), context.getString(R.string.faq_who_pay_answer, energyLabel)))
                                container.addView(buildFaqItem(false, context.getString(R.string.faq_pay_transfer_question), context.getString(R.string.faq_pay_transfer_demand_answer, nextBillDate, energyLabel)))

                            }
                            false -> {
                                container.addView(buildFaqRow(true, R.string.faq_need_question, R.string.faq_need_answer))
                                container.addView(buildFaqRow(false, R.string.faq_make_sure_question, R.string.faq_make_sure_answer))
                                container.addView(buildFaqRow(true, R.string.faq_my_prices_question, R.string.faq_my_prices_answer))
                                container.addView(buildFaqRowWithPhone(false, R.string.faq_moving_home_question, R.string.faq_moving_home_answer, R.string.faq_moving_home_answer_phone))
                                container.addView(buildFaqItem(true, context.getString(R.string.faq_three_statement_question), context.getString(R.string.faq_three_statement_answer_dd_variable, energyLabel, nextBillDate)))
                                container.addView(buildFaqRow(false, R.string.faq_next_statement_question, R.string.faq_next_statement_answer_on_demand))
                                container.addView(buildFaqItem(true, context.getString(R.string.faq_who_pay_question), context.getString(R.string.faq_who_pay_answer, energyLabel)))
                                container.addView(buildFaqItem(false, context.getString(R.string.faq_pay_transfer_question), context.getString(R.string.faq_pay_transfer_demand_answer, nextBillDate, energyLabel)))

                            }
                        }
                    }
                }

            }
            // Prepayment has a single list whatever the smart meter and SME flags, and it ends
            // with the what-smart question.
            PaymentMethod.PRE_PAYMENT -> {
                container.addView(buildFaqRow(true, R.string.faq_need_question, R.string.faq_need_answer))
                container.addView(buildFaqRow(false, R.string.faq_my_prices_question, R.string.faq_my_prices_answer))
                container.addView(buildFaqRowWithPhone(true, R.string.faq_moving_home_question, R.string.faq_moving_home_answer, R.string.faq_moving_home_answer_phone))
                container.addView(buildFaqItem(false, context.getString(R.string.faq_three_statement_question), context.getString(R.string.faq_three_statement_answer_dd_variable, energyLabel, nextBillDate)))
                container.addView(buildFaqRow(true, R.string.faq_what_smart_question, R.string.faq_what_smart_answer))
            }
            // No rows are built, so expandableLayouts stays empty after the clear above, and the
            // whole faqs group is hidden instead.
            PaymentMethod.UNKNOWN -> {
                faqs.visibility = View.GONE
            }
        }
    }

    /**
     * Each read inflates a new view, so reading it twice yields two separate views; the text does
     * not depend on the account.
     */
    val welcomeFaqView: View
        get() {
            return buildIntroView(context.getString(R.string.faq_welcome_title), context.getString(R.string.faq_welcome_body))
        }

    /**
     * Reads the same session data as populateFaqs except the SME flag, which no timeline text
     * uses, and inflates a new view on each read. nextBillDate is passed only to the fixed smart
     * body, to both on-demand bodies and to the prepayment body.
     */
    val timelineFaqView: View
        get() {
            val isSmartMeter = sessionManager.accountDetails?.details?.hasSmartMeter ?: false
            val nextBillDate = DateFormatter.formatShortDate(modelUtils.parseCalendar(sessionManager.accountDetails?.details?.nextBillDate))

            val paymentMethod = modelUtils.getPaymentMethodType(modelUtils.getPaymentMethodId(sessionManager.accountDetails))
            // This when is an expression with no else, so it must cover every PaymentMethod;
            // adding a case to PaymentMethod will not compile until a branch is added here and in
            // the getters below.
            return when (paymentMethod) {
                PaymentMethod.FIXED_DIRECT_DEBIT -> {
                    when (isSmartMeter) {
                        true -> {
                            buildIntroView(context.getString(R.string.faq_timeline_title_whats_next), context.getString(R.string.faq_timeline_body_dd_fixed_smart, nextBillDate))
                        }
                        false -> {
                            buildIntroView(context.getString(R.string.faq_timeline_title_whats_next), context.getString(R.string.faq_timeline_body_dd_fixed))
                        }
                    }
                }
                PaymentMethod.VARIABLE_DIRECT_DEBIT -> {
                    when (isSmartMeter) {
                        true -> {
                            buildIntroView(context.getString(R.string.faq_timeline_title_whats_next), context.getString(R.string.faq_timeline_body_dd_variable_smart))
                        }
                        false -> {
                            buildIntroView(context.getString(R.string.faq_timeline_title_whats_next), context.getString(R.string.faq_timeline_body_dd_variable))
                        }
                    }
                }
                PaymentMethod.ON_DEMAND -> {
                    when (isSmartMeter) {
                        true -> {
                            buildIntroView(context.getString(R.string.faq_timeline_title_whats_next), context.getString(R.string.faq_timeline_body_on_demand_smart, nextBillDate))
                        }
                        false -> {
                            buildIntroView(context.getString(R.string.faq_timeline_title_whats_next), context.getString(R.string.faq_timeline_body_on_demand, nextBillDate))
                        }
                    }
                }
                PaymentMethod.PRE_PAYMENT -> {
                    buildIntroView(context.getString(R.string.faq_timeline_title_pre_payment), context.getString(R.string.faq_timeline_body_pre_payment, nextBillDate))
                }
                // An UNKNOWN method gets the same prepayment title and body, with the date.
                PaymentMethod.UNKNOWN -> {
                    buildIntroView(context.getString(R.string.faq_timeline_title_pre_payment), context.getString(R.string.faq_timeline_body_pre_payment, nextBillDate))
                }
            }
        }
    /**
     * Prepayment and UNKNOWN yield an empty Space, so this getter always returns a view the caller
     * can add without a null check.
     */
    val paymentFaqView: View
        get() {
            val paymentMethod = modelUtils.getPaymentMethodType(modelUtils.getPaymentMethodId(sessionManager.accountDetails))
            return when (paymentMethod) {
                PaymentMethod.FIXED_DIRECT_DEBIT -> {
                    buildIntroView(context.getString(R.string.faq_payment_title_dd), context.getString(R.string.faq_payment_body_dd_fixed))
                }
                PaymentMethod.VARIABLE_DIRECT_DEBIT -> {
                    buildIntroView(context.getString(R.string.faq_payment_title_dd), context.getString(R.string.faq_payment_body_dd_variable))
                }
                PaymentMethod.ON_DEMAND -> {
                    // The ?. makes the reference argument null when there is no current billing
                    // account.
                    buildIntroView(context.getString(R.string.faq_payment_title_dd), context.getString(R.string.faq_payment_body_on_demand,
                            sessionManager.currentBillingAccount?.accountReference))
                }
                PaymentMethod.PRE_PAYMENT -> {
                    Space(context)

                }
                PaymentMethod.UNKNOWN -> {
                    Space(context)
                }
            }

        }

    /**
     * energyLabel is read only in the debit-style branch, so for PRE_PAYMENT and UNKNOWN this
     * getter never consults the billing account.
     */
    val onlineFaqView: View
        get() {
            val paymentMethod = modelUtils.getPaymentMethodType(modelUtils.getPaymentMethodId(sessionManager.accountDetails))
            return when (paymentMethod) {
                // The three debit-style methods share one panel, and only the energy label inside
                // it varies.
                PaymentMethod.FIXED_DIRECT_DEBIT, PaymentMethod.VARIABLE_DIRECT_DEBIT, PaymentMethod.ON_DEMAND -> {
                    buildIntroView(context.getString(R.string.faq_online_title), context.getString(R.string.faq_online_body, energyLabel))
                }
                PaymentMethod.PRE_PAYMENT -> {
                    // Space has no content, so the caller gets a placeholder view instead of the
                    // online panel.
                    Space(context)
                }
                PaymentMethod.UNKNOWN -> {
                    Space(context)
                }
            }

        }
}
