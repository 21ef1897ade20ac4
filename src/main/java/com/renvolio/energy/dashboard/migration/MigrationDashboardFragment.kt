/*
 * Shows a dashboard screen whose look and text depend on whether the session's migration is still
 * in progress or completed. The screen's colours, drawables and texts come from a
 * MigrationDashboardBehaviour built for that state. Dependencies are injected in onCreate and the
 * layout is inflated in onCreateView. onViewCreated then runs setUpViews, which fills the
 * greeting, tracks the page, builds the behaviour and styles the toolbar, account selector, header
 * and accordion from it. onResume reads the same behaviour to colour the status bar, so the
 * lateinit behaviour field must be set before any of these helpers run. Each link and
 * account-change tap sends a NAVIGATION_CLICK tracker event before it acts.
 */
package com.renvolio.energy.dashboard.migration

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import com.renvolio.energy.EONApplication
import com.renvolio.energy.analytics.Tracker
import com.renvolio.energy.common.BaseFragment
import com.renvolio.energy.common.UserSession
import com.renvolio.energy.help.component.AccordionView
import com.renvolio.energy.help.component.HelpComponentBuilder
import com.renvolio.energy.misc.AccountInfoHelper
import com.renvolio.energy.navigation.NavigationDestination
import com.renvolio.energy.util.AppUtils
import com.grppl.android.shell.CMBeon2.R
import javax.inject.Inject
import org.jetbrains.anko.textColor
import org.jetbrains.anko.topPadding
import org.jetbrains.anko.sdk27.coroutines.onClick

/**
 * Reads all of its state from the injected session at view creation and takes no arguments, so
 * newInstance needs no bundle.
 */
class MigrationDashboardFragment : BaseFragment() {

    /**
     * The three injected fields are filled in onCreate by the application component, so reading
     * them earlier throws an uninitialized-property error.
     */
    @Inject
    lateinit var sessionManager: UserSession

    @Inject
    lateinit var modelUtils: AccountInfoHelper

    @Inject
    lateinit var tracker: Tracker

    /**
     * Set only by setUpViews, and read by every setUp helper and by updateStatusBar, so those
     * calls must come after createBehaviour.
     */
    private lateinit var migrationDashboardBehaviour: MigrationDashboardBehaviour

    /**
     * Both branches pass the same arguments and differ only in the behaviour type. requireView is
     * called here, so this works only once the view exists, that is, from onViewCreated on.
     */
    private fun createBehaviour(isMigrationInProgress: Boolean, originPage: String): MigrationDashboardBehaviour {
        return if (isMigrationInProgress) {
            MigrationDashboardBehaviour(
                behaviourType = MigrationDashboardBehaviour.BehaviourType.MIGRATION_IN_PROGRESS,
                headerDescriptionUserType = originPage,
                context = requireContext(),
                container = requireView(),
                modelUtils = modelUtils,
                sessionManager = sessionManager,
                activityProvider = activityCallbacks,
                tracker = tracker
            )
        } else {
            MigrationDashboardBehaviour(
                behaviourType = MigrationDashboardBehaviour.BehaviourType.MIGRATION_COMPLETED,
                headerDescriptionUserType = originPage,
                context = requireContext(),
                container = requireView(),
                modelUtils = modelUtils,
                sessionManager = sessionManager,
                activityProvider = activityCallbacks,
                tracker = tracker
            )
        }
    }

    /**
     * Each link first sends a NAVIGATION_CLICK event with the WEB_LINK element and its own action
     * type, then opens the URL string resource.
     */
    private fun handleCTAs() {
        requireView().findViewById<LinearLayoutCompat>(R.id.view_dashboard_migration_about_eon_next_cta).onClick {
            tracker.newEvent(Tracker.EventType.NAVIGATION_CLICK).apply {
                actionType = Tracker.ActionType.MORE_ABOUT_EON_NEXT
                navigationElement = Tracker.NavigationElement.WEB_LINK
            }.send()

            AppUtils.openUrl(requireContext(), requireContext().getString(R.string.url_eon_next_about))
        }

        requireView().findViewById<LinearLayoutCompat>(R.id.view_dashboard_migration_about_eon_next_faq_cta).onClick {
            tracker.newEvent(Tracker.EventType.NAVIGATION_CLICK).apply {
                actionType = Tracker.ActionType.QUESTIONS_ABOUT_MOVING_TO_EON_NEXT
                navigationElement = Tracker.NavigationElement.WEB_LINK
            }.send()

            AppUtils.openUrl(requireContext(), requireContext().getString(R.string.url_eon_next_faq))
        }
    }

