/*
 * Collects opening meter readings for electricity, gas or both, and submits them. The fuel type
 * passed to newInstance decides which of the account's products get a card for each meter. Each
 * card reports back through MeterReadingCallback, and bindCard enables submit only once every card
 * says all its registers are ready. Submitting builds a MeterJson from the cards' readings and the
 * account's products and sends it on an IO thread; on success it reloads user details and
 * navigates to the success screen for the fuel type. Any failure goes to handleError, which may
 * show a dialog that either ends the activity or resets the cards.
 */
package com.renvolio.energy.switchtracker.meterreading

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.renvolio.energy.analytics.Tracker
import com.renvolio.energy.analytics.TrackingFacade
import com.renvolio.energy.common.AlertDialogFragment2
import com.renvolio.energy.common.BaseFragment
import com.renvolio.energy.common.SingleActivity
import com.renvolio.energy.common.UserSession
import com.renvolio.energy.data.DataSource
import com.renvolio.energy.data.KeyStore
import com.renvolio.energy.data.model.meter.MeterJson
import com.renvolio.energy.data.model.meter.MeterReadingsRequest
import com.renvolio.energy.data.model.meter.SubmitMeterReadingResponse
import com.renvolio.energy.data.model.userdetails.GetUserDetailsRequest
import com.renvolio.energy.data.model.userdetails.GetUserDetailsResponse
import com.renvolio.energy.data.model.userdetails.Meter
import com.renvolio.energy.data.model.userdetails.MeteredProduct
import com.renvolio.energy.data.model.userdetails.Register
import com.renvolio.energy.misc.FuelType
import com.renvolio.energy.misc.MeteredProductHelper
import com.renvolio.energy.navigation.NavigationDestination
import com.renvolio.energy.pushnotifications.PushNotificationManager
import com.renvolio.energy.switchtracker.view.MeterReadingCallback
import com.renvolio.energy.switchtracker.view.MeterReadingCardManager
import com.renvolio.energy.util.DateFormatter.toJsonDateString
import com.grppl.android.shell.CMBeon2.R
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_meter_reading_input.*
import org.jetbrains.anko.sdk27.coroutines.onClick
import java.util.Date
import java.util.LinkedHashMap

class MeterReadingInputFragment : BaseFragment(), MeterReadingCallback {

