/*
 * Shows one help article passed in the arguments. That article supplies the screen title, an
 * analytics page event and the name of a content file, which the repository loads off the main
 * thread and which is then turned into views appended to a container. The layout is inflated once
 * and kept, and a flag limits setupViews to one run per fragment instance, so a re-created view
 * keeps its content and is not loaded twice. Links inside the rendered components all go through
 * one shared listener, which either navigates to an in-app web view or starts an external
 * ACTION_VIEW activity. Load errors are only logged.
 */
package com.renvolio.energy.helpsupport

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat

import app.bills.ids.ResourceIds
import com.renvolio.energy.analytics.TrackingFacade
import com.renvolio.energy.analytics.Tracker
import com.renvolio.energy.common.ActivityCallbacks as ActivityProvider
import com.renvolio.energy.common.BaseFragment
import com.renvolio.energy.common.UserSession
import com.renvolio.energy.help.component.AccordionView
import com.renvolio.energy.help.component.HComponentView
import com.renvolio.energy.help.component.ScreenTitleView
import com.renvolio.energy.help.data.model.HelpAndSupport
import com.renvolio.energy.help.data.model.HelpAndSupportArticle
import com.renvolio.energy.help.widget.MarkdownTextView
import com.renvolio.energy.misc.AccountInfoHelper
import com.renvolio.energy.navigation.NavigationDestination
import com.grppl.android.shell.CMBeon2.R
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import javax.inject.Inject
import org.jetbrains.anko.sdk27.coroutines.onClick

class HelpArticleDetailFragment : BaseFragment() {
    @Inject
    lateinit var tracker: Tracker
    @Inject
    lateinit var sessionManager: UserSession
    @Inject
    lateinit var modelUtils: AccountInfoHelper

    /**
     * Kept after the view is destroyed, so onCreateView can return the same layout with its
     * content already filled in.
     */
    private var rootView: View? = null
    /**
     * Set after the first setupViews and never cleared for this instance, so the back button,
     * title and components are set up only once.
     */
    private var initialized = false

    /**
     * Passed to every rendered component and assigned in setupViews.
     */
    private lateinit var listener: MarkdownTextView.LinkListener

    companion object {
        /**
         * Arguments are set only when non-null; setupViews expects an article under the key
         * arg_article.
         */
        fun newInstance(args: Bundle?): HelpArticleDetailFragment {
            val detailFragment = HelpArticleDetailFragment()
            args?.let { detailFragment.arguments = it }
            return detailFragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // This call comes before super.onCreate and before injection, so the injected fields
        // cannot be used at this point.
        activityCallbacks.resetNavigation()
        super.onCreate(savedInstanceState)
        app.appComponent.inject(this)
    }

    // The inflated layout is kept and reused when the view is recreated
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View =
        rootView
            ?: inflater.inflate(
                R.layout.fragment_help_and_support_article_details,
                container,
                false
            )
                .also {
                    rootView = it
                }

    override fun onResume() {
        super.onResume()
        // These run on every resume, unlike setupViews, so the white status bar and the hidden
        // toolbar are applied again whenever this screen comes back to the front.
        setStatusBarColor(R.color.white)
        activityCallbacks.hideToolbar()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // onViewCreated still runs when the kept layout is handed back. Without this check,
        // renderComponents would append a second copy of every component to the container.
        if (!initialized) {
            setupViews()
            initialized = true
        }
    }

    private fun setupViews() {
        requireView().findViewById<AppCompatImageButton>(
            ResourceIds.fragment_help_and_support_article_back_button
        )
            .onClick() {
                requireActivity().onBackPressed()
            }

        // The cast assumes that an article is present under arg_article.
        val helpAndSupportArticle = arguments?.getParcelable<HelpAndSupportArticle>(
            "arg_article"
        ) as HelpAndSupportArticle

        trackArticleView(helpAndSupportArticle)

        val articleTitle = getString(helpAndSupportArticle.title)
        requireView().findViewById<AppCompatTextView>(
            ResourceIds.fragment_help_and_support_article_title
        )
            .text = articleTitle

        // The file named by the article is loaded on the io scheduler and rendered on the main
        // thread. On an error, ThrowableLogger logs it and nothing is added to the container.
        disposables.add(
            HelpAndSupportRepository.INSTANCE.loadHelpAndSupport(
                requireContext(),
                helpAndSupportArticle.fileName
            )
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer(this::renderComponents), ThrowableLogger)
        )

        // renderComponents reads this listener. It is assigned before any result arrives, because
        // results reach renderComponents by being posted to the main thread, which is still busy
        // running this method.
        listener = object : MarkdownTextView.LinkListener {

            // Matching links open in the in-app web view, all others in an external viewer
            override fun onLinkClick(url: String?) {
                // A null url does nothing. The in-app route also needs the context to implement
                // ActivityProvider, and it passes both the url and the article title as web view
                // arguments.
                if (url != null) {
                    if (url.contains("supplier.example") && context is ActivityProvider) {
                        val args = Bundle().apply {
                            putString("WebViewFragment.ARG_URL", url)
                            putString("WebViewFragment.ARG_TITLE", articleTitle)
                        }
                        (context as ActivityProvider).onNavigationAction(
                            NavigationDestination.WEB_IN_APP.withArguments(args)
                        )
                    } else {
                        val intent = Intent(Intent.ACTION_VIEW).apply {
                            data = Uri.parse(url)
                        }
                        // The link is handed to any activity that accepts ACTION_VIEW for the
                        // parsed Uri; with none, the article stays as it is.
                        try {
                            requireContext().startActivity(intent)
                        } catch (e: ActivityNotFoundException) {
                        }
                    }
                }
            }
        }
    }

