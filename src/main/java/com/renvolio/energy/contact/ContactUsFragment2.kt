/*
 * Shows the contact options for one ContactCategory as a hero block plus up to two call-to-action
 * rows, and fills each slot's wait-time text and clickability when estimated wait time results
 * arrive through the EwtService listener callbacks. Control runs from onViewCreated into
 * loadContactItem, which reads the arguments and picks one show*Advisor layout. That choice builds
 * the hero click handler and the stored CTA listeners, and then configureChatOptions asks an
 * EwtPresenter for wait times. The on*EWTResult callbacks post to the UI thread and attach the
 * stored CTA listeners only when the slot is open. Chat and message buttons launch ChatActivity,
 * first through a confirm dialog when a secure key is already held, and the activity result
 * decides where to navigate afterwards.
 */
package com.renvolio.energy.contact

import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.os.SystemClock
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.renvolio.energy.EONApplication
import com.renvolio.energy.analytics.TrackingFacade
import com.renvolio.energy.analytics.Tracker
import com.renvolio.energy.chat.ChatActivity
import com.renvolio.energy.chat.ChatActivity.ChatType
import com.renvolio.energy.chat.files.EwtPresenter
import com.renvolio.energy.chat.files.EwtService
import com.renvolio.energy.chat.files.EwtService.EwtData
import com.renvolio.energy.chat.files.EwtService.ChatEndpoint.*
import com.renvolio.energy.chat.files.EwtService.EwtStatus
import com.renvolio.energy.common.BaseActivity
import com.renvolio.energy.common.CommonDialogFragment
import com.renvolio.energy.common.CommonDialogFragment.DialogAction
import com.renvolio.energy.format.DialogShowKt.showCommonDialog
import com.renvolio.energy.navigation.NavigationDestination
import com.grppl.android.shell.CMBeon2.R
import kotlinx.android.synthetic.main.fragment_contact_us.*
import java.util.concurrent.TimeUnit
import kotlin.math.roundToLong