    private fun setUpViews() {

        // Tapping this frame calls hideSplash on the host activity.
        requireView().findViewById<FrameLayout>(R.id.fragment_dashboard_migration).setOnClickListener {
            activityCallbacks.hideSplash()
        }

        // Defaults to the home label and switches to the business label for SME sessions.
        // createBehaviour passes it on as headerDescriptionUserType.
        var originPage = getString(R.string.global_home)

        // SME sessions always get the fixed SME greeting. Other sessions get the first-name
        // greeting, for example the res string formatted with the first name, and fall back to the
        // SME greeting when the first name is null or empty.
        if (sessionManager.isCurrentSme) {
            requireView().findViewById<AppCompatTextView>(R.id.view_dashboard_migration_header_account_name)
                .text = getString(R.string.fragment_dashboard_migration_first_name_sme)
            originPage = getString(R.string.global_business)
        } else {
            val firstName = modelUtils.getCustomerFirstName(sessionManager.accountDetails)
            requireView().findViewById<AppCompatTextView>(R.id.view_dashboard_migration_header_account_name).text =
                if (!firstName.isNullOrEmpty()) {
                    getString(R.string.fragment_dashboard_migration_first_name_res, firstName)
                } else {
                    getString(R.string.fragment_dashboard_migration_first_name_sme)
                }
        }

        // A single flag drives both the tracked page name and the behaviour type, so the two
        // always agree.
        val isMigrationInProgress = sessionManager.isMigrationStartedOrCreated
        // Runs on every view creation, so if the view is rebuilt, for example on returning from
        // the back stack, the page is tracked again.
        trackMigrationStatus(isMigrationInProgress)
        migrationDashboardBehaviour = createBehaviour(isMigrationInProgress, originPage)

        // These calls must follow createBehaviour because each of them reads
        // migrationDashboardBehaviour.
        setUpToolbar()
        setUpAccountSelectorView()
        requireView().findViewById<AppCompatTextView>(R.id.view_dashboard_migration_header_account_name)
            .textColor = migrationDashboardBehaviour.chevronColor
        requireView().findViewById<AppCompatTextView>(R.id.view_dashboard_migration_header_message)
            .textColor = migrationDashboardBehaviour.iconColor
        setUpHeader()
        // The in-progress image takes its visibility from the behaviour rather than from the flag
        // above.
        requireView().findViewById<AppCompatImageView>(R.id.fragment_dashboard_migration_migration_in_progress_image)
            .visibility = migrationDashboardBehaviour.quickLinksVisibility
        setUpKeepingThingsSimple()
        requireView().findViewById<View>(
            R.id.view_dashboard_migration_complete_what_can_you_do_with_eon_next_container
        ).visibility =
            migrationDashboardBehaviour.keepingThingsSimpleDescriptionVisibility

        handleCTAs()
    }

    /**
     * The selector is shown only when the session has more than one account. When it is hidden,
     * the welcome container gets extra top padding instead.
     */
    private fun setUpAccountSelectorView() {
        if (sessionManager.hasMultipleAccounts()) {
            requireView().findViewById<View>(R.id.fragment_dashboard_migration_account_selector_view).visibility =
                View.VISIBLE

            requireView().findViewById<LinearLayoutCompat>(R.id.view_dashboard_migration_account_selector_account_info_container)
                .apply {
                    // Tints the existing background drawables of the info box and the change
                    // button with backgroundColor2 rather than replacing them.
                    background.setColorFilter(migrationDashboardBehaviour.backgroundColor2)
                }
            requireView().findViewById<AppCompatTextView>(R.id.view_dashboard_migration_account_selector_change_cta)
                .apply {
                    background.setColorFilter(migrationDashboardBehaviour.backgroundColor2)
                }

            // Address and account number both come from currentBillingAccount, formatted by the
            // helper, and the number uses the current-account-number string resource.
            requireView().findViewById<AppCompatTextView>(R.id.view_dashboard_migration_account_selector_address).text =
                modelUtils.getAccountAddress(sessionManager.currentBillingAccount)
            requireView().findViewById<AppCompatTextView>(R.id.view_dashboard_migration_account_selector_account_number).text =
                modelUtils.getFormattedAccountString(
                    sessionManager.currentBillingAccount,
                    R.string.dashboard_tile_current_account_number
                )

            requireView().findViewById<AppCompatTextView>(R.id.view_dashboard_migration_account_selector_address)
                .textColor = migrationDashboardBehaviour.subtitleColor
            requireView().findViewById<AppCompatTextView>(R.id.view_dashboard_migration_account_selector_account_number)
                .textColor = migrationDashboardBehaviour.bodyColor
            requireView().findViewById<AppCompatTextView>(R.id.view_dashboard_migration_account_selector_change_cta)
                .textColor = migrationDashboardBehaviour.arrowColor
            // Tracks a CHANGE_ACCOUNT CTA click, then asks the activity to navigate to the billing
            // account selector.
            requireView().findViewById<AppCompatTextView>(R.id.view_dashboard_migration_account_selector_change_cta).onClick {
                tracker.newEvent(Tracker.EventType.NAVIGATION_CLICK).apply {
                    actionType = Tracker.ActionType.CHANGE_ACCOUNT
                    navigationElement = Tracker.NavigationElement.CTA
                }.send()
                activityCallbacks.onNavigationAction(NavigationDestination.BILLING_ACCOUNT_SELECTOR)
            }
        } else {
            requireView().findViewById<View>(R.id.fragment_dashboard_migration_account_selector_view).visibility =
                View.GONE

            requireView().findViewById<LinearLayoutCompat>(R.id.fragment_dashboard_migration_welcome_container)
                .apply {
                    topPadding = resources.getDimensionPixelOffset(R.dimen.padding_medium_excess)
                }
        }
    }

