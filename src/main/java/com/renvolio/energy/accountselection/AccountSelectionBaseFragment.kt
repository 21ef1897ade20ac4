/*
 * Builds an account picker screen inside a collapsing-toolbar layout, with subclasses supplying
 * the titles, the account list and what happens when an account is tapped. onViewCreated inflates
 * the account layout into the toolbar's container, then setupLayout adjusts the host activity and
 * status bar, and populateAccounts fills in the rows. Every header change goes through one
 * CollapsingToolbarController, which also creates the root view in onCreateView, so the header
 * calls only work after that view exists. Accounts are grouped by migration state: if none are
 * started, created or complete, a flat list is shown; otherwise headed sections and an extra
 * header view are shown.
 */
package com.renvolio.energy.accountselection

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.ContextCompat
import androidx.core.view.updatePadding

import com.renvolio.energy.analytics.Tracker.ActionType
import com.renvolio.energy.analytics.Tracker.EventType
import com.renvolio.energy.analytics.Tracker.NavigationElement
import com.renvolio.energy.authentication.AppAuthenticationFragment
import com.renvolio.energy.authentication.AuthScreen
import com.renvolio.energy.common.ActivityCallbacks
import com.renvolio.energy.data.model.userdetails.MigrationState
import com.renvolio.energy.misc.CollapsingToolbarController
import com.renvolio.energy.util.AppUtils.openUrl
import com.grppl.android.shell.CMBeon2.R

abstract class AccountSelectionBaseFragment : AppAuthenticationFragment() {

    /**
     * Set only when the attaching activity implements AuthScreen; while it is null, the host calls
     * in setupLayout are skipped.
     */
    private var host: AuthScreen? = null
    /**
     * Builds the root view in onCreateView and backs every open header method below.
     */
    private val headerHelper = CollapsingToolbarController()

    abstract fun getHeaderTitle(): String
    abstract fun getHeaderSubtitle(): String
    abstract fun hasAboutEonNextLink(): Boolean
    abstract fun getExtraInfoDescription(): String
    abstract fun getAccounts(): List<UserBillingAccount>
    abstract fun onAccountSelected(accountId: String)

    /**
     * Each account gets its own freshly inflated row, and tapping a row reports its fireAccountId
     * through onAccountSelected. Rows are appended in list order after whatever the container
     * already holds, such as a section heading.
     */
    private fun addAccountItems(container: ViewGroup, accounts: List<UserBillingAccount>) {
        for (account in accounts) {
            val accountItem = AccountRowView(R.layout.view_account_selection_row)
            accountItem.inflate(requireContext(), container)
            accountItem.showIcons(account.hasElectricity, account.hasGas)
            accountItem.bind(account)
            accountItem.view.setOnClickListener { onAccountSelected(account.fireAccountId) }
            container.addView(accountItem.view)
        }
    }

    private fun setupLayout(view: View) {
        setActivityProvider(activityCallbacks)
        host?.removeContainerPadding()
        host?.enableTranslucentStatusBar()
        requireActivity().window.statusBarColor =
            resources.getColor(R.color.onboarding_red)

        // A subclass that returns true from isStatusBarOverridden has clearHeader run before the
        // accounts are populated.
        if (isStatusBarOverridden()) {
            clearHeader()
        }

        populateAccounts(view)
    }

    abstract fun setAccountsVisible(visible: Boolean)