class ContactUsFragment2 : ContactUsFragment(), CommonDialogFragment.ConfirmListener,
	EwtService.EwtListener {

	/**
	 * Time in elapsedRealtime milliseconds of the last click accepted by any safe click listener;
	 * it is a single field, so one accepted tap blocks taps on the hero and both CTA rows for the
	 * next second.
	 */
	private var lastClickTime: Long = 0
	/**
	 * Set from the arguments in loadContactItem and read later by the chat intents and the toolbar
	 * title, so it must not be touched before onViewCreated.
	 */
	private lateinit var contactItem: ContactCategory
	/**
	 * Stays false unless the fragment came from newInstanceFromSwitchTracker; it changes the
	 * status bar colour, the toolbar, the messages intent and whether a chat result goes to the
	 * dashboard.
	 */
	private var fromSwitchTracker: Boolean = false

	/**
	 * The CTA listeners are only built by showCta1* and showCta2 and are attached later in the EWT
	 * result callbacks, so reading them before those show calls throws
	 * UninitializedPropertyAccessException.
	 */
	private lateinit var onClickListenerCta1: View.OnClickListener
	private lateinit var onClickListenerCta2: View.OnClickListener

	/**
	 * Injection runs in onCreate so that it finishes before the view is built and loadContactItem
	 * uses the helpers.
	 */
	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		(requireActivity().application as EONApplication).appComponent.inject(this)
	}

	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?
	): View? {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		return inflater.inflate(R.layout.fragment_contact_us, container, false)
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		// This runs after the view exists because loadContactItem writes straight to synthetic
		// view references such as opening_hours.
		loadContactItem()
	}

	/**
	 * The status bar colour is set again on every resume because other screens may change it. Only
	 * the normal entry path asks the host activity to refresh its UI.
	 */
	override fun onResume() {
		super.onResume()
		if (fromSwitchTracker) {
			requireActivity().window.statusBarColor =
				resources.getColor(R.color.onboarding_background_light)
		} else {
			activityCallbacks.refreshUi()
			requireActivity().window?.statusBarColor = resources.getColor(R.color.transparent)
		}
	}

	/**
	 * The order matters: the arguments are read first, then the layout variant builds its
	 * listeners, and only then does configureChatOptions start the wait-time lookups whose
	 * callbacks use those listeners.
	 */
	private fun loadContactItem() {

		activityCallbacks.hideBottomNavigation()
		activityCallbacks.setHomeButton(true, null)

		// The category argument is required, and the cast throws if the key is absent or holds
		// another type.
		contactItem = requireArguments()[ARG_CONTACT_US_ITEM] as ContactCategory
		// getBoolean returns false when the key is missing, which is how newInstance marks the
		// normal entry path.
		fromSwitchTracker = requireArguments().getBoolean(ARG_FROM_SWITCH_TRACKER)

		tracker.trackPage(mapToTrackerEnquiryType(contactItem))

		setToolbarTitle(getString(contactItem.stringRes))

		// Categories not listed fall into the else branch and get the same default layout as
		// ALL_OTHER_ENQUIRIES.
		when (contactItem) {
			ContactCategory.COMPLAINTS_RES -> showComplaintsResAdvisor()
			ContactCategory.COMPLAINTS_SME -> showSmeComplaintsAdvisor()
			ContactCategory.DIRECT_DEBIT_QUERIES -> showDirectDebitAdvisor()
			ContactCategory.GENERAL_BUSINESS -> showGeneralBusinessAdvisor()
			ContactCategory.INTERNATIONAL_CALLERS -> showInternationalAdvisor()
			ContactCategory.JUST_JOINED_US -> showJustJoinedAdvisor()
			ContactCategory.METER_READINGS -> showMeterReadingsAdvisor()
			ContactCategory.MINICOM -> showMinicomAdvisor()
			ContactCategory.MOVING_HOME -> showMovingHomeAdvisor()
			ContactCategory.TELL_US_YOU_ARE_MOVING -> showMovingAdvisor()
			ContactCategory.ALL_OTHER_ENQUIRIES -> showDefaultAdvisor()
			ContactCategory.MAKE_PAYMENT -> showMakePaymentAdvisor()
			ContactCategory.PREPAYMENT_QUERIES -> showPrepaymentAdvisor()
			ContactCategory.QUERY_YOUR_BILL -> showBillQueryAdvisor()
			ContactCategory.GET_RENEWAL_QUOTE -> showRenewalQuoteAdvisor()
			ContactCategory.GET_SMART_METER -> showSmartMeterAdvisor()
			ContactCategory.SMART_PAY_AS_YOU_GO -> showPayAsYouGoAdvisor()
			ContactCategory.TECHNICAL_SUPPORT -> showTechnicalSupportAdvisor()
			else -> showDefaultAdvisor()
		}

		// This call must stay after the when block, because the result callbacks read
		// onClickListenerCta1 and onClickListenerCta2.
		configureChatOptions(contactItem)

		// The opening hours text depends on whether the current session is SME or residential, not
		// on the category.
		if (sessionManager.isCurrentSme())
			opening_hours.text = getString(R.string.opening_hours_sme)
		else
			opening_hours.text = getString(R.string.opening_hours_res)

		if (fromSwitchTracker) showToolbarTitle()
	}

	private fun showToolbarTitle() {
		fragment_contact_us_toolbar.visibility = View.VISIBLE
		fragment_contact_us_toolbar.text =
			if (contactItem == ContactCategory.JUST_JOINED_US) getString(R.string.contact_just_joined)
			else getString(R.string.contact_general_business)
	}

	/**
	 * setOpeningChat is set on the host before launch. The switch tracker path builds a tracker
	 * intent, and every other path builds a subject intent from the same category.
	 */
	private fun startMessages() {
		(requireActivity() as BaseActivity).setOpeningChat(true)
		context?.let {
			val intent: Intent = if (fromSwitchTracker) {
				ChatActivity.createTrackerIntent(
					it,
					ChatType.MESSAGES,
					contactItem
				)
			} else {
				ChatActivity.createSubjectIntent(it, ChatType.MESSAGES, contactItem)
			}
			startActivityForResult(
				intent,
				REQUEST_CHAT_MESSAGES
			)
		}
	}

	/**
	 * Live chat always uses the subject intent, even when fromSwitchTracker is true. It shares
	 * REQUEST_CHAT_MESSAGES with startMessages, so onActivityResult handles both kinds of chat the
	 * same way.
	 */
	private fun startLiveChat() {
		(requireActivity() as BaseActivity).setOpeningChat(true)
		context?.let {
			startActivityForResult(
				ChatActivity.createSubjectIntent(
					it,
					ChatType.LIVE,
					contactItem
				), REQUEST_CHAT_MESSAGES
			)
		}
	}

	/**
	 * RESULT_LIST_UPDATED goes to the dashboard only on the normal path, and a sent message goes
	 * to the timeline on both paths. Any other result code leaves the user on this screen.
	 */
	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		if (requestCode == REQUEST_CHAT_MESSAGES) {
			if (resultCode == ChatActivity.RESULT_LIST_UPDATED) {
				if (!fromSwitchTracker) activityCallbacks.navigateTo(NavigationDestination.DASHBOARD)
			} else if (resultCode == ChatActivity.resultMessageSent) {
				activityCallbacks.navigateTo(NavigationDestination.TIMELINE)
			}
		}
	}

	/**
	 * Each show*Advisor pairs one hero variant with CTA rows. The string given to showCta1Speak,
	 * showCta2 or showHeroSpeakAdvisor is both the visible link text and the number that gets
	 * dialled.
	 */
	private fun showGeneralBusinessAdvisor() {

		showHeroMessage()

		showCta1Speak(getString(R.string.contact_us_advisor))
	}

	/**
	 * Complaints layouts have no CTA rows; the hero button itself dials the string. This matches
	 * the single EwtData passed to fetchEWT for these categories.
	 */
	private fun showComplaintsResAdvisor() {
		val quote = getString(R.string.contact_us_advisor_quote)
		showHeroSpeakAdvisor(quote)
	}

	private fun showSmeComplaintsAdvisor() {
		val quote = getString(R.string.contact_us_advisor)
		showHeroSpeakAdvisor(quote)
	}

	/**
	 * This layout has a self-serve hero, a message row and a phone row, and it lines up with the
	 * fetchEWT call for this category that passes null first.
	 */
	private fun showDirectDebitAdvisor() {
		showHeroDirectDebit()

		showCta1Message()

		val quote = getString(R.string.contact_us_advisor_quote)
		showCta2(quote)
	}

	private fun showInternationalAdvisor() {
		showHeroMessage()

		showCta1Speak(getString(R.string.contact_us_advisor_international))
	}

	private fun showJustJoinedAdvisor() {
		showHeroMessage()

		showCta1Speak(getString(R.string.contact_us_advisor_joined))
	}

	private fun showMeterReadingsAdvisor() {
		showHeroMeterRead()

		showCta1Message()

		val quote = getString(R.string.contact_us_advisor_quote)
		showCta2(quote)
	}

	/**
	 * Hiding the subtext and shimmer holds only until onCta1EWTResult runs, because that callback
	 * sets cta_1_subtext visible again.
	 */
	private fun showMinicomAdvisor() {
		showHeroMessage()

		showCta1Speak(getString(R.string.contact_us_advisor_minicom))

		cta_1_subtext.visibility = View.GONE
		cta_1_loading_shimmer.visibility = View.GONE
	}

	private fun showMovingAdvisor() {
		showHeroMessage()

		showCta1Speak(getString(R.string.contact_us_advisor))
	}

	private fun showMovingHomeAdvisor() {
		showHeroMessage()

		showCta1Speak(getString(R.string.contact_us_advisor_moving))
	}

	private fun showDefaultAdvisor() {

		showHeroMessage()

		val quote = getString(R.string.contact_us_advisor_quote)
		showCta1Speak(quote)
	}

	private fun showMakePaymentAdvisor() {
		showHeroPayment()

		val quote = getString(R.string.contact_us_advisor_quote)
		showCta1Speak(quote)
	}

	/**
	 * Prepayment and smart pay as you go use the chat hero, so the hero button starts live chat
	 * instead of messages.
	 */
	private fun showPrepaymentAdvisor() {
		showHeroChat()

		showCta1Speak(getString(R.string.contact_us_advisor_prepayments))
	}

	private fun showBillQueryAdvisor() {
		showHeroBill()

		showCta1Message()

		val quote = getString(R.string.contact_us_advisor_quote)
		showCta2(quote)
	}

	private fun showRenewalQuoteAdvisor() {
		showHeroRenewalQuote()

		showCta1Chat()

		val quote = getString(R.string.contact_us_advisor_quote)
		showCta2(quote)
	}

	private fun showSmartMeterAdvisor() {
		showHeroSmartMeter()

		showCta1Message()

		showCta2(getString(R.string.contact_us_advisor_smart))
	}

	private fun showPayAsYouGoAdvisor() {
		showHeroChat()

		showCta1Speak(getString(R.string.contact_us_advisor_spayg))
	}

	private fun showTechnicalSupportAdvisor() {
		showHeroMessage()

		val quote = getString(R.string.contact_us_advisor_quote)
		showCta1Speak(quote)
	}

	/**
	 * Self-serve heroes hide the shimmer and enable the button at once, because their hero slot is
	 * passed as null to fetchEWT and never gets a wait-time result. This is the only hero that
	 * sends a tracking label, built from the payment category.
	 */
	private fun showHeroBill() {
		hero_title.text = getString(R.string.contact_us_bill_hero)
		hero_button.text = getString(R.string.contact_us_bill_view)
		hero_image.setImageResource(R.drawable.ic_chat_self_serve_icon)

		hero_subtext.visibility = View.GONE
		setSafeClickListener(hero_button, View.OnClickListener {
			tracker.newEvent(Tracker.EventType.NAVIGATION_CLICK).apply {
				actionType = Tracker.ActionType.DOWNLOAD_BILL
				navigationElement = Tracker.NavigationElement.PRIMARY
				label = TrackingFacade.Companion.paymentCategory(modelUtils, sessionManager)
				send()
			}
			activityCallbacks.navigateTo(NavigationDestination.BILL_BREAKDOWN)
		})

		hero_loading_shimmer.visibility = View.GONE

		hero_subtext.visibility = View.VISIBLE
		hero_button.isEnabled = true
	}

	/**
	 * resetPaymentFlow is called before navigating so the payment screen starts from a fresh
	 * state.
	 */
	private fun showHeroPayment() {
		hero_title.text = getString(R.string.contact_us_payment_hero)
		hero_button.text = getString(R.string.contact_us_payment_btn)
		hero_image.setImageResource(R.drawable.ic_chat_self_serve_icon)

		hero_subtext.visibility = View.GONE
		setSafeClickListener(hero_button, View.OnClickListener {
			tracker.newEvent(Tracker.EventType.NAVIGATION_CLICK).apply {
				actionType = Tracker.ActionType.PAY_NOW
				navigationElement = Tracker.NavigationElement.PRIMARY
				send()
			}
			activityCallbacks.resetPaymentFlow()
			activityCallbacks.navigateTo(NavigationDestination.MAKE_PAYMENT)
		})

		hero_loading_shimmer.visibility = View.GONE

		hero_subtext.visibility = View.VISIBLE
		hero_button.isEnabled = true
	}

	private fun showHeroRenewalQuote() {
		hero_title.text = getString(R.string.contact_us_renewal_quote_hero)
		hero_button.text = getString(R.string.contact_us_get_quote)

		hero_subtext.visibility = View.GONE
		hero_image.setImageResource(R.drawable.ic_chat_self_serve_icon)
		setSafeClickListener(hero_button, View.OnClickListener {
			tracker.newEvent(Tracker.EventType.NAVIGATION_CLICK).apply {
				actionType = Tracker.ActionType.GET_QUOTE
				navigationElement = Tracker.NavigationElement.PRIMARY
				send()
			}
			activityCallbacks.navigateTo(NavigationDestination.SSO_RENEWAL)
		})

		hero_loading_shimmer.visibility = View.GONE

		hero_subtext.visibility = View.VISIBLE
		hero_button.isEnabled = true
	}

	private fun showHeroSmartMeter() {
		hero_title.text = getString(R.string.contact_us_smart_meter_hero)
		hero_button.text = getString(R.string.contact_us_smart_meter_btn)

		hero_image.setImageResource(R.drawable.ic_chat_self_serve_icon)

		hero_subtext.visibility = View.GONE
		setSafeClickListener(hero_button, View.OnClickListener {
			tracker.newEvent(Tracker.EventType.NAVIGATION_CLICK).apply {
				actionType = Tracker.ActionType.I_WANT_A_SMART_METER
				navigationElement = Tracker.NavigationElement.PRIMARY
				send()
			}
			activityCallbacks.navigateTo(NavigationDestination.SSO_SMART_METER_ONLINE)
		})

		hero_loading_shimmer.visibility = View.GONE

		hero_subtext.visibility = View.VISIBLE
		hero_button.isEnabled = true
	}

	/**
	 * Unlike the self-serve heroes, this one leaves the shimmer visible and the enabled state
	 * alone; onHeroEWTResult settles both when the wait time arrives.
	 */
	private fun showHeroMessage() {
		hero_title.text = getString(R.string.contact_us_msg_advisor_hero)
		hero_button.text = getString(R.string.contact_us_send_message)

		hero_image.setImageResource(R.drawable.ic_message_icon)
		setSafeClickListener(hero_button, View.OnClickListener {
			tracker.newEvent(Tracker.EventType.NAVIGATION_CLICK).apply {
				actionType = Tracker.ActionType.SEND_MESSAGE
				navigationElement = Tracker.NavigationElement.PRIMARY
				send()
			}
			checkMessageOrPrompt()
		})
	}

	private fun showHeroMeterRead() {
		hero_title.text = getString(R.string.contact_us_meter_read_hero_title)
		hero_button.text = getString(R.string.contact_us_meter_read_btn)

		hero_image.setImageResource(R.drawable.ic_chat_self_serve_icon)

		hero_subtext.visibility = View.GONE
		setSafeClickListener(hero_button, View.OnClickListener {
			tracker.newEvent(Tracker.EventType.NAVIGATION_CLICK).apply {
				actionType = Tracker.ActionType.METER_READ
				navigationElement = Tracker.NavigationElement.PRIMARY
				send()
			}
			activityCallbacks.navigateTo(NavigationDestination.METER_READ)
		})

		hero_loading_shimmer.visibility = View.GONE

		hero_subtext.visibility = View.VISIBLE
		hero_button.isEnabled = true
	}

	private fun showHeroDirectDebit() {
		hero_title.text = getString(R.string.contact_us_direct_debit_hero)
		hero_button.text = getString(R.string.contact_us_manage_dd)

		hero_subtext.visibility = View.GONE
		hero_image.setImageResource(R.drawable.ic_chat_self_serve_icon)

		setSafeClickListener(hero_button, View.OnClickListener {
			tracker.newEvent(Tracker.EventType.NAVIGATION_CLICK).apply {
				actionType = Tracker.ActionType.MANAGE_MY_DIRECT_DEBIT
				navigationElement = Tracker.NavigationElement.PRIMARY
				send()
			}
			activityCallbacks.navigateTo(NavigationDestination.SSO_DIRECT_DEBIT)
		})

		hero_loading_shimmer.visibility = View.GONE

		hero_subtext.visibility = View.VISIBLE
		hero_button.isEnabled = true
	}

	/**
	 * Like showHeroMessage, this depends on onHeroEWTResult to hide the shimmer and enable the
	 * button.
	 */
	private fun showHeroChat() {
		hero_title.text = getString(R.string.contact_us_chat_advisor_hero)
		hero_button.text = getString(R.string.contact_us_start_chat)

		hero_image.setImageResource(R.drawable.ic_chat_onboarding)
		setSafeClickListener(hero_button, View.OnClickListener {
			tracker.newEvent(Tracker.EventType.NAVIGATION_CLICK).apply {
				actionType = Tracker.ActionType.START_CHAT
				navigationElement = Tracker.NavigationElement.PRIMARY
				send()
			}

			checkChatOrPrompt()
		})
	}

	/**
	 * The string is shown as the button text, sent as the free-text tracking action and dialled,
	 * so it must be a diallable value.
	 */
	private fun showHeroSpeakAdvisor(number: String) {
		hero_title.text = getString(R.string.contact_us_speak_advisor_hero)
		hero_button.text = number

		hero_image.setImageResource(R.drawable.ic_chat_phone_icon)
		setSafeClickListener(hero_button, View.OnClickListener {
			tracker.newEvent(Tracker.EventType.NAVIGATION_CLICK).apply {
				actionTypeText = number
				navigationElement = Tracker.NavigationElement.PRIMARY
				send()
			}
			dialNumber(number)
		})
	}

	/**
	 * Only texts, the image and the stored listener are set here; the row becomes clickable in
	 * onCta1EWTResult.
	 */
	private fun showCta1Message() {
		extra_container.visibility = View.VISIBLE

		cta_1_title.text = getString(R.string.contact_us_msg_advisor)
		cta_1_link.text = "-> " + getString(R.string.contact_us_send_message)

		cta_1_image.setImageResource(R.drawable.ic_message_icon_large_red)

		onClickListenerCta1 = View.OnClickListener {
			tracker.newEvent(Tracker.EventType.NAVIGATION_CLICK).apply {
				actionType = Tracker.ActionType.SEND_MESSAGE
				navigationElement = Tracker.NavigationElement.SECONDARY
				send()
			}

			checkMessageOrPrompt()
		}
	}

	private fun showCta1Chat() {
		extra_container.visibility = View.VISIBLE

		cta_1_title.text = getString(R.string.contact_us_chat_advisor)
		cta_1_link.text = "-> " + getString(R.string.contact_us_start_chat)

		cta_1_image.setImageResource(R.drawable.ic_chat_onboarding_red)

		onClickListenerCta1 = View.OnClickListener {
			tracker.newEvent(Tracker.EventType.NAVIGATION_CLICK).apply {
				actionType = Tracker.ActionType.START_CHAT
				navigationElement = Tracker.NavigationElement.SECONDARY
				send()
			}

			checkChatOrPrompt()
		}
	}

	/**
	 * No image is set here, so the row keeps the image from the layout unless another show call
	 * changed it.
	 */
	private fun showCta1Speak(number: String) {
		extra_container.visibility = View.VISIBLE

		cta_1_title.text = getString(R.string.contact_us_speak_advisor)
		cta_1_link.text = "-> $number"

		onClickListenerCta1 = View.OnClickListener {

			tracker.newEvent(Tracker.EventType.NAVIGATION_CLICK).apply {
				actionTypeText = number
				navigationElement = Tracker.NavigationElement.SECONDARY
				send()
			}

			dialNumber(number)
		}
	}

	/**
	 * The second row is tracked as TERTIARY and, like the first row, is only clickable after
	 * onCta2EWTResult reports an open status.
	 */
	private fun showCta2(number: String) {

		cta_2_container.visibility = View.VISIBLE

		cta_2_title.text = getString(R.string.contact_us_speak_advisor)
		cta_2_link.text = "-> $number"

		cta_2_image.setImageResource(R.drawable.ic_chat_phone_red)

		onClickListenerCta2 = View.OnClickListener {

			tracker.newEvent(Tracker.EventType.NAVIGATION_CLICK).apply {
				actionTypeText = number
				navigationElement = Tracker.NavigationElement.TERTIARY
				send()
			}

			dialNumber(number)
		}
	}

	/**
	 * A new presenter is built on every call. The fetchEWT arguments follow the UI slots chosen in
	 * loadContactItem by position: hero, then CTA1, then CTA2. null means no lookup, so for
	 * DIRECT_DEBIT_QUERIES the self-serve hero gets nothing, the chat data drives the message row
	 * and the voice data drives the phone row. If the fragment has no context, nothing is fetched
	 * and the shimmers stay.
	 */
	private fun configureChatOptions(item: ContactCategory) {
		context?.let {
			val presenter = EwtPresenter(
				it,
				this,
				sessionManager.isCurrentSme(),
				item,
				sessionManager
			)
			when (item) {
				ContactCategory.COMPLAINTS_RES -> presenter.fetchEWT(EwtData(VOICE_RES_GENERAL, false))
				ContactCategory.COMPLAINTS_SME -> presenter.fetchEWT(EwtData(VOICE_B2B_GENERAL, false))
				ContactCategory.DIRECT_DEBIT_QUERIES -> presenter.fetchEWT(
					null, EwtData(CHAT_RES_GENERAL, true),
					EwtData(VOICE_RES_GENERAL, false)
				)
				ContactCategory.GENERAL_BUSINESS -> presenter.fetchEWT(
					EwtData(CHAT_SME_GENERAL, true),
					EwtData(VOICE_B2B_GENERAL, false)
				)
				ContactCategory.INTERNATIONAL_CALLERS -> presenter.fetchEWT(
					EwtData(CHAT_RES_GENERAL, true),
					EwtData(VOICE_RES_GENERAL, false)
				)
				ContactCategory.JUST_JOINED_US -> presenter.fetchEWT(
					EwtData(CHAT_RES_GENERAL, true),
					EwtData(VOICE_RES_GENERAL, false)
				)
				ContactCategory.METER_READINGS -> presenter.fetchEWT(
					null, EwtData(CHAT_RES_GENERAL, true),
					EwtData(VOICE_RES_GENERAL, false)
				)
				ContactCategory.MINICOM -> presenter.fetchEWT(
					EwtData(CHAT_RES_GENERAL, true),
					EwtData(VOICE_RES_GENERAL, false)
				)
				ContactCategory.MOVING_HOME -> presenter.fetchEWT(
					EwtData(CHAT_RES_HOME_MOVE, true),
					EwtData(VOICE_RES_HOME_MOVE, false)
				)
				ContactCategory.TELL_US_YOU_ARE_MOVING -> presenter.fetchEWT(
					EwtData(CHAT_SME_HOME_MOVE, true),
					EwtData(VOICE_SME_HOME_MOVE, false)
				)
				ContactCategory.ALL_OTHER_ENQUIRIES -> presenter.fetchEWT(
					EwtData(CHAT_RES_GENERAL, true),
					EwtData(VOICE_RES_GENERAL, false)
				)
				ContactCategory.MAKE_PAYMENT -> presenter.fetchEWT(null, EwtData(VOICE_RES_GENERAL, false))
				ContactCategory.PREPAYMENT_QUERIES -> presenter.fetchEWT(
					EwtData(CHAT_RES_PREPAYMENT, false),
					EwtData(VOICE_RES_PREPAYMENT, false)
				)
				ContactCategory.QUERY_YOUR_BILL -> presenter.fetchEWT(
					null, EwtData(CHAT_RES_GENERAL, true),
					EwtData(VOICE_RES_GENERAL, false)
				)
				ContactCategory.GET_RENEWAL_QUOTE -> presenter.fetchEWT(
					null, EwtData(CHAT_RES_GENERAL, false),
					EwtData(VOICE_RES_GENERAL, false)
				)
				ContactCategory.GET_SMART_METER -> presenter.fetchEWT(
					null, EwtData(CHAT_RES_SMART, true),
					EwtData(VOICE_RES_SMART, false)
				)
				ContactCategory.SMART_PAY_AS_YOU_GO -> presenter.fetchEWT(
					EwtData(CHAT_RES_GENERAL, false),
					EwtData(VOICE_RES_SMART_PAYG, false)
				)
				ContactCategory.TECHNICAL_SUPPORT -> presenter.fetchEWT(
					EwtData(CHAT_RES_GENERAL, true),
					EwtData(VOICE_RES_GENERAL, false)
				)
				else -> presenter.fetchEWT()
			}
		}
	}


	/**
	 * The hero button is enabled only for statuses other than UNAVAILABLE and CLOSED; otherwise it
	 * keeps whatever state it already has. Html.fromHtml is used so the wait strings can carry
	 * markup.
	 */
	override fun onHeroEWTResult(status: EwtStatus, waitTimeSecs: Double?) {

		// View updates are posted to the UI thread, whatever thread the callback comes on.
		// Nothing is updated if the fragment is detached or its view is gone when the result arrives.
		activity?.runOnUiThread {
			if (view == null) return@runOnUiThread
			val message = buildWaitMessage(status, waitTimeSecs)
			hero_subtext.setText(Html.fromHtml(message))
			hero_loading_shimmer.visibility = View.GONE
			hero_subtext.visibility = View.VISIBLE

			if (status != EwtStatus.UNAVAILABLE && status != EwtStatus.CLOSED)
				hero_button.isEnabled = true

			if (status == EwtStatus.AVAILABLE) {
				hero_subtext_img.setImageResource(R.drawable.icon_success)
				hero_subtext.setTypeface(
					hero_subtext.typeface,
					Typeface.BOLD
				)
			} else if (status == EwtStatus.UNAVAILABLE)
				hero_subtext_img.setImageResource(R.drawable.icon_error_square_red)
		}

	}

	/**
	 * An UNAVAILABLE or CLOSED row is never given a click listener, so a tap does nothing; both
	 * statuses turn the link red and bold the subtext. The bold typeface takes hero_subtext's
	 * typeface as its base.
	 */
	override fun onCta1EWTResult(status: EwtStatus, waitTimeSecs: Double?) {
		activity?.runOnUiThread {
			if (view == null) return@runOnUiThread
			val message = buildWaitMessage(status, waitTimeSecs)
			cta_1_subtext.setText(Html.fromHtml(message))
			cta_1_loading_shimmer.visibility = View.GONE
			cta_1_subtext.visibility = View.VISIBLE

			if (status != EwtStatus.UNAVAILABLE && status != EwtStatus.CLOSED) {
				setSafeClickListener(cta_1_container, onClickListenerCta1)
			}

			if (status == EwtStatus.AVAILABLE) {
				cta_1_subtext.setTypeface(
					hero_subtext.typeface,
					Typeface.BOLD
				)
				cta_1_subtext_img.setImageResource(R.drawable.icon_success)
				cta_1_subtext_img.visibility = View.VISIBLE
			} else if (status == EwtStatus.UNAVAILABLE) {
				cta_1_subtext.setTypeface(
					hero_subtext.typeface,
					Typeface.BOLD
				)
				cta_1_subtext_img.setImageResource(R.drawable.icon_error_square_red)
				cta_1_subtext_img.visibility = View.VISIBLE
				cta_1_link.setTextColor(resources.getColor(R.color.rb_red_50))
			} else if (status == EwtStatus.CLOSED) {
				cta_1_subtext.setTypeface(
					hero_subtext.typeface,
					Typeface.BOLD
				)
				cta_1_link.setTextColor(resources.getColor(R.color.rb_red_50))
			}
		}
	}

	/**
	 * The same rules as onCta1EWTResult apply here, for the second row and onClickListenerCta2.
	 */
	override fun onCta2EWTResult(status: EwtStatus, waitTimeSecs: Double?) {
		activity?.runOnUiThread {
			if (view == null) return@runOnUiThread

			val message = buildWaitMessage(status, waitTimeSecs)
			cta_2_subtext.setText(Html.fromHtml(message))
			cta_2_loading_shimmer.visibility = View.GONE
			cta_2_subtext.visibility = View.VISIBLE

			if (status != EwtStatus.UNAVAILABLE && status != EwtStatus.CLOSED)
				setSafeClickListener(cta_2_container, onClickListenerCta2)

			if (status == EwtStatus.AVAILABLE) {
				cta_2_subtext.setTypeface(
					hero_subtext.typeface,
					Typeface.BOLD
				)
				cta_2_subtext_img.setImageResource(R.drawable.icon_success)
				cta_2_subtext_img.visibility = View.VISIBLE
			} else if (status == EwtStatus.UNAVAILABLE) {
				cta_2_subtext.setTypeface(
					hero_subtext.typeface,
					Typeface.BOLD
				)
				cta_2_subtext_img.setImageResource(R.drawable.icon_error_square_red)
				cta_2_subtext_img.visibility = View.VISIBLE
				cta_2_link.setTextColor(resources.getColor(R.color.rb_red_50))
			} else if (status == EwtStatus.CLOSED) {
				cta_2_subtext.setTypeface(
					hero_subtext.typeface,
					Typeface.BOLD
				)
				cta_2_link.setTextColor(resources.getColor(R.color.rb_red_50))
			}
		}
	}

	/**
	 * The value is rounded to whole minutes, then split into days, hours and minutes, and each
	 * part present is prefixed in turn. For example, 5430 s is 90.5 min, which rounds to 91,
	 * giving 0 days, 1 hour and 31 minutes. 90000 s is 1500 min, giving 1 day, 25 − 24 = 1 hour
	 * and 1500 − 25·60 = 0 minutes. The minutes part is always included, even when it is zero.
	 */
	fun formatWaitTime(waitTimeSecs: Double): String {
		var msgStr: String
		val waitTMins = (waitTimeSecs / 60).roundToLong()
		val days = TimeUnit.MINUTES.toDays(waitTMins).toInt()
		val hours =
			TimeUnit.MINUTES.toHours(waitTMins) - days * 24
		val minutes =
			TimeUnit.MINUTES.toMinutes(waitTMins) - TimeUnit.MINUTES.toHours(waitTMins) * 60
		msgStr = resources.getQuantityString(
			R.plurals.ewt_in_minutes,
			minutes.toInt(),
			minutes.toInt()
		)
		if (hours > 0) msgStr = resources.getQuantityString(
			R.plurals.ewt_in_hours,
			hours.toInt(),
			hours.toInt()
		) + " " + msgStr
		if (days > 0) msgStr = resources.getQuantityString(
			R.plurals.ewt_in_days,
			days,
			days
		) + " " + msgStr
		return msgStr
	}

	/**
	 * The when has no else, so the compiler requires a branch for every EwtStatus value.
	 * TIME_IN_MINUTES needs a non-null wait time, because a null one throws at the !! below.
	 */
	private fun buildWaitMessage(status: EwtStatus, waittimeSec: Double?): String {
		return when (status) {
			EwtStatus.AVAILABLE -> getString(R.string.ewt_available)
			EwtStatus.UNAVAILABLE -> getString(R.string.ewt_unavailable)
			EwtStatus.ANYTIME -> getString(R.string.ewt_message_anytime)
			EwtStatus.TIME_IN_MINUTES -> {

				// A wait of 60 seconds or less uses the fixed one-minute string. Anything longer
				// is formatted by formatWaitTime and placed inside the ewt_in_minutes template.
				if (waittimeSec!! <= 60) {
					getString(R.string.ewt_a_minute)
				} else {

					getString(
						R.string.ewt_in_minutes,
						formatWaitTime(waittimeSec)
					)
				}

			}
			EwtStatus.EWT_UNAVAILABLE -> getString(R.string.ewt_unavailable_service)
			EwtStatus.CLOSED -> getString(R.string.ewt_closed)
		}
	}

	/**
	 * ACTION_DIAL opens the dialler with the number filled in and does not place the call. When
	 * the fragment has no context, nothing happens.
	 */
	private fun dialNumber(number: String) {
		val intent = Intent(Intent.ACTION_DIAL)
		intent.data = Uri.parse("tel:$number")

		context?.apply {
			try {
				startActivity(intent)
			} catch (e: ActivityNotFoundException) {
				// No app can handle ACTION_DIAL on this device.
			}
		}
	}

	/**
	 * Only POSITIVE does anything. Any request code other than PROMPT_LIVE_CHAT is handled as
	 * messages. The chosen screen is launched before the ALERT tracking event is sent.
	 */
	override fun onDialogResult(action: DialogAction, requestCode: Int) {
		if (action == DialogAction.POSITIVE) {
			val actionType: Tracker.ActionType
			if (requestCode == PROMPT_LIVE_CHAT) {
				actionType = Tracker.ActionType.VIEW_CHAT
				startLiveChat()
			} else {
				actionType = Tracker.ActionType.VIEW_MESSAGE
				startMessages()
			}

			tracker.newEvent(Tracker.EventType.NAVIGATION_CLICK).apply {
				navigationElement = Tracker.NavigationElement.ALERT
				this.actionType = actionType
				send()
			}
		}
	}

	/**
	 * The requestCode chooses both the prompt text and the confirm label. The cancel label reuses
	 * the biometric_cancel string.
	 */
	private fun showPromptDialog(requestCode: Int) {

		val LIVE_CHAT: Boolean = requestCode == PROMPT_LIVE_CHAT

		val message = if (LIVE_CHAT)
			getString(R.string.message_prompt_chat)
		else
			getString(R.string.message_prompt_msg)

		val yesLabel = if (LIVE_CHAT)
			getString(R.string.view_prompt_chat)
		else
			getString(R.string.view_prompt_msg)


		val fragment = CommonDialogFragment.newInstance(
			message,
			yesLabel,
			getString(R.string.biometric_cancel),
			requestCode
		)
		// The dialog reports back to this fragment as its ConfirmListener. The requestCode handed
		// to newInstance is what onDialogResult compares against PROMPT_LIVE_CHAT.
		fragment.setTargetFragment(this, 0)

		showCommonDialog(
			fragment,
			fragmentManager,
			"CommonDialogFragment"
		)
	}

	/**
	 * With no stored chat key, live chat starts at once. With a key, the user is asked first, and
	 * onDialogResult starts the chat on a positive answer.
	 */
	private fun checkChatOrPrompt() {
		if (chatHelper.getChatSecureKey().isNullOrEmpty())
			startLiveChat()
		else
			showPromptDialog(PROMPT_LIVE_CHAT)
	}

	/**
	 * This follows the same rule as checkChatOrPrompt, using the messages key and PROMPT_MESSAGES.
	 */
	private fun checkMessageOrPrompt() {
		if (chatHelper.getMessagesSecureKey().isNullOrEmpty())
			startMessages()
		else
			showPromptDialog(PROMPT_MESSAGES)
	}

	// Ignores clicks that come within a second of the last handled one
	private fun setSafeClickListener(target: View, listener: View.OnClickListener) {
		// The wrapper passes target to the listener, not the view it receives, so the listener
		// always sees the view it was registered on.
		val safeClickListener = object : View.OnClickListener {
			override fun onClick(v: View) {
				// Clicks inside the window are dropped, not queued.
				if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
					return
				}
				// The time is recorded before the listener runs, so a slow listener cannot let a
				// second tap through.
				lastClickTime = SystemClock.elapsedRealtime()
				listener.onClick(target)
			}
		}
		target.setOnClickListener(safeClickListener)
	}

	companion object {

		private const val ARG_CONTACT_US_ITEM = "arg_contact_us_item"
		private const val ARG_FROM_SWITCH_TRACKER = "arg_from_switch_tracker"
		/**
		 * Both chat launches use this code, which is the only one onActivityResult reacts to.
		 */
		private const val REQUEST_CHAT_MESSAGES = 203

		/**
		 * PROMPT_LIVE_CHAT and PROMPT_MESSAGES must differ, because onDialogResult tells them
		 * apart only by comparing with PROMPT_LIVE_CHAT.
		 */
		private const val PROMPT_LIVE_CHAT = 12
		const val PROMPT_MESSAGES = 14

		/**
		 * The switch tracker flag is left out, so the fragment reads it as false.
		 */
		fun newInstance(item: ContactCategory): ContactUsFragment2 {
			val fragment = ContactUsFragment2()
			val args = Bundle()
			args.putSerializable(ARG_CONTACT_US_ITEM, item)
			fragment.arguments = args
			return fragment
		}

		/**
		 * The flag makes the fragment use the tracker intent for messages, show its own toolbar
		 * title and skip the dashboard after a list update.
		 */
		fun newInstanceFromSwitchTracker(item: ContactCategory): ContactUsFragment2 {
			val fragment = ContactUsFragment2()
			val args = Bundle()
			args.putBoolean(ARG_FROM_SWITCH_TRACKER, true)
			args.putSerializable(ARG_CONTACT_US_ITEM, item)
			fragment.arguments = args
			return fragment
		}
	}
}
