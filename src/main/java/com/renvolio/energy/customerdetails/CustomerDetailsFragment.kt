/*
 * Shows one of three variants of a shared customer-detail layout: confirm the customer's name,
 * confirm the billing address, or confirm the site address in the switch-tracker flow. The
 * companion factories store a navigation action in the arguments, and onCreate injects
 * dependencies. onViewCreated then reads the action and dispatches to a show method, which fills
 * the same views (title, label, icon, info text, description, two CTAs) and wires their clicks.
 * Each click sends an analytics event and then goes back, finishes the host activity with a result
 * code, or opens another screen. The listener is set in onAttach when the host implements
 * ContactType and is read only by the site-address variant.
 */
package com.renvolio.energy.customerdetails

import android.app.Activity
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.renvolio.energy.analytics.Tracker
import com.renvolio.energy.common.BaseFragment
import com.renvolio.energy.common.UserSession
import com.renvolio.energy.data.KeyStore
import com.renvolio.energy.misc.AccountInfoHelper
import com.renvolio.energy.navigation.NavigationDestination as Action
import com.renvolio.energy.switchtracker.RegistrationView as ContactType
import com.renvolio.energy.switchtracker.SwitchTrackerActivity
import com.grppl.android.shell.CMBeon2.R
import javax.inject.Inject

class CustomerDetailsFragment : BaseFragment() {

    /**
     * The injected fields stay uninitialised until onCreate calls inject, so none of the show
     * methods may run earlier.
     */
    @Inject
    lateinit var tracker: Tracker

    @Inject
    lateinit var sessionManager: UserSession

    @Inject
    lateinit var keyStore: KeyStore

    @Inject
    lateinit var modelUtils: AccountInfoHelper

    /**
     * Stays null when the host activity does not implement ContactType; the site-address primary
     * CTA then only sends its tracking event.
     */
    private var listener: ContactType? = null

    companion object {
        /**
         * Sets no from-my-account flag, so getBoolean later returns false and a wrong-address tap
         * finishes the activity with a result code.
         */
        fun newInstance(action: Action): CustomerDetailsFragment {
            val fragment = CustomerDetailsFragment()
            val args = Bundle()
            args.putSerializable(ARG_ACTION, action)
            fragment.arguments = args
            return fragment
        }

        /**
         * Same as newInstance plus the flag set to true, which makes the address screen's
         * wrong-address tap navigate to SSO_CHANGE_ADDRESS instead of finishing the activity.
         */
        fun newInstanceFromMyAccount(action: Action): CustomerDetailsFragment {
            val fragment = CustomerDetailsFragment()
            val args = Bundle()
            args.putSerializable(ARG_ACTION, action)
            args.putBoolean(ARG_FROM_MY_ACCOUNT, true)
            fragment.arguments = args
            return fragment
        }

        /**
         * The keys are private, so arguments can only be built correctly through the two factories
         * above.
         */
        private const val ARG_ACTION = "CustomerDetailsFragment.ARG_ACTION"
        private const val ARG_FROM_MY_ACCOUNT = "CustomerDetailsFragment.ARG_FROM_MY_ACCOUNT"
    }