    private fun populateAccounts(layout: View) {
        val allAccounts = getAccounts()
        val notInMigration = mutableListOf<UserBillingAccount>()
        val accountsMovingToEon = mutableListOf<UserBillingAccount>()
        val accountsWithEon = mutableListOf<UserBillingAccount>()
        // groupBy keeps list order within each state, and a state with no accounts has no key,
        // hence the orEmpty calls. Accounts in states other than the four named here appear only
        // in the flat list, which uses allAccounts.
        val accountMap = allAccounts.groupBy { it.migrationState }

        // STARTED and ACCOUNT_CREATED accounts share one section, with STARTED accounts listed
        // first.
        accountsMovingToEon.addAll(accountMap[MigrationState.STARTED].orEmpty())
        accountsMovingToEon.addAll(accountMap[MigrationState.ACCOUNT_CREATED].orEmpty())
        accountsWithEon.addAll(accountMap[MigrationState.COMPLETE].orEmpty())
        notInMigration.addAll(accountMap[MigrationState.NOT_IN_MIGRATION].orEmpty())

        // Example: three NOT_IN_MIGRATION accounts leave both lists empty, so a flat list with
        // fixed string titles is shown; if one of them were COMPLETE, the sectioned branch would
        // run instead.
        if (accountsMovingToEon.isEmpty() && accountsWithEon.isEmpty()) {
            setAccountsVisible(false)
            addAccountItems(
                layout.findViewById(R.id.fragment_account_selection_container),
                allAccounts
            )

            setHeaderCollapsible(true)
            setHeaderTitles(
                getString(R.string.account_selection_header_multiline),
                getString(R.string.account_selection_header)
            )
        } else {
            setAccountsVisible(true)

            setHeaderTextSize(R.dimen.text_huge)
            // Top padding is removed only in the sectioned branch, so the flat list keeps the
            // layout's own padding.
            layout.findViewById<LinearLayout>(R.id.fragment_account_selection_container)
                .updatePadding(top = 0)

            // Sections are added in this fixed order, and addAccountSection skips any with no
            // accounts.
            addAccountSection(
                container = layout.findViewById(R.id.fragment_account_selection_container),
                headingRes = R.string.account_selector_migration_accounts_with_eon,
                headingColor = R.color.rb_grey_1,
                accounts = notInMigration
            )

            addAccountSection(
                container = layout.findViewById(R.id.fragment_account_selection_container),
                headingRes = R.string.account_selector_migration_accounts_moving_to_eon_next,
                headingColor = R.color.onboarding_red,
                accounts = accountsMovingToEon
            )

            addAccountSection(
                container = layout.findViewById(R.id.fragment_account_selection_container),
                headingRes = R.string.account_selector_migration_accounts_with_eon_next,
                headingColor = R.color.turquoise,
                accounts = accountsWithEon
            )

            setHeaderCollapsible(true)
            setBackVisible(false)

            setHeaderTitles(
                header = getHeaderTitle(),
                subtitle = getHeaderSubtitle()
            )

            // Inflated without a parent, so the view is attached only when addExtraHeaderInfo
            // passes it to the header.
            val view =
                LayoutInflater.from(context).inflate(
                    R.layout.view_migration_account_selector_header_extra_info,
                    null,
                )

            view.findViewById<AppCompatTextView>(R.id.appbar_collapsing_header_extra_information_description)
                .text = getExtraInfoDescription()

            // A tap first sends a navigation-click analytics event and then opens the URL from
            // resources.
            if (hasAboutEonNextLink()) {
                view.findViewById<LinearLayoutCompat>(R.id.appbar_collapsing_header_extra_information_about_eon_next_link)
                    .setOnClickListener {
                        val event = tracker.newEvent(
                            EventType.NAVIGATION_CLICK,
                        )
                        event.setActionType(ActionType.ABOUT_EON_NEXT)
                        event.setNavigationElement(NavigationElement.WEB_LINK)
                        event.send()

                        openUrl(requireContext(), requireContext().getString(R.string.url_eon_next_about))
                    }
            } else {
                // When there is no link, the row is set to GONE so it takes no space in the
                // header.
                view.findViewById<LinearLayoutCompat>(R.id.appbar_collapsing_header_extra_information_about_eon_next_link).visibility =
                    View.GONE
            }

            addExtraHeaderInfo(view)
        }
    }

    private fun addAccountSection(
        container: ViewGroup,
        @StringRes headingRes: Int,
        @ColorRes headingColor: Int,
        accounts: List<UserBillingAccount>
    ) {
        // Returning here means an empty group produces no orphan heading.
        if (accounts.isEmpty()) {
            return
        }

        // The inflated root is cast to AppCompatTextView, and inside apply both the colour and the
        // text are set on that same view.
        val section = LayoutInflater.from(requireContext())
            .inflate(R.layout.view_migration_account_selector_item_header, null)
            .apply {
                (this as AppCompatTextView).setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        headingColor
                    )
                )
                text = getString(headingRes)
            }

        container.addView(section)

        addAccountItems(container, accounts)
    }

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        // Activities that do not implement AuthScreen leave host null.
        if (activity is AuthScreen) {
            host = activity
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection runs in onCreate, so injected members are ready before onViewCreated builds
        // the layout.
        app.appComponent.inject(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return headerHelper.createView(inflater, container, savedInstanceState)
    }

    open fun isStatusBarOverridden(): Boolean {
        return false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setActivityProvider(activityProvider = activityCallbacks)

        // The container comes from the view made by headerHelper.createView.
        val container = requireView().findViewById<FrameLayout>(
            R.id.fragment_collapsing_toolbar_container,
        )

        // With attachToRoot set to true, inflate returns the container itself, so setupLayout
        // searches the whole container for its views.
        val layout =
            layoutInflater.inflate(R.layout.fragment_account_selection, container, true)

        setupLayout(layout)

        // Called only after the accounts and header are populated.
        onLayoutReady()
    }

    /**
     * This method should be overridden by the subclass to perform any actions necessary upon
     * layout completion.
     */
    open fun onLayoutReady() {}

    /**
     * Like the other open header methods below, this forwards directly to headerHelper, so a
     * subclass can override it to change or skip the header behaviour.
     */
    open fun addExtraHeaderInfo(extraHeaderInformation: View) {
        headerHelper.addHeaderExtraView(extraHeaderInformation)
    }

    open fun setHeaderTextSize(@DimenRes sizeRefId: Int) {
        headerHelper.setLargeTitleTextSize(sizeRefId)
    }

    open fun setHeaderCollapsible(collapsible: Boolean) {
        headerHelper.setFillViewport(collapsible)
    }

    open fun clearHeader() {
        headerHelper.attachToolbar()
    }

    open fun setHeaderTitles(header: String, subtitle: String) {
        headerHelper.configure(header, subtitle)
    }

    open fun setBackVisible(visible: Boolean) {
        headerHelper.setFixedAppBarHeight(visible)
    }

    open fun setActivityProvider(activityProvider: ActivityCallbacks) {
        headerHelper.setActivityProvider(activityProvider)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
