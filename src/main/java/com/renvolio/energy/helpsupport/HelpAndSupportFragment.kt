package com.renvolio.energy.helpsupport

import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.bills.ids.ResourceIds
import com.renvolio.energy.analytics.Tracker
import com.renvolio.energy.analytics.TrackingFacade
import com.renvolio.energy.common.BaseFragment
import com.renvolio.energy.common.UserSession
import com.renvolio.energy.help.data.model.HelpAndSupportArticle
import com.renvolio.energy.misc.AccountInfoHelper
import com.renvolio.energy.navigation.NavigationDestination
import com.grppl.android.shell.CMBeon2.R
import javax.inject.Inject

/**
 * Fragment that shows a list of help articles and a contact link. It registers itself as the
 * list's listener, so a tap on an article row comes back to onArticleSelected.
 */
class HelpAndSupportFragment : BaseFragment(), HelpArticleListener {
    @Inject
    lateinit var sessionManager: UserSession

    @Inject
    lateinit var tracker: Tracker

    @Inject
    lateinit var modelUtils: AccountInfoHelper

    private var rootView: View? = null

    /**
     * Becomes true after initViews has run once. Because rootView is kept when the view is
     * recreated, this stops listeners, the adapter and a second item decoration from being
     * attached again.
     */
    private var initialized: Boolean = false
    /**
     * Set in initViews and read by onResume and trackArticleSelection. onViewCreated runs before
     * onResume, so the label exists on the first resume.
     */
    private lateinit var trackerLabel: Tracker.Label

    private fun initViews() {
        // The label is built once from account info and the session, and every later tracking call
        // reuses it.
        trackerLabel = TrackingFacade.Companion.paymentCategory(modelUtils, sessionManager)
        view!!.findViewById<FrameLayout>(ResourceIds.fragment_help_and_support_menu).setOnClickListener { activityCallbacks.navigateTo(NavigationDestination.MENU_OPEN) }
        setupArticleList()
        val contactUsView = view!!.findViewById<AppCompatTextView>(ResourceIds.fragment_help_and_support_contact_us)
        contactUsView.setOnClickListener {
            val event = tracker.newEvent(Tracker.EventType.NAVIGATION_CLICK)
            event.setActionType(Tracker.ActionType.CONTACT_US)
            event.setNavigationElement(Tracker.NavigationElement.CTA)
            event.send()
            // Users with an SME session go to the business enquiries destination; all other users
            // go to the contact page with the menu.
            if (sessionManager.isCurrentSme) {
                activityCallbacks.navigateTo(NavigationDestination.CONTACT_US_GENERAL_BUSINESS_ENQUIRIES)
            } else {
                activityCallbacks.navigateTo(NavigationDestination.CONTACT_US_WITH_MENU)
            }
        }
    }

    private fun setupArticleList() {
        val layoutManager = LinearLayoutManager(context)

        val articleList: RecyclerView = view!!.findViewById(ResourceIds.fragment_help_and_support_article_list)
        articleList.layoutManager = layoutManager
        // The article set depends on whether the session is SME. It is read only once, when the
        // list is first set up.
        val articles = HelpAndSupportRepository.INSTANCE.getArticles(sessionManager.isCurrentSme)
        articleList.adapter = ArticleAdapter(articles, this)

        val dividerItemDecoration =
            object : DividerItemDecoration(context, layoutManager.getOrientation()) {
                override fun getItemOffsets(
                    outRect: Rect,
                    view: View,
                    parent: RecyclerView,
                    state: RecyclerView.State
                ) {
                    // For a vertical list, the super call sets the bottom offset to the divider
                    // drawable's height. The top offset is then overwritten below.
                    super.getItemOffsets(outRect, view, parent, state)
                    // Spacing between articles, none above the first one
                    val itemPosition = parent.getChildAdapterPosition(view)
                    // getChildAdapterPosition returns -1 for a view with no adapter position, and
                    // that view also gets the top padding. For example, rows 1, 2 and 3 get
                    // padding, while row 0 gets none.
                    if (itemPosition != 0) {
                        outRect.top = resources.getDimensionPixelSize(R.dimen.padding)
                    } else {
                        outRect.top = 0
                    }
                }
            }
        // This replaces the default divider drawable. Its intrinsic height becomes the bottom
        // offset set in super.getItemOffsets.
        dividerItemDecoration.setDrawable(requireContext().getDrawable(R.drawable.divider_transparent)!!)
        // This looks up the same RecyclerView as articleList again, by the same id.
        view!!.findViewById<RecyclerView>(ResourceIds.fragment_help_and_support_article_list).addItemDecoration(dividerItemDecoration)
    }