    /**
     * Uses the Activity overload of onAttach, which is deprecated, hence the suppression; a host
     * of any other type leaves listener null.
     */
    @Suppress("DEPRECATION")
    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        if (activity is ContactType) {
            listener = activity
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must happen here, before onViewCreated reaches code that reads tracker,
        // sessionManager, keyStore or modelUtils.
        app.appComponent.inject(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        return layoutInflater.inflate(R.layout.fragment_customer_details, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Runs after the view exists, because every show method depends on requireView for its
        // lookups.
        initFromArguments()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun initFromArguments() {
        // The non-null cast throws if the arguments or the action are missing, so the fragment
        // must be created through a companion factory.
        val action = arguments?.getSerializable(ARG_ACTION) as Action
        dispatchAction(action)

        // Runs after dispatchAction for every action, including ones that match no branch.
        activityCallbacks.setDrawerEnabled(true)
    }

    /**
     * Address variant: a red status bar and background, plus a visible navigation bar whose back
     * button goes back.
     */
    private fun showAddressEdit() {
        tracker.trackPage(Tracker.PageName.EDIT_CORRESPONDENCE_ADDRESS)
        setStatusBarColor(R.color.onboarding_red)
        val backgroundContainer = requireView().findViewById<RelativeLayout>(
                R.id.fragment_customer_details_container)
        backgroundContainer.setBackgroundColor(ContextCompat.getColor(requireContext(),
                R.color.onboarding_red))

        val navigationBar = requireView().findViewById<ConstraintLayout>(
                R.id.fragment_customer_details_navigation_bar)
        navigationBar.visibility = View.VISIBLE

        val navigationBarCTA = requireView().findViewById<FrameLayout>(
                R.id.fragment_customer_details_navigation_bar_back_cta)
        navigationBarCTA.setOnClickListener { activityCallbacks.goBack() }

        val title = requireView().findViewById<AppCompatTextView>(
                R.id.fragment_customer_details_title)
        title.text = getString(R.string.fragment_my_account_personal_details_title_multiline)

        // This is the title view again; getDimension already returns pixels, so COMPLEX_UNIT_PX
        // applies the size without scaling it a second time.
        val dimens = requireView().findViewById<AppCompatTextView>(
                R.id.fragment_customer_details_title)
        dimens.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.text_huge))

        val label = requireView().findViewById<AppCompatTextView>(
                R.id.fragment_customer_details_label)
        label.text = getString(R.string.fragment_customer_details_label_customer_address)

        val icon = requireView().findViewById<AppCompatImageView>(
                R.id.fragment_customer_details_icon)
        icon.setImageDrawable(ContextCompat.getDrawable(requireContext(),
                R.drawable.ic_site_address))

        val info = requireView().findViewById<AppCompatTextView>(
                R.id.fragment_customer_details_information)
        // The non-null assertion throws if the session has no current billing account.
        info.text = modelUtils.getFullAddress(sessionManager.currentBillingAccount!!)

        val description = requireView().findViewById<AppCompatTextView>(
                R.id.fragment_customer_details_description)
        description.text = getString(R.string.fragment_customer_details_description_customer_address)

        val primaryCta = requireView().findViewById<AppCompatButton>(
                R.id.fragment_customer_details_primary_cta)
        primaryCta.text = getString(R.string.site_address_my_address)

        val secondaryCta = requireView().findViewById<AppCompatTextView>(
                R.id.fragment_customer_details_secondary_cta_title)
        secondaryCta.text = getString(R.string.site_address_wrong_address)

        // This is the secondary CTA title view found just above; the red link icon is drawn at its
        // start edge.
        val secondaryArrowCta = requireView().findViewById<AppCompatTextView>(
                R.id.fragment_customer_details_secondary_cta_title)
        secondaryArrowCta.setCompoundDrawablesRelativeWithIntrinsicBounds(
                R.drawable.ic_link_red, 0, 0, 0)

        // Confirming only records the event and goes back, and the address is left unchanged.
        requireView().findViewById<AppCompatButton>(
                R.id.fragment_customer_details_primary_cta).setOnClickListener {
            val event = tracker.newEvent(Tracker.EventType.NAVIGATION_CLICK)
            event.setActionType(Tracker.ActionType.YES_THIS_IS_MY_ADDRESS)
            event.send()

            activityCallbacks.goBack()
        }

        requireView().findViewById<RelativeLayout>(
                R.id.fragment_customer_details_secondary_cta).setOnClickListener {
            val event = tracker.newEvent(Tracker.EventType.NAVIGATION_CLICK)
            event.setActionType(Tracker.ActionType.NO_THIS_ADDRESS_INCORRECT)
            event.setNavigationElement(Tracker.NavigationElement.SSO_WEB_LINK)
            event.send()

            // The flag written by newInstanceFromMyAccount decides the route. When it is true the
            // change happens through in-app navigation. Otherwise the activity finishes with
            // result 8003 and the caller acts on that code.
            if (arguments?.getBoolean(ARG_FROM_MY_ACCOUNT) == true) {
                activityCallbacks.onNavigationAction(Action.SSO_CHANGE_ADDRESS)
            } else {
                requireActivity().setResult(8003)
                requireActivity().finish()
            }
        }
    }

    /**
     * The back event is sent before delegating, so it is recorded whether or not the base class
     * consumes the press.
     */
    override fun onBackPressed(): Boolean {
        val event = tracker.newEvent(Tracker.EventType.GENERIC_CLICK)
        event.setActionType(Tracker.ActionType.BACK_BUTTON)
        event.send()

        return super.onBackPressed()
    }

    /**
     * Name variant: the same styling and navigation bar as the address variant, but the info text
     * comes from accountDetails with no non-null assertion, and no link icon is added.
     */
    private fun showNameEdit() {
        tracker.trackPage(Tracker.PageName.EDIT_NAME)
        setStatusBarColor(R.color.onboarding_red)
        val backgroundContainer = requireView().findViewById<RelativeLayout>(
                R.id.fragment_customer_details_container)
        backgroundContainer.setBackgroundColor(ContextCompat.getColor(requireContext(),
                R.color.onboarding_red))

        val navigationBar = requireView().findViewById<ConstraintLayout>(
                R.id.fragment_customer_details_navigation_bar)
        navigationBar.visibility = View.VISIBLE

        val navigationBarCTA = requireView().findViewById<FrameLayout>(
                R.id.fragment_customer_details_navigation_bar_back_cta)
        navigationBarCTA.setOnClickListener { activityCallbacks.goBack() }

        val title = requireView().findViewById<AppCompatTextView>(
                R.id.fragment_customer_details_title)
        title.text = getString(R.string.fragment_my_account_personal_details_title_multiline)

        val dimens = requireView().findViewById<AppCompatTextView>(
                R.id.fragment_customer_details_title)
        dimens.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.text_huge))