    companion object {
        private const val ARG_ENERGY = "MeterReadingInputFragment.ARG_ENERGY"

        /**
         * The fuel type is stored as a serializable argument. setupViews, submitReadings,
         * buildMeteredProducts and processUserDetails each read it back with a non-null cast, so a
         * fragment made without this argument throws there.
         */
        fun newInstance(energy: FuelType): MeterReadingInputFragment {
            return MeterReadingInputFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(ARG_ENERGY, energy)
                }
            }
        }
    }

    /**
     * The inject call in onCreate fills these fields; reading one of them before then throws
     * because they are lateinit.
     */
    @Inject
    lateinit var sessionManager: UserSession
    @Inject
    lateinit var tracker: Tracker
    @Inject
    lateinit var dataSource: DataSource
    @Inject
    lateinit var pushNotificationsManager: PushNotificationManager
    @Inject
    lateinit var keyStore: KeyStore

    /**
     * Holds one manager per meter, in the order the cards were added: electricity meters first,
     * then gas. This order sets where focus moves in updateNextCard and the order of meters in the
     * submitted request.
     */
    private val meterReadingCards = ArrayList<MeterReadingCardManager>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        app.appComponent.inject(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? =
        inflater.inflate(
            R.layout.fragment_meter_reading_input,
            container,
            false
        )

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * A card calls this to log the serial-number help event and page, and then open that help
     * screen.
     */
    override fun showInfo() {
        val readHelp = tracker.newEvent(Tracker.EventType.METER_READ)
        readHelp.actionType = Tracker.ActionType.SERIAL_NUMBER_LOOKS_WRONG
        readHelp.send()
        tracker.trackPage(Tracker.PageName.SERIAL_NUMBER)
        startActivity(
            SingleActivity.createIntent(
                context,
                NavigationDestination.METER_READ_HELP_SERIAL_NUMBER
            )
        )
    }

    private fun setupViews() {
        // Cleared first so that a recreated view keeps no managers whose views belonged to the
        // previous layout.
        meterReadingCards.clear()
        val energy = arguments?.getSerializable(ARG_ENERGY) as FuelType

        fragment_meter_reading_how_to_read.onClick {
            val helpEvent = tracker.newEvent(Tracker.EventType.METER_READ)
            helpEvent.actionType = Tracker.ActionType.HOW_READ_MY_METER
            helpEvent.label = Tracker.Label.WEB_LINK
            helpEvent.send()
            tracker.trackPage(Tracker.PageName.METER_READ_HELP)
            startActivity(SingleActivity.createIntent(activity, NavigationDestination.METER_READ_HELP))
        }

        fragment_meter_reading_input_submit.onClick {
            submitReadings()
        }

        // DUAL passes both checks, so it gets electricity cards followed by gas cards. If a
        // product is not found, it adds no cards.
        if (energy == FuelType.DUAL || energy == FuelType.ELECTRICITY) {
            addMeterCards(FuelType.ELECTRICITY, MeteredProductHelper.findElectricityProduct(sessionManager.currentBillingAccount))
        }

        if (energy == FuelType.DUAL || energy == FuelType.GAS) {
            addMeterCards(FuelType.GAS, MeteredProductHelper.findGasProduct(sessionManager.currentBillingAccount))
        }
    }

    /**
     * A card calls this when its state changes. When every card is ready, submit is enabled, the
     * keyboard closes and the push manager records that reading has started. Otherwise submit is
     * disabled and focus moves to the first field of the card after the calling one.
     */
    override fun bindCard(meterReadingCardManager: MeterReadingCardManager) {
        val areAllCardsComplete = areAllCardsComplete()
        if (areAllCardsComplete) {
            fragment_meter_reading_input_submit.isEnabled = true
            activityCallbacks.hideKeyboard(fragment_meter_reading_input_submit)
            pushNotificationsManager.setOmrStarted()
        } else {
            fragment_meter_reading_input_submit.isEnabled = false
            updateNextCard(meterReadingCardManager)
        }
    }

    override fun hideTooltip() {
        fragment_meter_reading_input_submit.isEnabled = false
    }

    /**
     * Walks the cards in order. A fully submitted card sets one flag; a partially complete card
     * makes the result true and stops the loop; a card with all registers valid sets the other
     * flag. Examples: submitted plus valid gives true, two submitted cards give false, and an
     * empty list gives false.
     */
    fun isSubmittable(): Boolean {
        var hasSubmittedCards = false
        var hasIncompleteCards = false
        var hasValidationErrorCards = false

        for (card in meterReadingCards) {
            if (card.areAllRegistersSubmitted()) {
                hasSubmittedCards = true
            } else if (card.isPartiallyComplete()) {
                hasIncompleteCards = true
                break
            } else if (card.areAllRegistersValid()) {
                hasValidationErrorCards = true
            }
        }

        if (hasIncompleteCards) {
            return true
        } else {
            if (hasValidationErrorCards && hasSubmittedCards) {
                return true
            } else if (hasSubmittedCards) {
                return false
            } else if (hasValidationErrorCards) {
                return true
            }
        }

        return false
    }

    /**
     * Matches the card by equality against each entry. If the card is last or not in the list,
     * nothing is selected.
     */
    private fun updateNextCard(card: MeterReadingCardManager) {
        for (cardIndex in meterReadingCards.indices) {
            if (meterReadingCards[cardIndex] == card && cardIndex != meterReadingCards.lastIndex) {
                meterReadingCards[cardIndex + 1].selectFirst()
            }
        }
    }

    /**
     * A null product or a null meter list adds nothing. Each meter gets its own card, inflated
     * against the content container and tagged with the fuel type so collectMeterReadings can
     * split the cards by energy again. This fragment is set as each card's listener.
     */
    private fun addMeterCards(energy: FuelType, product: MeteredProduct?) {
        product?.meters?.forEach { meter ->
            MeterReadingCardManager().also {
                it.inflate(
                    requireContext(),
                    fragment_meter_reading_input_content
                )
                it.setEnergy(energy)
                it.setMeter(meter)
                it.setListener(this)
                fragment_meter_reading_input_content
                    .addView(it.getView())
                meterReadingCards.add(it)
            }
        }
    }

    /**
     * Once one card is not ready, the flag stays false. return@forEach only moves on to the next
     * card, so the loop still visits every card. An empty card list gives true.
     */
    private fun areAllCardsComplete(): Boolean {
        var allCardsReady = true
        meterReadingCards.forEach { card ->
            if (!allCardsReady || !card.isAllRegistersReady()) {
                allCardsReady = false
                return@forEach
            }
        }
        return allCardsReady
    }

    /**
     * The dialog's try-again button uses this to reset every card. Submit stays disabled until a
     * card's callback reaches bindCard with all cards ready.
     */
    private fun notifyCards() {
        meterReadingCards.forEach {
            it.resetAll()
        }
    }

    private fun submitReadings() {
        val submitReadings = tracker.newEvent(Tracker.EventType.METER_READ)
        submitReadings.actionType = Tracker.ActionType.METER_READ_CONFIRM
        val energy = arguments?.getSerializable(ARG_ENERGY) as FuelType
        submitReadings.label = TrackingFacade.Companion.energyTypeToConnectionType(energy)
        submitReadings.send()

        showProgress()
        // The request carries the session's customer reference and account number and the meters
        // built from the cards, and it is flagged as an opening reading.
        val userDetailsRequest = MeterReadingsRequest(
            sessionManager.customerRef,
            sessionManager.accountNumber
        )
            .setMeterJson(buildMeterJson())
            .setOpeningReading(true)

        // The call runs on the IO scheduler and its result arrives on the main thread, so both
        // callbacks can touch views.
        disposables.add(
            dataSource.submitCustomerMeterReadings(userDetailsRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { response -> processSubmitResponse(response) },
                    { error -> handleError(error) }
                )
        )
    }

    private fun buildMeterJson(): MeterJson {
        val meterJson = MeterJson()
        meterJson.customerId = sessionManager.userDetails?.customerId
        // The top-level date is today's date in the JSON date format. buildMeteredProducts formats
        // its own date for the product and meter entries.
        meterJson.readingDate = toJsonDateString(Date())
        meterJson.meteredProducts = buildMeteredProducts()

        return meterJson
    }

    private fun buildMeteredProducts(): List<MeteredProduct?> {
        val energy = arguments?.getSerializable(ARG_ENERGY) as FuelType
        val readingDate = toJsonDateString(Date())
        val meteredProducts = ArrayList<MeteredProduct?>()

        if (energy == FuelType.DUAL || energy == FuelType.ELECTRICITY) {
            buildElectricityProduct(readingDate, collectMeterReadings(FuelType.ELECTRICITY))?.let {
                meteredProducts.add(it)
            }
        }
        if (energy == FuelType.DUAL || energy == FuelType.GAS) {
            buildGasProduct(readingDate, collectMeterReadings(FuelType.GAS))?.let {
                meteredProducts.add(it)
            }
        }

        return meteredProducts
    }

    /**
     * Groups each card's register readings under its meter, for one fuel type. LinkedHashMap keeps
     * the cards' order; if two cards return equal meters, the later card's readings replace the
     * earlier ones.
     */
    private fun collectMeterReadings(energyOfType: FuelType): Map<Meter?, Map<Register?, List<Int?>?>> {
        return LinkedHashMap<Meter?, Map<Register?, List<Int?>?>>().also { map ->
            meterReadingCards.forEach {
                if (it.getEnergy() == energyOfType) {
                    map[it.getMeter()] = it.getRegisterReadings()
                }
            }
        }
    }

    private fun buildElectricityProduct(readingDate: String?, readings: Map<Meter?, Map<Register?, List<Int?>?>>): MeteredProduct? {

        // The account's electricity product supplies the base fields. If the account has no such
        // product, the readings are dropped and null is returned, and buildMeteredProducts leaves
        // it out.
        MeteredProductHelper.findElectricityProduct(sessionManager.currentBillingAccount)
            ?.let {
                return buildMeteredProduct(
                    readingDate,
                    it,
                    readings,
                    FuelType.ELECTRICITY
                )
            }
        return null
    }

    private fun buildGasProduct(readingDate: String?, readings: Map<Meter?, Map<Register?, List<Int?>?>>): MeteredProduct? {

        MeteredProductHelper.findGasProduct(sessionManager.currentBillingAccount)
            ?.let {
                return buildMeteredProduct(
                    readingDate,
                    it,
                    readings,
                    FuelType.GAS
                )
            }
        return null
    }

    /**
     * Builds the product from rawProduct, then replaces its read date and meter list with only the
     * meters that came from cards. Each meter and register is built the same way, with the card's
     * readings set. For example, one electricity card with two registers gives one meter holding
     * two registers, all dated readingDate.
     */
    private fun buildMeteredProduct(readingDate: String?, rawProduct: MeteredProduct, readings: Map<Meter?, Map<Register?, List<Int?>?>>, energy: FuelType): MeteredProduct {
        val meteredProduct = MeteredProduct(rawProduct)
        meteredProduct.readDate = readingDate
        meteredProduct.meters = ArrayList()

        readings.entries.forEach {
            val meter = Meter(it.key)
            meter.readingDate = readingDate
            meter.registers = ArrayList()
            it.value.entries.forEach {
                val register = Register(it.key)
                register.readings = it.value
                meter.registers?.add(register)
            }

            meteredProduct.meters?.add(meter)
        }

        return meteredProduct
    }

    private fun fetchUserDetails() {
        val userDetailsRequest = GetUserDetailsRequest(
            sessionManager.customerRef,
            sessionManager.accountNumber
        )

        disposables.add(
            dataSource.getUserDetails(userDetailsRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { response -> processUserDetails(response) },
                    { error -> handleError(error) }
                )
        )
    }

    /**
     * Reached only after a successful submit. The new details replace the session's copy before
     * isCurrentSme is read for the key store. Navigation then picks the success screen that
     * matches the fuel argument, and any other fuel value leads nowhere. A null or failed response
     * goes to handleError with no throwable.
     */
    private fun processUserDetails(userDetails: GetUserDetailsResponse?) {
        if (userDetails != null && userDetails.isSuccess) {
            sessionManager.userDetails = userDetails
            pushNotificationsManager.syncUserDetails(userDetails)
            keyStore.setIsSmallBusinessEnterprise(sessionManager.isCurrentSme)
            when (arguments?.getSerializable(ARG_ENERGY) as FuelType) {
                FuelType.DUAL -> activityCallbacks.onNavigationAction(NavigationDestination.METER_READ_SUCCESS_DUAL)
                FuelType.ELECTRICITY -> activityCallbacks.onNavigationAction(NavigationDestination.METER_READ_SUCCESS_ELECTRICITY)
                FuelType.GAS -> activityCallbacks.onNavigationAction(NavigationDestination.METER_READ_SUCCESS_GAS)
                else -> {}
            }
        } else {
            handleError(null)
        }
    }

    /**
     * setOmrResult(true) runs as soon as the details request starts, before its reply arrives. If
     * that reply then fails, handleError reports false.
     */
    private fun processSubmitResponse(response: SubmitMeterReadingResponse?) {
        if (response != null && response.isSuccess) {
            fetchUserDetails()
            pushNotificationsManager.setOmrResult(true)
        } else {
            handleError(null)
        }
    }

    /**
     * Progress is hidden on every error path. Errors that handleCommonError does not consume show
     * the API dialog and disable submit until a card reports complete again.
     */
    private fun handleError(error: Throwable?) {
        pushNotificationsManager.setOmrResult(false)
        hideProgress()

        // handleCommonError gets null for failed responses as well as real throwables. When it
        // returns false, this fragment shows its own dialog.
        if (!handleCommonError(error)) {
            showApiErrorDialog()
            fragment_meter_reading_input_submit.isEnabled = false
        }
    }

    private fun showApiErrorDialog() {
        val builder = AlertDialogFragment2.AlertDialogBuilder.create()
        builder.setTitle(getString(R.string.meter_reading_api_error_popup_title))
        builder.setMessage(getString(R.string.meter_reading_api_error_popup_message))
        builder.setPrimaryButtonText(getString(R.string.meter_reading_api_error_popup_primary_button_text))
        builder.setIcon(R.drawable.ic_message_icon_white)
        builder.setSecondaryButtonText(getString(R.string.meter_reading_api_error_popup_secondary_button_text))

        val dialog = builder.build()
        dialog.setListener(object : AlertDialogFragment2.AlertDialogListener {
            override fun onButtonClicked(button: AlertDialogFragment2.DialogButton) {
                when (button) {
                    // The contact-us button logs the click, then finishes the hosting activity
                    // with result code 8001, which the activity's caller receives.
                    AlertDialogFragment2.DialogButton.PRIMARY -> {
                        val contactEvent = tracker.newEvent(Tracker.EventType.NAVIGATION_CLICK)
                        contactEvent.actionType = Tracker.ActionType.CONTACT_US
                        contactEvent.pageName = Tracker.PageName.VALIDATION_ERROR
                        contactEvent.pageSection = Tracker.PageSection.SECTION_METER_READ
                        contactEvent.sendPage()
                        activity?.setResult(8001)
                        activity?.finish()
                    }
                    // The try-again button logs the click and resets every card so the readings
                    // can be entered again.
                    AlertDialogFragment2.DialogButton.SECONDARY -> {
                        val tryAgainEvent = tracker.newEvent(Tracker.EventType.NAVIGATION_CLICK)
                        tryAgainEvent.actionType = Tracker.ActionType.TRY_AGAIN
                        tryAgainEvent.pageName = Tracker.PageName.VALIDATION_ERROR
                        tryAgainEvent.pageSection = Tracker.PageSection.SECTION_METER_READ
                        tryAgainEvent.sendPage()
                        notifyCards()
                    }
                    else -> {}
                }
            }
        })
        dialog.show(parentFragmentManager, "AlertDialogFragment")
    }
}
