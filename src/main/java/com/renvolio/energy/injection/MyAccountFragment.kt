/*
 * Shows the signed-in customer's account screen: a header with name and account number, plus
 * tappable tiles that each log a navigation-click event before asking the hosting activity to
 * navigate. Dependencies are injected in onCreate, so they are ready when onViewCreated fills the
 * view from the session and decides which tiles appear. onResume re-sends the page view and
 * restyles the status bar each time the screen returns. Migrating accounts lose three tiles,
 * payment details need a direct-debit method, and SME accounts lose refer-a-friend.
 */
package com.renvolio.energy.injection

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import com.renvolio.energy.analytics.Tracker
import com.renvolio.energy.common.BaseFragment
import com.renvolio.energy.common.UserSession
import com.renvolio.energy.misc.AccountInfoHelper
import com.renvolio.energy.navigation.NavigationDestination
import com.grppl.android.shell.CMBeon2.R
import javax.inject.Inject
import org.jetbrains.anko.sdk27.coroutines.onClick

class MyAccountFragment : BaseFragment() {

    @Inject
    lateinit var sessionManager: UserSession

    @Inject
    lateinit var modelUtils: AccountInfoHelper

    @Inject
    lateinit var tracker: Tracker

    companion object {
        fun newInstance(): MyAccountFragment = MyAccountFragment()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must happen here, before onViewCreated reads sessionManager and modelUtils;
        // touching those lateinit fields earlier would throw UninitializedPropertyAccessException.
        app.appComponent.inject(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_my_account, container, false)


    /**
     * Runs on every return to the foreground, so the page view is tracked each time, not once per
     * created view.
     */
    override fun onResume() {
        super.onResume()
        tracker.trackPage(Tracker.PageName.MY_ACCOUNT)
        setDarkStatusBar()
        setStatusBarColor(R.color.onboarding_red)
        activityCallbacks.showBottomNavigation()
        activityCallbacks.launchAction(NavigationDestination.MY_ACCOUNT)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupView()
    }

    /**
     * Called from onViewCreated, so requireView() returns the freshly inflated layout instead of
     * throwing.
     */
    private fun setupView() {
        requireView().findViewById<FrameLayout>(R.id.fragment_my_account_menu).setOnClickListener {
            activityCallbacks.navigateTo(NavigationDestination.MENU_OPEN)
        }
        updateAccountInfo()
        handleTiles()
    }

    private fun updateAccountInfo() {
        val fullName = modelUtils.getCustomerFullName(sessionManager.getAccountDetails())
        requireView().findViewById<AppCompatTextView>(R.id.fragment_my_account_home_account_name).text = fullName

        val account = sessionManager.getCurrentBillingAccount()
        // Both the current billing account and its reference may be null; the safe call turns
        // either case into a null number.
        val accountNumber = account?.accountReference

        // For a null or empty reference, such as "", the number view is left with whatever text
        // the layout gave it.
        if (!accountNumber.isNullOrEmpty()) {
            requireView().findViewById<AppCompatTextView>(R.id.fragment_my_account_home_account_number).text = accountNumber
        }
    }

    private fun handleTiles() {

        // The migrating check wins: when it is true, the payment-method and SME checks are never
        // consulted, and the three tiles are hidden with no listeners attached.
        if (sessionManager.isCurrentAccountMigrating()) {
            requireView().findViewById<RelativeLayout>(R.id.fragment_my_account_personal_details).visibility = View.GONE
            requireView().findViewById<RelativeLayout>(R.id.fragment_my_account_payment_details).visibility = View.GONE
            requireView().findViewById<LinearLayoutCompat>(R.id.fragment_my_account_refer_a_friend_container).visibility = View.GONE
        }else {
            requireView().findViewById<RelativeLayout>(R.id.fragment_my_account_personal_details)
                .onClick {
                    tracker.newEvent(Tracker.EventType.NAVIGATION_CLICK).apply {
                        setActionType(Tracker.ActionType.MY_PERSONAL_DETAILS)
                    }.send()
                    activityCallbacks.navigateTo(NavigationDestination.MY_ACCOUNT_PERSONAL_DETAILS)
                }


            val accountDetails = sessionManager.getAccountDetails()
            // With no account details, a null id is passed to getPaymentMethodType, and the tile
            // shows only if the result counts as direct debit.
            val paymentMethodTypeId = accountDetails?.details?.paymentMethodId
            if (modelUtils.getPaymentMethodType(paymentMethodTypeId).isAnyDirectDebit()) {
                // Visibility is set in both branches, so the outcome depends only on the payment
                // method, not on the layout default.
                requireView().findViewById<RelativeLayout>(R.id.fragment_my_account_payment_details).visibility = View.VISIBLE
                requireView().findViewById<RelativeLayout>(R.id.fragment_my_account_payment_details).onClick {
                    tracker.newEvent(Tracker.EventType.NAVIGATION_CLICK).apply {
                        setActionType(Tracker.ActionType.MY_PAYMENT_DETAILS)
                    }.send()
                    activityCallbacks.navigateTo(NavigationDestination.MY_ACCOUNT_PAYMENT_DETAILS)
                }
            } else {
                requireView().findViewById<RelativeLayout>(R.id.fragment_my_account_payment_details).visibility = View.GONE
            }

            // SME accounts get no refer-a-friend tile and no listener.
            if (sessionManager.isCurrentSme()) {
                // The whole container is hidden, while the listener in the other branch goes on
                // the call-to-action row inside it.
                requireView().findViewById<LinearLayoutCompat>(R.id.fragment_my_account_refer_a_friend_container).visibility = View.GONE
            } else {
                requireView().findViewById<LinearLayoutCompat>(R.id.fragment_my_account_refer_a_friend_container).visibility = View.VISIBLE
                requireView().findViewById<RelativeLayout>(R.id.fragment_my_account_refer_a_friend_cta).onClick {
                    tracker.newEvent(Tracker.EventType.NAVIGATION_CLICK).apply {
                        setActionType(Tracker.ActionType.REFER_FRIEND)
                        // Unlike the other tiles, this event also records the element as a web
                        // link.
                        setNavigationElement(Tracker.NavigationElement.WEB_LINK)
                    }.send()
                    activityCallbacks.navigateTo(NavigationDestination.REFER_FRIEND)
                }
            }
        }


        // These last three tiles are wired in every case, migrating and SME accounts included.
        requireView().findViewById<RelativeLayout>(R.id.fragment_my_account_notification_setting)
            .onClick {
                tracker.newEvent(Tracker.EventType.NAVIGATION_CLICK).apply {
                    setActionType(Tracker.ActionType.MY_NOTIFICATION_SETTINGS)
                }.send()
                activityCallbacks.navigateTo(NavigationDestination.MY_ACCOUNT_NOTIFICATION_SETTINGS)
            }

        requireView().findViewById<RelativeLayout>(R.id.fragment_my_account_password_login).onClick {
            tracker.newEvent(Tracker.EventType.NAVIGATION_CLICK).apply {
                setActionType(Tracker.ActionType.PASSWORD_LOGIN)
            }.send()
            activityCallbacks.navigateTo(NavigationDestination.MY_ACCOUNT_PASSWORD_AND_LOGIN)
        }

        requireView().findViewById<RelativeLayout>(R.id.fragment_my_account_terms_and_condition)
            .onClick {
                tracker.newEvent(Tracker.EventType.NAVIGATION_CLICK).apply {
                    setActionType(Tracker.ActionType.TERMS_AND_CONDITION)
                }.send()
                // Terms and conditions open through a destination that carries a transition
                // animation, unlike the other tile targets.
                activityCallbacks.navigateTo(NavigationDestination.TERMS_AND_CONDITIONS_WITH_TRANSITION_ANIMATION)
            }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