        val label = requireView().findViewById<AppCompatTextView>(
                R.id.fragment_customer_details_label)
        label.text = getString(R.string.fragment_customer_details_label_customer_name)

        val icon = requireView().findViewById<AppCompatImageView>(
                R.id.fragment_customer_details_icon)
        icon.setImageDrawable(ContextCompat.getDrawable(requireContext(),
                R.drawable.ic_my_account_personal_details_white))

        val info = requireView().findViewById<AppCompatTextView>(
                R.id.fragment_customer_details_information)
        info.text = modelUtils.getCustomerFullName(sessionManager.accountDetails)

        val description = requireView().findViewById<AppCompatTextView>(
                R.id.fragment_customer_details_description)
        description.text = getString(R.string.fragment_customer_details_description_customer_name)

        val primaryCta = requireView().findViewById<AppCompatButton>(
                R.id.fragment_customer_details_primary_cta)
        primaryCta.text = getString(R.string.fragment_customer_details_cta_title_primary)

        val secondaryCta = requireView().findViewById<AppCompatTextView>(
                R.id.fragment_customer_details_secondary_cta_title)
        secondaryCta.text = getString(R.string.fragment_customer_details_cta_title_secondary)

        requireView().findViewById<AppCompatButton>(
                R.id.fragment_customer_details_primary_cta).setOnClickListener {
            val event = tracker.newEvent(Tracker.EventType.NAVIGATION_CLICK)
            event.setActionType(Tracker.ActionType.YES_THIS_IS_MY_NAME)
            event.send()

            activityCallbacks.goBack()
        }

