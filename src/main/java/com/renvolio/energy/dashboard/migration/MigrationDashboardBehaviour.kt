/*
 * Configures one migration dashboard card for one of two states chosen at construction: migration
 * in progress or migration completed. The property initialisers hold the in-progress colours,
 * drawables and strings. The init block replaces them for the completed state and also changes
 * views inside the supplied container directly, showing or hiding the coming-soon panel, the quick
 * links and the about section styling. Callers read the resulting properties after construction,
 * since their setters are private and nothing changes them later. buildAccordionContent can be
 * called at any point afterwards; it reads session and account data on each call and returns the
 * bullet list as one formatted string.
 */
package com.renvolio.energy.dashboard.migration

import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Drawable
import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.style.TextAppearanceSpan
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.ContextCompat
import com.renvolio.energy.analytics.Tracker
import com.renvolio.energy.common.ActivityCallbacks
import com.renvolio.energy.common.UserSession
import com.renvolio.energy.data.model.userdetails.MeteredProduct
import com.renvolio.energy.data.model.userdetails.Site
import com.renvolio.energy.misc.AccountInfoHelper
import com.renvolio.energy.misc.PaymentMethod
import com.renvolio.energy.navigation.NavigationDestination
import com.renvolio.energy.util.AppUtils
import com.renvolio.energy.util.BulletFormatter
import com.grppl.android.shell.CMBeon2.R

/**
 * Construction changes the container's views immediately, so the container must already hold every
 * id looked up here; findViewById returns null for a missing id, and the property access or cast
 * on that result would throw.
 */
