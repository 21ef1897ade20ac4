/*
 * Shows one page of a five-page onboarding carousel, chosen by the position stored in the
 * fragment's arguments. onCreateView inflates the matching layout; building the last page also
 * loads a density-specific image and switches on marketing and service notifications before the
 * user answers. Pages that contain the yes or no buttons wire them so a press logs a tracker
 * event, sets all three notification categories on or off, and then finishes onboarding. Finishing
 * sets the activity result, marks onboarding complete in the notification manager and key store,
 * and closes the activity with a fade.
 */
package com.renvolio.energy.onboarding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatButton

import app.bills.ids.ResourceIds

import com.renvolio.energy.analytics.Tracker
import com.renvolio.energy.common.BaseFragment
import com.renvolio.energy.data.KeyStore
import com.renvolio.energy.pushnotifications.PushNotificationManager
import com.renvolio.energy.util.CampaignImageLoader
import com.grppl.android.shell.CMBeon2.R

import javax.inject.Inject

import org.jetbrains.anko.sdk27.coroutines.onClick

class OnboardingFragment : BaseFragment() {

    @Inject
    lateinit var pushNotificationsManager: PushNotificationManager

    @Inject
    lateinit var keyStore: KeyStore

    @Inject
    lateinit var tracker: Tracker

    companion object {
        @Suppress("MagicNumber")
        fun newInstance(carouselPosition: Int): OnboardingFragment {
            val fragment = OnboardingFragment()
            val bundle = Bundle()
            bundle.putInt("carousel_position", carouselPosition)
            fragment.arguments = bundle
            return fragment
        }
    }

    @Inject
    lateinit var imageUtils: CampaignImageLoader

    /**
     * Applies one value to all three notification categories, unlike enablePushNotifications.
     */
    private fun setPushNotificationsEnabled(enabled: Boolean) {
        pushNotificationsManager.setMarketingNotificationsEnabled(enabled)
        pushNotificationsManager.setServiceNotificationsEnabled(enabled)
        pushNotificationsManager.setSeeNotificationsEnabled(enabled)
    }

    /**
     * Leaves See notifications untouched; runs when page 4's view is built, before either button
     * is pressed.
     */
    private fun enablePushNotifications() {
        pushNotificationsManager.setMarketingNotificationsEnabled(true)
        pushNotificationsManager.setServiceNotificationsEnabled(true)
    }

    /**
     * Result and completion flags are recorded before finish, and the transition is overridden
     * after finish so the fade applies to closing this activity.
     */
    private fun finishOnboarding() {
        requireActivity().setResult(1)
        pushNotificationsManager.completeOnboarding()
        keyStore.setOnboardingShown(true)
        requireActivity().finish()
        requireActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
    }

    private fun onPrimaryCtaClicked() {
        tracker.newEvent(Tracker.EventType.GENERIC_CLICK)
                .setNavigationElement(Tracker.NavigationElement.PRIMARY_CTA)
                .setActionType(Tracker.ActionType.PUSH_NOTIFICATION)
                .setLabel(Tracker.Label.YES)
                .send()

        setPushNotificationsEnabled(true)
        finishOnboarding()
    }

    private fun onSecondaryCtaClicked() {
        tracker.newEvent(Tracker.EventType.GENERIC_CLICK)
                .setNavigationElement(Tracker.NavigationElement.SECONDARY_CTA)
                .setActionType(Tracker.ActionType.PUSH_NOTIFICATION)
                .setLabel(Tracker.Label.NO)
                .send()

        // Turns off all three categories, including the two enabled earlier when the last page was
        // built.
        setPushNotificationsEnabled(false)
        finishOnboarding()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Injection happens in onCreate so the injected fields are ready before onCreateView uses
        // imageUtils and pushNotificationsManager.
        app
                .appComponent
                .inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // Null when the fragment has no arguments, which the when below sends to the else branch.
        val carouselPosition = arguments?.getInt("carousel_position")

        // Position maps to the layout numbered one higher, e.g. 2 gives fragment_onboarding_3;
        // anything outside 0 to 4 returns no view.
        return when(carouselPosition) {
            0 -> inflater.inflate(R.layout.fragment_onboarding_1, container, false)
            1 -> inflater.inflate(R.layout.fragment_onboarding_2, container, false)
            2 -> inflater.inflate(R.layout.fragment_onboarding_3, container, false)
            3 -> inflater.inflate(R.layout.fragment_onboarding_4, container, false)
            4 -> {
                val view: View = inflater.inflate(R.layout.fragment_onboarding_5, container, false)

                // Runs each time this page's view is recreated, not only on first display.
                imageUtils.loadImageForScreenDensity()
                enablePushNotifications()

                view
            }
            else -> null
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Safe calls skip pages whose layout lacks these buttons, so only pages containing them
        // get click handlers.
        view.findViewById<AppCompatButton>(ResourceIds.fragment_onboarding_notifications_yes)?.onClick {
            onPrimaryCtaClicked()
        }

        view.findViewById<AppCompatButton>(ResourceIds.fragment_onboarding_notifications_no)?.onClick {
            onSecondaryCtaClicked()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