        requireView().findViewById<RelativeLayout>(
                R.id.fragment_customer_details_secondary_cta).setOnClickListener {
            val event = tracker.newEvent(Tracker.EventType.NAVIGATION_CLICK)
            event.setActionType(Tracker.ActionType.NO_THIS_NAME_IS_WRONG)
            event.setNavigationElement(Tracker.NavigationElement.SSO_WEB_LINK)
            event.send()

            // This branch finishes with result 8002 whatever the from-my-account flag says; only
            // the address variant checks the flag.
            requireActivity().setResult(8002)
            requireActivity().finish()
        }
    }

    /**
     * For any other action the layout stays as inflated, and initFromArguments still enables the
     * drawer.
     */
    private fun dispatchAction(action: Action) {
        when (action) {
            Action.MY_PERSONAL_DETAILS_NAME ->
                showNameEdit()
            Action.MY_PERSONAL_DETAILS_ADDRESS_MY_ACCOUNT ->
                showAddressEdit()
            Action.MY_PERSONAL_DETAILS_ADDRESS_SWITCH_TRACKER ->
                showSiteAddress()
            else -> {
            }
        }
    }

    /**
     * Site-address variant: a different colour, the navigation bar set to GONE so there is no back
     * CTA, and the title text size left unchanged.
     */
    private fun showSiteAddress() {
        tracker.trackPage(Tracker.PageName.SITE_ADDRESS)
        setStatusBarColor(R.color.onboarding_active)
        val backgroundContainer = requireView().findViewById<RelativeLayout>(
                R.id.fragment_customer_details_container)
        backgroundContainer.setBackgroundColor(ContextCompat.getColor(requireContext(),
                R.color.onboarding_active))

        val navigationBar = requireView().findViewById<ConstraintLayout>(
                R.id.fragment_customer_details_navigation_bar)
        navigationBar.visibility = View.GONE

        val title = requireView().findViewById<AppCompatTextView>(
                R.id.fragment_customer_details_title)
        title.text = getString(R.string.title_site_address)

        val label = requireView().findViewById<AppCompatTextView>(
                R.id.fragment_customer_details_label)
        label.text = getString(R.string.site_address_desc1)

        val icon = requireView().findViewById<AppCompatImageView>(
                R.id.fragment_customer_details_icon)
        icon.setImageDrawable(ContextCompat.getDrawable(requireContext(),
                R.drawable.ic_site_address))

        val info = requireView().findViewById<AppCompatTextView>(
                R.id.fragment_customer_details_information)
        info.text = modelUtils.getFullAddress(sessionManager.currentBillingAccount!!)

        val description = requireView().findViewById<AppCompatTextView>(
                R.id.fragment_customer_details_description)
        description.text = getString(R.string.site_address_desc2)

        // initFromArguments enables the drawer again after this method returns.
        activityCallbacks.setDrawerEnabled(true)

        // Stores the session's customer reference as the last logged-in username every time this
        // variant is shown.
        keyStore.setLastLoggedInUsername(sessionManager.customerRef)

        val primaryCta = requireView().findViewById<AppCompatButton>(
                R.id.fragment_customer_details_primary_cta)
        primaryCta.text = getString(R.string.site_address_my_address)

        val secondaryCta = requireView().findViewById<AppCompatTextView>(
                R.id.fragment_customer_details_secondary_cta_title)
        secondaryCta.text = getString(R.string.site_address_wrong_address)

        requireView().findViewById<AppCompatButton>(
                R.id.fragment_customer_details_primary_cta).setOnClickListener {
            // The host advances to its contact-details step first, then the event is sent; with a
            // null listener nothing happens except tracking.
            listener?.showContactDetails()

            val event = tracker.newEvent(Tracker.EventType.NAVIGATION_CLICK)
            event.setActionType(Tracker.ActionType.SITE_ADDRESS_CORRECT_ADDRESS)
            event.setNavigationElement(Tracker.NavigationElement.PRIMARY_CTA)
            event.send()
        }

        requireView().findViewById<RelativeLayout>(
                R.id.fragment_customer_details_secondary_cta).setOnClickListener {
            // Starts the switch tracker at the CONTACT action and finishes this activity so back
            // does not return here. overridePendingTransition has to follow startActivity to apply
            // the fade. The event is still sent, because finish does not stop the rest of this
            // handler from running.
            requireActivity().startActivity(SwitchTrackerActivity.companion.createIntent(requireActivity(),
                    Action.CONTACT))
            requireActivity().overridePendingTransition(R.anim.fade_in, android.R.anim.fade_out)
            requireActivity().finish()

            val event = tracker.newEvent(Tracker.EventType.NAVIGATION_CLICK)
            event.setActionType(Tracker.ActionType.SITE_ADDRESS_WRONG_ADDRESS)
            event.setNavigationElement(Tracker.NavigationElement.SECONDARY_CTA)
            event.send()
        }
    }
}