class MigrationDashboardBehaviour(
    private val behaviourType: BehaviourType,
    headerDescriptionUserType: String,
    val context: Context,
    private val container: View,
    private val modelUtils: AccountInfoHelper,
    private val sessionManager: UserSession,
    val activityProvider: ActivityCallbacks,
    val tracker: Tracker
) {
    /**
     * Colour properties hold resolved colour ints rather than resource ids, and their defaults
     * form the in-progress palette.
     */
    var backgroundColor: Int = ContextCompat.getColor(context, R.color.white)
        private set
    var titleColor: Int = ContextCompat.getColor(context, R.color.white)
        private set
    var descriptionColor: Int = ContextCompat.getColor(context, R.color.white)
        private set
    /**
     * SRC_ATOP tints only the non-transparent pixels of whatever drawable the filter is applied
     * to, keeping the drawable's shape and alpha; both states assign a non-null filter even though
     * the type is nullable.
     */
    var accentColor: PorterDuffColorFilter? =
        PorterDuffColorFilter(
            ContextCompat.getColor(context, R.color.onboarding_red),
            PorterDuff.Mode.SRC_ATOP
        )
        private set
    var backgroundColor2: PorterDuffColorFilter? =
        PorterDuffColorFilter(
            ContextCompat.getColor(context, R.color.onboarding_background_light),
            PorterDuff.Mode.SRC_ATOP
        )
        private set
    private var centerTextColor: PorterDuffColorFilter? =
        PorterDuffColorFilter(
            ContextCompat.getColor(context, R.color.onboarding_background_light),
            PorterDuff.Mode.SRC_ATOP
        )
    var subtitleColor: Int = ContextCompat.getColor(context, R.color.rb_grey_1)
        private set
    var bodyColor: Int = ContextCompat.getColor(context, R.color.rb_grey_1)
        private set
    var arrowColor: Int = ContextCompat.getColor(context, R.color.onboarding_red)
        private set
    var chevronColor: Int = ContextCompat.getColor(context, R.color.onboarding_red)
        private set
    var iconColor: Int = ContextCompat.getColor(context, R.color.onboarding_red)
        private set
    var dividerColor: Int = ContextCompat.getColor(context, R.color.rb_grey_1)
        private set
    var ctaBackground: Drawable? =
        ContextCompat.getDrawable(context, R.drawable.white_cta_button)
        private set
    var headerMessage: String =
        context.getString(R.string.fragment_dashboard_migration_in_progress_header_message)
        private set
    var headerDescription: String =
        context.getString(R.string.fragment_dashboard_migration_in_progress_header_description)
        private set
    /**
     * Holds a View visibility constant for the caller to apply; the init block may also set the
     * quick links view itself.
     */
    var quickLinksVisibility: Int = View.VISIBLE
        private set
    var keepingThingsSimpleTitle: String =
        context.getString(R.string.fragment_dashboard_migration_in_progress_keeping_things_simple_title)
        private set
    var accordionTitle: String =
        context.getString(R.string.fragment_dashboard_migration_in_progress_accordion_title)
        private set
    var keepingThingsSimpleDescription: String =
        context.getString(R.string.fragment_dashboard_migration_in_progress_keeping_things_simple_description)
        private set
    /**
     * Stays GONE for the in-progress state and becomes VISIBLE only in the completed branch.
     */
    var keepingThingsSimpleDescriptionVisibility: Int = View.GONE
        private set
    /**
     * True only when the behaviour was built with MIGRATION_COMPLETED.
     */
    var migrationCompleted: Boolean = false
        private set

    /**
     * Kotlin runs the property initialisers above before this block because they are declared
     * first, so each assignment here overrides a default; the when covers both enum values, so no
     * state is left unhandled.
     */
    init {
        when (behaviourType) {
            BehaviourType.MIGRATION_IN_PROGRESS -> {
                headerDescription = context.getString(R.string.fragment_dashboard_migration_in_progress_header_description)
                // The coming-soon panel belongs only to the completed state, so it is hidden while
                // the migration is in progress.
                container.findViewById<View>(R.id.view_dashboard_migration_eon_next_app_coming_soon_container).visibility = View.GONE
                // In this state the quick links are shown or hidden according to payment method
                // and account flags.
                handleQuickLinks()
            }
            BehaviourType.MIGRATION_COMPLETED -> {
                // Completed palette: a light background, turquoise headings and white accents,
                // arrows, icons and dividers.
                backgroundColor = ContextCompat.getColor(context, R.color.onboarding_background_light)
                migrationCompleted = true
                titleColor = ContextCompat.getColor(context, R.color.turquoise)
                descriptionColor = ContextCompat.getColor(context, R.color.turquoise)
                accentColor = PorterDuffColorFilter(ContextCompat.getColor(context, R.color.white), PorterDuff.Mode.SRC_ATOP)
                backgroundColor2 = PorterDuffColorFilter(ContextCompat.getColor(context, R.color.turquoise_dark), PorterDuff.Mode.SRC_ATOP)
                centerTextColor = PorterDuffColorFilter(ContextCompat.getColor(context, R.color.turquoise_dark), PorterDuff.Mode.SRC_ATOP)
                subtitleColor = ContextCompat.getColor(context, R.color.white)
                bodyColor = ContextCompat.getColor(context, R.color.white)
                arrowColor = ContextCompat.getColor(context, R.color.white)
                chevronColor = ContextCompat.getColor(context, R.color.white)
                iconColor = ContextCompat.getColor(context, R.color.white)
                dividerColor = ContextCompat.getColor(context, R.color.white)
                ctaBackground = ContextCompat.getDrawable(context, R.drawable.background_round_corners_bottom_turquoise_bg)
                headerMessage = context.getString(R.string.fragment_dashboard_migration_completed_header_message)
                quickLinksVisibility = View.GONE
                keepingThingsSimpleTitle = context.getString(R.string.fragment_dashboard_migration_complete_kept_things_simple)
                accordionTitle = context.getString(R.string.fragment_dashboard_migration_completed_accordion_title)
                keepingThingsSimpleDescription = ""
                keepingThingsSimpleDescriptionVisibility = View.VISIBLE
                headerDescription = context.getString(R.string.fragment_dashboard_migration_completed_header_description)
                // Unlike the in-progress branch, the coming-soon panel is shown and its
                // description text is filled before the login button is wired.
                val comingSoonContainer = container.findViewById<View>(R.id.view_dashboard_migration_eon_next_app_coming_soon_container)
                comingSoonContainer.visibility = View.VISIBLE
                updateComingSoonDescription()

                val loginCta = container.findViewById<LinearLayoutCompat>(R.id.view_e_on_next_app_is_coming_soon_login_cta)
                // The click sends the handover navigation event before opening the login URL from
                // resources, so the event is queued before the user leaves the app.
                loginCta.setOnClickListener {
                    tracker.newEvent(Tracker.EventType.NAVIGATION_CLICK).apply {
                        this.actionType = Tracker.ActionType.HANDOVER_TO_EON_NEXT
                        this.navigationElement = Tracker.NavigationElement.CTA
                    }.send()
                    AppUtils.openUrl(context, context.getString(R.string.url_eon_next_login))
                }

                // The field tells the caller to keep the quick links hidden, and the next line
                // hides the view directly, so the two stay in agreement.
                quickLinksVisibility = View.GONE
                container.findViewById<View>(R.id.view_dashboard_migration_quick_links).visibility = View.GONE
                // Restyling the about section happens only in the completed state.
                styleAboutSection()
            }
        }
    }

    /**
     * Puts the user's email into the coming-soon description and gives only the email a different
     * text appearance. The span bounds are found by searching the formatted text for the email, so
     * the template must contain it verbatim. If it did not, indexOf would return -1 and setSpan
     * would throw.
     */
    private fun updateComingSoonDescription() {
        // A null session user or null email falls through to the else branch, as does an empty
        // email.
        val email = sessionManager.getUserDetails()?.email
        if (!email.isNullOrEmpty()) {
            val template = context.getString(
                R.string.fragment_dashboard_migration_complete_e_on_next_app_is_coming_soon_description,
                sessionManager.getUserDetails().email
            )
            val spannable = SpannableString(template)
            val target = sessionManager.getUserDetails().email!!
            val start = template.indexOf(target)
            val end = start + (sessionManager.getUserDetails()?.email?.length)!!
            // INCLUSIVE_EXCLUSIVE means text later inserted at the start of the email would take
            // the style, while text inserted at its end would not.
            spannable.setSpan(
                TextAppearanceSpan(context, R.style.BlackFontStyle),
                start,
                end,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
            container.findViewById<AppCompatTextView>(R.id.view_e_on_next_app_is_coming_soon_description).text = spannable
        } else {
            container.findViewById<AppCompatTextView>(R.id.view_e_on_next_app_is_coming_soon_description).text =
                context.getString(
                    R.string.fragment_dashboard_migration_complete_e_on_next_app_is_coming_soon_description,
                    ""
                )
        }
    }

    /**
     * Gives the about container a white background with rounded top corners and insets its image
     * using dimension resources.
     */
    private fun styleAboutSection() {
        container.findViewById<LinearLayoutCompat>(R.id.view_dashboard_migration_about_eon_next_container).background =
            ContextCompat.getDrawable(context, R.drawable.round_corners_top_white_bg)

        val image = container.findViewById<AppCompatImageView>(R.id.view_dashboard_migration_about_eon_next_image)
        (image.layoutParams as LinearLayoutCompat.LayoutParams).apply {
            leftMargin = context.resources.getDimensionPixelSize(R.dimen.margin_large)
            rightMargin = context.resources.getDimensionPixelSize(R.dimen.margin_large)
            topMargin = context.resources.getDimensionPixelSize(R.dimen.margin_big_excess)
        }
    }

    /**
     * Decides which quick links appear, in this order. Pre-payment or smart PAYG accounts lose the
     * whole quick links block. Otherwise, the meter-reading link is hidden for SME half-hourly
     * accounts, the payment link is always shown, and the bill link is hidden before the first
     * bill. Each shown link gets a listener that sends its tracker event and then asks the
     * activity to navigate.
     */
    private fun handleQuickLinks() {
        val quickLinksContainer =
            container.findViewById<View>(R.id.view_dashboard_migration_quick_links)
        // The block is made visible first, and the branches below settle its final visibility.
        quickLinksContainer.visibility = View.VISIBLE

        // The payment method id comes from the session's account details and is mapped to a
        // PaymentMethod by the helper.
        val paymentMethodId = modelUtils.getPaymentMethodId(sessionManager.getAccountDetails())
        val paymentMethod: PaymentMethod = modelUtils.getPaymentMethodType(paymentMethodId)

        // Either condition alone is enough to hide every quick link.
        if (PaymentMethod.PRE_PAYMENT == paymentMethod || sessionManager.isCurrentResSmartPayg) {
            val prepayQuickLinks =
                container.findViewById<View>(R.id.view_dashboard_migration_quick_links)
            prepayQuickLinks.visibility = View.GONE
        } else {
            val quickLinks =
                container.findViewById<View>(R.id.view_dashboard_migration_quick_links)
            quickLinks.visibility = View.VISIBLE

            // Both flags must be true to hide the meter-reading link; an SME account that is not
            // half-hourly still gets it.
            if (sessionManager.isCurrentSme && sessionManager.isCurrentHalfHourly) {
                val giveReadingQuickLink = container
                    .findViewById<LinearLayoutCompat>(
                        R.id.view_dashboard_migration_quick_link_cta_give_meter_reading
                    )
                giveReadingQuickLink.visibility = View.GONE
            } else {
                val giveReadingQuickLink = container
                    .findViewById<LinearLayoutCompat>(
                        R.id.view_dashboard_migration_quick_link_cta_give_meter_reading
                    )
                giveReadingQuickLink.visibility = View.VISIBLE

                val giveReadingQuickLinkBtn = container
                    .findViewById<LinearLayoutCompat>(
                        R.id.view_dashboard_migration_quick_link_cta_give_meter_reading
                    )
                // The listener is attached only when the link is shown, so a hidden link has no
                // click handler from this code.
                giveReadingQuickLinkBtn.setOnClickListener(
                    View.OnClickListener {
                        tracker.newEvent(Tracker.EventType.NAVIGATION_CLICK).apply {
                            this.actionType = Tracker.ActionType.QUICK_LINKS_METER_READING
                        }.send()
                        activityProvider.onNavigationAction(
                            NavigationDestination.METER_READ,
                        )
                    }
                )
            }

            val payBillQuickLink = container
                .findViewById<LinearLayoutCompat>(
                    R.id.view_dashboard_migration_quick_link_cta_make_payment
                )
            // In the non-prepay branch the payment link has no condition of its own.
            payBillQuickLink.visibility = View.VISIBLE

            val makePaymentQuickLinkBtn = container
                .findViewById<LinearLayoutCompat>(
                    R.id.view_dashboard_migration_quick_link_cta_make_payment
                )
            makePaymentQuickLinkBtn.setOnClickListener(
                View.OnClickListener {
                    tracker.newEvent(Tracker.EventType.NAVIGATION_CLICK).apply {
                        this.actionType = Tracker.ActionType.QUICK_LINKS_MAKE_A_PAYMENT
                    }.send()
                    activityProvider.onNavigationAction(
                        NavigationDestination.MAKE_PAYMENT,
                    )
                }
            )

            // Before the first bill there is nothing to view, so the bill link is hidden and gets
            // no listener.
            if (sessionManager.isCurrentPreFirstBill) {
                val viewBillQuickLink = container
                    .findViewById<LinearLayoutCompat>(
                        R.id.view_dashboard_migration_quick_link_cta_view_your_bill
                    )
                viewBillQuickLink.visibility = View.GONE
            } else {
                val viewBillQuickLink = container
                    .findViewById<LinearLayoutCompat>(
                        R.id.view_dashboard_migration_quick_link_cta_view_your_bill
                    )
                viewBillQuickLink.visibility = View.VISIBLE

                val moreServicesQuickLinkBtn = container
                    .findViewById<LinearLayoutCompat>(
                        R.id.view_dashboard_migration_quick_link_cta_view_your_bill
                    )
                // Although the local variable is named for more services, it refers to the
                // view-your-bill link, and the click goes to bills and transactions.
                moreServicesQuickLinkBtn.setOnClickListener {
                    tracker.newEvent(Tracker.EventType.NAVIGATION_CLICK).apply {
                        this.actionType = Tracker.ActionType.QUICK_LINKS_BILLS_AND_TRANSACTIONS
                    }.send()
                    activityProvider.onNavigationAction(
                        NavigationDestination.BILLS_AND_TRANSACTIONS,
                    )
                }
            }
        }
    }

    /**
     * Builds the accordion text as bullet points in a fixed order: privacy, energy supply, tariff
     * lines, renewable energy, direct debit, payment made, smart meter, transfer details and gas
     * card. Privacy, energy supply, renewable energy and payment made are always added, so the
     * result always holds at least four bullets.
     */
    fun buildAccordionContent(): String {
        val privacyStringRes: Int
        val energySupplyStringRes: Int
        val tariffVariableStringRes: Int
        val tariffFixedStringRes: Int
        val paymentMadeStringRes: Int

        val accordionBulletPointList: MutableList<String> = ArrayList()
        val directDebitStringRes: Int
        val transferDetailsStringRes: Int

        // Only the resource ids differ between states, and the else branch covers the in-progress
        // state. The renewable energy, smart meter and gas card texts below are shared by both
        // states.
        when (behaviourType) {
            BehaviourType.MIGRATION_COMPLETED -> {
                privacyStringRes = R.string.fragment_dashboard_migration_completed_accordion_content_privacy
                energySupplyStringRes = R.string.fragment_dashboard_migration_completed_accordion_content_energy_supply
                tariffVariableStringRes = R.string.fragment_dashboard_migration_completed_accordion_content_tariff_variable
                tariffFixedStringRes = R.string.fragment_dashboard_migration_completed_accordion_content_tariff_fixed
                paymentMadeStringRes =
                    R.string.fragment_dashboard_migration_completed_accordion_content_payment_made
                directDebitStringRes =
                    R.string.fragment_dashboard_migration_completed_accordion_content_direct_debit
                transferDetailsStringRes = R.string.fragment_dashboard_migration_completed_accordion_content_transfer_details
            }
            else -> {
                privacyStringRes = R.string.fragment_dashboard_migration_in_progress_accordion_content_privacy
                energySupplyStringRes = R.string.fragment_dashboard_migration_in_progress_accordion_content_energy_supply
                tariffVariableStringRes = R.string.fragment_dashboard_migration_in_progress_accordion_content_tariff_variable
                tariffFixedStringRes = R.string.fragment_dashboard_migration_in_progress_accordion_content_tariff_fixed
                directDebitStringRes =
                    R.string.fragment_dashboard_migration_in_progress_accordion_content_direct_debit
                paymentMadeStringRes =
                    R.string.fragment_dashboard_migration_in_progress_accordion_content_payment_made
                transferDetailsStringRes = R.string.fragment_dashboard_migration_in_progress_accordion_content_transfer_details
            }
        }

        accordionBulletPointList.add(context.getString(privacyStringRes))
        accordionBulletPointList.add(context.getString(energySupplyStringRes))

        // Only the first site is examined; a null first site, or one without metered products,
        // adds no tariff line.
        val sites: List<Site?>? = sessionManager.getCurrentBillingAccount().getSites()
        if (!sites.isNullOrEmpty()) {
            val site = sites[0]
            val meteredProducts: List<MeteredProduct>? = site?.getMeteredProducts()
            if (!meteredProducts.isNullOrEmpty()) {
                // "EnergyPlan" tariffs map to the variable text, any other named tariff to the fixed text
                var energyPlanCount = 0
                var generalCount = 0
                // Products with a null or empty tariff name count toward neither total. For
                // example, "EnergyPlan", "energyplan" and "Fixed 12M" give energyPlanCount 2 and
                // generalCount 1.
                for (meteredProduct in meteredProducts) {
                    val tariffName = meteredProduct.getTariffName()
                    if (!tariffName.isNullOrEmpty()) {
                        if (meteredProduct.getTariffName().equals("EnergyPlan", ignoreCase = true)) {
                            energyPlanCount++
                        } else {
                            generalCount++
                        }
                    }
                }
                // A mix of both kinds adds two lines, with the fixed text placed before the
                // variable text.
                if (energyPlanCount > 0 && generalCount > 0) {
                    accordionBulletPointList.add(context.getString(tariffFixedStringRes))
                    accordionBulletPointList.add(context.getString(tariffVariableStringRes))
                } else if (energyPlanCount == meteredProducts.size || energyPlanCount > 0) {
                    accordionBulletPointList.add(context.getString(tariffVariableStringRes))
                } else if (generalCount == meteredProducts.size || generalCount > 0) {
                    accordionBulletPointList.add(context.getString(tariffFixedStringRes))
                }
            }
        }

        accordionBulletPointList.add(context.getString(R.string.fragment_dashboard_migration_in_progress_accordion_content_renewable_energy))

        // Here the payment method id is read through safe calls, so a missing account or details
        // object passes null to getPaymentMethodType.
        val paymentMethodId = sessionManager.getAccountDetails()?.getDetails()?.getPaymentMethodId()
        val paymentMethod: PaymentMethod = modelUtils.getPaymentMethodType(paymentMethodId)

        // The direct debit bullet is added for any direct debit variant that the enum reports.
        if (paymentMethod.isAnyDirectDebit()) {
            accordionBulletPointList.add(context.getString(directDebitStringRes))
        }

        accordionBulletPointList.add(context.getString(paymentMadeStringRes))

        if (sessionManager.hasSmartMeter()) {
            accordionBulletPointList.add(context.getString(R.string.fragment_dashboard_migration_in_progress_accordion_content_smart_meter))
        }

        // Transfer details are added only for accounts that are not SME.
        if (!sessionManager.isCurrentSme) {
            accordionBulletPointList.add(context.getString(transferDetailsStringRes))
        }

        // The gas card note is added for pre-payment only and is the same text in both states.
        if (paymentMethod == PaymentMethod.PRE_PAYMENT) {
            accordionBulletPointList.add(context.getString(R.string.fragment_dashboard_migration_accordion_content_gas_card_for_prepayment))
        }

        var resultantString = ""
        // Each bullet is formatted separately and concatenated in list order, so the list order
        // above is the display order.
        for (bulletPoint in accordionBulletPointList) {
            resultantString += BulletFormatter.INSTANCE.formatBulletPoint(bulletPoint)
        }

        return resultantString
    }

    /**
     * Selects the palette, strings and view changes applied at construction, and which accordion
     * strings are used.
     */
    enum class BehaviourType {
        MIGRATION_IN_PROGRESS, MIGRATION_COMPLETED
    }
}