    private fun setUpToolbar() {
        // Uses the nullable view, so the fragment's root background is skipped if there is no
        // view, while the lines below use requireView and throw in that case.
        view?.setBackgroundColor(migrationDashboardBehaviour.backgroundColor)
        requireView().findViewById<RelativeLayout>(R.id.fragment_dashboard_migration_toolbar)
            .setBackgroundColor(migrationDashboardBehaviour.descriptionColor)
        // The drawer icon and the logo are both tinted with accentColor so they read against the
        // toolbar colour.
        requireView().findViewById<AppCompatImageButton>(R.id.fragment_dashboard_migration_icon_drawer)
            .setColorFilter(migrationDashboardBehaviour.accentColor)
        requireView().findViewById<AppCompatImageView>(R.id.fragment_dashboard_migration_logo_eon)
            .setColorFilter(migrationDashboardBehaviour.accentColor)
    }

    private fun setUpHeader() {
        // Replaces the welcome container's background with the behaviour's drawable.
        requireView().findViewById<LinearLayoutCompat>(R.id.fragment_dashboard_migration_welcome_container).apply {
            background = migrationDashboardBehaviour.ctaBackground
        }
        requireView().findViewById<AppCompatTextView>(R.id.view_dashboard_migration_header_message).apply {
            text = migrationDashboardBehaviour.headerMessage
        }
        requireView().findViewById<AppCompatTextView>(R.id.view_dashboard_migration_header_message).textColor = migrationDashboardBehaviour.iconColor
        requireView().findViewById<AppCompatTextView>(R.id.view_dashboard_migration_header_description).apply {
            text = migrationDashboardBehaviour.headerDescription
        }
        requireView().findViewById<AppCompatTextView>(R.id.view_dashboard_migration_header_description).textColor = migrationDashboardBehaviour.dividerColor
    }

    private fun setUpKeepingThingsSimple() {
        requireView().findViewById<AppCompatTextView>(R.id.view_dashboard_migration_keeping_things_simple_title)
            .apply {
                text = migrationDashboardBehaviour.keepingThingsSimpleTitle
            }

        // An empty description hides its view entirely. Otherwise the view is made visible and
        // given the text, so a recycled GONE state cannot persist.
        val description = migrationDashboardBehaviour.keepingThingsSimpleDescription
        if (description.isEmpty()) {
            requireView().findViewById<AppCompatTextView>(R.id.view_dashboard_migration_keeping_things_simple_description)
                .visibility = View.GONE
        } else {
            requireView().findViewById<AppCompatTextView>(R.id.view_dashboard_migration_keeping_things_simple_description)
                .apply {
                    visibility = View.VISIBLE
                    text = description
                }
        }

        requireView().findViewById<AccordionView>(R.id.view_dashboard_migration_keeping_things_simple_accordion)
            .apply {
                // The accordion is built with the behaviour's title and content and is added
                // already expanded.
                val builder = HelpComponentBuilder()
                builder.setTitle(migrationDashboardBehaviour.accordionTitle)
                builder.setContent(migrationDashboardBehaviour.buildAccordionContent())
                builder.expand()
                addAccordionFromBuilder(builder)
            }
    }

    /**
     * A completed migration gets the light status bar style and any other state gets the dark
     * style. The colour is then taken from titleColor, and the safe calls skip this step if the
     * fragment has no activity or window.
     */
    private fun updateStatusBar() {
        if (migrationDashboardBehaviour.migrationCompleted) {
            setLightStatusBar()
        } else {
            setDarkStatusBar()
        }
        activity?.window?.statusBarColor = migrationDashboardBehaviour.titleColor
    }

    /**
     * Records exactly one page view per call, choosing the in-progress or complete page name.
     */
    private fun trackMigrationStatus(isMigrationInProgress: Boolean) {
        if (isMigrationInProgress) {
            tracker.trackPage(Tracker.PageName.MIGRATION_IN_PROGRESS)
        } else {
            tracker.trackPage(Tracker.PageName.MIGRATION_COMPLETE)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (requireActivity().application as EONApplication).appComponent.inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Passing false for attachToRoot leaves attaching the view to the fragment system.
        return inflater.inflate(R.layout.fragment_dashboard_migration, container, false)

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // All setup happens here rather than in onCreateView, because the helpers look up views
        // through requireView.
        setUpViews()
    }

    override fun onResume() {
        super.onResume()
        // On every resume, the host UI is refreshed, the status bar is recoloured, any pending
        // snackbar is shown, and the dashboard destination's action is launched.
        activityCallbacks.refreshUi()
        updateStatusBar()
        activityCallbacks.showSnackbar()
        activityCallbacks.launchAction(NavigationDestination.DASHBOARD)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        fun newInstance(): MigrationDashboardFragment {
            return MigrationDashboardFragment()
        }
    }
}