    private fun trackArticleSelection(article: HelpAndSupportArticle) {
        val event = tracker.newEvent(Tracker.EventType.NAVIGATION_CLICK)
        event.setNavigationElement(Tracker.NavigationElement.TILE)
        // The match is on the title string resource id. Moving and emergency events carry no
        // label. A title that matches no branch still sends an event, with only the navigation
        // element set.
        when (article.title) {
            R.string.help_and_support_article_title_billing -> {
                event.setActionType(Tracker.ActionType.HELP_BILLING)
                event.setLabel(trackerLabel)
            }
            R.string.help_and_support_article_title_payment -> {
                event.setActionType(Tracker.ActionType.HELP_PAYMENTS)
                event.setLabel(trackerLabel)
            }
            R.string.help_and_support_article_title_reading_meter -> {
                event.setActionType(Tracker.ActionType.HELP_METER_READ)
                event.setLabel(trackerLabel)
            }
            R.string.help_and_support_article_title_smart_meters -> {
                event.setActionType(Tracker.ActionType.HELP_SMART_METERS)
                event.setLabel(trackerLabel)
            }
            R.string.help_and_support_article_title_moving -> {
                event.setActionType(Tracker.ActionType.HELP_MOVING_HOME)
            }
            R.string.help_and_support_article_title_emergency_information -> {
                event.setActionType(Tracker.ActionType.HELP_EMERGENCIES)
            }
        }
        event.send()
    }

    /**
     * The article travels as a Parcelable under "arg_article", so the article screen must read
     * that exact key. Tracking runs after navigation is requested.
     */
    override fun onArticleSelected(article: HelpAndSupportArticle) {
        activityCallbacks.navigateTo(
            NavigationDestination.HELP_AND_SUPPORT_ARTICLE.withArguments(
                Bundle().apply { putParcelable("arg_article", article) }
            )
        )
        trackArticleSelection(article)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // This runs before super.onCreate and before injection, so it must not use any injected
        // field.
        activityCallbacks.resetNavigation()
        super.onCreate(savedInstanceState)
        // Injection happens here, so sessionManager, tracker and modelUtils are ready by the time
        // onViewCreated and onResume use them.
        app.appComponent.inject(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The first inflated view is cached and returned on every later call, which keeps the
        // adapter and listeners set up by initViews.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_help_and_support, container, false)
        }
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The inflated view is reused, so it is set up only once
        if (!initialized) {
            initViews()
            initialized = true
        }
    }

    override fun onResume() {
        super.onResume()
        // A page view is sent on every resume, not only the first one, and it uses the label
        // computed in initViews.
        tracker.trackPageWithLabel(Tracker.PageName.HELP_AND_SUPPORT, trackerLabel)
        setStatusBarColor(R.color.rb_lime_yellow)
        activityCallbacks.hideToolbar()
        activityCallbacks.launchAction(NavigationDestination.HELP_AND_SUPPORT)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /**
         * The fragment is created without an arguments Bundle, because it reads all its state from
         * injected objects.
         */
        fun newInstance(): HelpAndSupportFragment {
            val fragment = HelpAndSupportFragment()
            return fragment
        }
    }
}