    /**
     * Does nothing when the result or its component list is null or empty. Each non-null component
     * becomes a view according to its type flags, checked in the order screen title, H component,
     * accordion. A component that matches none of them is skipped. The views are added in list
     * order.
     */
    private fun renderComponents(helpAndSupport: HelpAndSupport?) {
        if (helpAndSupport?.components != null && !helpAndSupport.components?.isEmpty()!!) {
            // The theme of the last themed component decides whether the next one gets an accented separator
            var previousTheme: String? = null
            helpAndSupport.components!!.forEach {
                it?.let {
                    // Screen titles never get an accented separator and leave previousTheme
                    // unchanged. For themed components with themes A, A, B: the first gets no
                    // separator because previousTheme is null, the second gets none because the
                    // themes match, and the third gets one because B differs from A.
                    val childView: View? = when {
                        it.isScreenTitle -> {
                            ScreenTitleView(requireContext()).apply {
                                render(it, false, listener)
                            }
                        }
                        it.isHComponent -> {
                            it.hComponent!!.let { hComponent ->
                                val currentTheme = hComponent.theme
                                HComponentView(requireContext()).apply {
                                    val insertAccentedSeperator: Boolean =
                                        previousTheme != null &&
                                                !currentTheme.equals(previousTheme!!)
                                    render(it, insertAccentedSeperator, listener)
                                    previousTheme = currentTheme
                                }
                            }
                        }
                        it.isAccordion -> {
                            it.accordion!!.let { accordion ->
                                val currentTheme = accordion.theme
                                AccordionView(requireContext()).apply {
                                    val insertAccentedSeperator: Boolean =
                                        previousTheme != null &&
                                                !currentTheme.equals(previousTheme!!)
                                    render(it, insertAccentedSeperator, listener)
                                    previousTheme = currentTheme
                                }
                            }
                        }
                        else -> null
                    }

                    // Each view is appended after any views already in the container, which is why
                    // setupViews must run only once.
                    childView?.let {
                        requireView().findViewById<LinearLayoutCompat>(
                            ResourceIds.fragment_help_support_container
                        )
                            .addView(it)
                    }
                }
            }
        }
    }

    private fun trackArticleView(article: HelpAndSupportArticle) {
        // Six titles are tracked. Four of them send a label built by paymentCategory, while the
        // moving and emergency pages send no label. Any other title sends no page event at all.
        when (article.title) {
            R.string.help_and_support_article_title_billing -> {
                tracker.trackPageWithLabel(
                    Tracker.PageName.HELP_BILLING,
                    TrackingFacade.Companion.paymentCategory(modelUtils, sessionManager)
                )
            }
            R.string.help_and_support_article_title_payment -> {
                tracker.trackPageWithLabel(
                    Tracker.PageName.HELP_PAYMENTS,
                    TrackingFacade.Companion.paymentCategory(modelUtils, sessionManager)
                )
            }
            R.string.help_and_support_article_title_smart_meters -> {
                tracker.trackPageWithLabel(
                    Tracker.PageName.HELP_SMART_METERS,
                    TrackingFacade.Companion.paymentCategory(modelUtils, sessionManager)
                )
            }
            R.string.help_and_support_article_title_reading_meter -> {
                tracker.trackPageWithLabel(
                    Tracker.PageName.HELP_METER_READ,
                    TrackingFacade.Companion.paymentCategory(modelUtils, sessionManager)
                )
            }
            R.string.help_and_support_article_title_moving -> {
                tracker.trackPage(Tracker.PageName.HELP_MOVING_HOME)
            }
            R.string.help_and_support_article_title_emergency_information -> {
                tracker.trackPage(Tracker.PageName.HELP_EMERGENCIES)
            }
        }
    }

    /**
     * Logs the load error through Timber; nothing is shown to the user.
     */
    private object ThrowableLogger : Consumer<Throwable> {
        override fun accept(throwable: Throwable?) {
            timber.log.Timber.e(throwable)
        }
    }
}
