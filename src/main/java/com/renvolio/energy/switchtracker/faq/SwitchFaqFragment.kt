/*
 * Shows the switch-tracker FAQ screen inside the base fragment's collapsing-toolbar container.
 * Dependencies are injected in onCreate and the host is cast to SwitchTrackerView in onAttach.
 * initViews then runs from onViewCreated: it inflates the FAQ layout, sets colours, back state and
 * titles, and passes the list container to SwitchFaqManager to fill. Tapping the Contact Us row
 * sends a navigation analytics event and then asks the host to show its contact screen. Each
 * onResume records a page view.
 */
package com.renvolio.energy.switchtracker.faq

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.appcompat.widget.LinearLayoutCompat
import com.renvolio.energy.analytics.Tracker
import com.renvolio.energy.common.UserSession
import com.renvolio.energy.misc.AccountInfoHelper
import com.renvolio.energy.misc.BasePresenterFragment
import com.renvolio.energy.switchtracker.SwitchTrackerView
import com.grppl.android.shell.CMBeon2.R
import javax.inject.Inject

class SwitchFaqFragment : BasePresenterFragment() {

    @Inject
    lateinit var sessionManager: UserSession

    @Inject
    lateinit var tracker: Tracker

    @Inject
    lateinit var utilities: AccountInfoHelper

    /**
     * Set in onAttach. The Contact Us click reaches it through a safe call, so it does nothing
     * while this is null.
     */
    private var trackerActivity: SwitchTrackerView? = null

    /**
     * Initializes all UI elements on the Fragment
     */
    fun initViews() {
        // The FAQ layout is added into the toolbar container that the base fragment's own layout
        // provides. Because attachToRoot is true, the FAQ views become children of that container.
        val viewContainer = view?.findViewById<FrameLayout>(R.id.fragment_collapsing_toolbar_container)
        layoutInflater.inflate(R.layout.fragment_switch_faq, viewContainer, true)

        // The title, subtitle and status bar colours come from colour resources. The status bar
        // colour is set on the host activity's window, not on the fragment's views.
        setTitleResource(R.color.rb_lime_yellow)
        setSubtitleResource(R.color.rb_bordeaux)
        setBackEnabled(false)
        val window = requireActivity().window
        window.statusBarColor = resources.getColor(R.color.rb_lime_yellow)

        // Populate FAQ list.
        val faqManager = SwitchFaqManager(requireContext(), sessionManager, activityCallbacks)
        // SwitchFaqManager gets activityCallbacks so that a link inside an answer can ask the
        // activity to navigate.
        val containerView = view!!.findViewById<LinearLayoutCompat>(R.id.fragment_switch_faq_container)
        faqManager.populate(containerView)

        // Setup header titles
        setTitles(
            getString(R.string.switch_faq_title_expanded),
            getString(R.string.switch_faq_title_collapsed)
        )

        // Setup Contact Us button
        view!!.findViewById<RelativeLayout>(R.id.fragment_switch_faq_message_us).setOnClickListener {
            // The analytics event is sent before the host is asked to show Contact Us, so a tap is
            // still counted when the host reference is null.
            val event = tracker.newEvent(Tracker.EventType.NAVIGATION_CLICK)
            event.setActionType(Tracker.ActionType.MESSAGE_US)
            event.send()
            trackerActivity?.showContactUs()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host activity must implement SwitchTrackerView, else this cast throws
        // ClassCastException on attach.
        trackerActivity = activity as SwitchTrackerView
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection has to finish before onViewCreated, because initViews reads sessionManager and
        // tracker. A lateinit field read before injection throws
        // UninitializedPropertyAccessException.
        app.appComponent.inject(this)
    }

    override fun onResume() {
        super.onResume()
        // The page view is tracked on every resume, so coming back to this screen counts again.
        tracker.trackPage(Tracker.PageName.SWITCH_TRACKER_FAQ)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Companion object that creates new instances of SwitchFaqFragment
     */
    companion object {

        /**
         * Creates a new instance of a fragment
         *
         * @return [SwitchFaqFragment]
         */
        @JvmStatic
        fun newInstance(): SwitchFaqFragment {
            // No argument bundle is set. The fragment needs only injection and a host that
            // implements SwitchTrackerView.
            return SwitchFaqFragment()
        }
    }
}
