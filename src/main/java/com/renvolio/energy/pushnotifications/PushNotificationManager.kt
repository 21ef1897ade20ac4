/*
 * Starts the Airship SDK and maps app events and account data onto Airship tags and attributes
 * that push and in-app messages can target. initialize must run first. It injects the tracker and
 * keeps the application context that the preference and terms methods read. Once takeOff reports
 * ready, it sets up notifications, a custom action, in-app message scheduling and click tracking.
 * Channel tags are written on every call; named-user tags and attributes are written only while
 * the named user has an id, which syncUserDetails sets from the customer id before its other
 * writes.
 */
package com.renvolio.energy.pushnotifications

import android.content.Context
import com.renvolio.energy.EONApplication
import com.renvolio.energy.analytics.Tracker
import com.renvolio.energy.data.model.userdetails.GetUserDetailsResponse
import com.renvolio.energy.data.model.userdetails.MeteredProduct
import com.renvolio.energy.data.model.userdetails.PreLiveDetails
import com.renvolio.energy.data.model.userdetails.ProductStatus
import com.renvolio.energy.data.model.userdetails.RegistrationStatus
import com.renvolio.energy.misc.AccountInfoHelper
import com.renvolio.energy.misc.MeteredProductHelper
import com.renvolio.energy.misc.PaymentMethod
import com.renvolio.energy.util.AppUtils
import com.grppl.android.shell.CMBeon2.R
import com.urbanairship.AirshipConfigOptions
import com.urbanairship.UAirship
import com.urbanairship.automation.InAppAutomation
import com.urbanairship.automation.Triggers
import com.urbanairship.iam.InAppMessage
import com.urbanairship.iam.InAppMessageListener
import com.urbanairship.iam.InAppMessageManager
import com.urbanairship.iam.ResolutionInfo
import com.urbanairship.json.JsonMap
import timber.log.Timber
import java.text.SimpleDateFormat
import java.util.Arrays
import java.util.Date
import java.util.Locale
import javax.inject.Inject

/**
 * Holds no tag state of its own beyond the injected helpers and the context; every tag and
 * attribute lives in the Airship SDK, reached through UAirship.shared() on each call.
 */
class PushNotificationManager {

    /**
     * Filled by application.appComponent.inject(this) in initialize; the in-app click listener
     * reads it, so it must not be used before injection.
     */
    @Inject
    lateinit var tracker: Tracker

    @Inject
    lateinit var accountInfoHelper: AccountInfoHelper

    /**
     * Set in initialize before takeOff, because the ready callback reads its resources. Calling
     * setTermsAccepted or migrateNotificationPreferences before initialize throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var context: Context

    /**
     * Returns this so the call can be chained into an assignment. The SDK setup happens in the
     * ready callback, which may run after this method returns, so code right after initialize
     * should not assume the push configuration is already in place.
     */
    fun initialize(application: EONApplication): PushNotificationManager {
        // Injection comes first so tracker is set before any in-app message click can reach the
        // listener registered below.
        application.appComponent.inject(this)
        // Stored before takeOff because the ready callback reads context for the accent color and
        // passes it to the notification listener.
        context = application.applicationContext

        UAirship.takeOff(application, object : UAirship.OnReadyCallback {
            override fun onAirshipReady(airship: UAirship) {
                // In-app automation stays paused from here until reportMessageDisplayed unpauses
                // it, so in-app messages are held back until then.
                InAppAutomation.shared().setPaused(true)

                // The options built here only carry the icon and accent color into the
                // NotificationFactory below.
                val configBuilder = AirshipConfigOptions.newBuilder()
                configBuilder.setNotificationIcon(R.drawable.ic_notifications)
                // Resolved through the application context's resources with the getColor overload
                // that takes no theme.
                configBuilder.setNotificationAccentColor(context.resources.getColor(R.color.rb_red))

                airship.pushManager.setNotificationFactory(
                    com.urbanairship.push.notifications.NotificationFactory(
                        application,
                        configBuilder.build()
                    )
                )
                // Incoming notification events are handed to PushNotificationReceiver, which is
                // built with the application context.
                airship.pushManager.setNotificationListener(PushNotificationReceiver(context))
                // Runs each time the SDK becomes ready, so user notifications are switched on at
                // every start.
                airship.pushManager.setUserNotificationsEnabled(true)

                // Register a custom action for the "Open Rich Push Action" action with the "mc" prefix.
                airship.actionRegistry.registerAction(EonOpenRichPushInboxAction(application), "open_mc_action", "^mc")

                // Set up to receive In App Message events
                InAppMessageManager.shared().setDisplayOnArrival(false)

                // With display on arrival turned off, this extender decides when a message shows.
                // A message whose extras carry android.type gets one custom-event trigger and
                // waits for that event. Messages without the type keep the schedule they came
                // with.
                InAppMessageManager.shared().setScheduleExtender(object : InAppMessageManager.ScheduleExtender {
                    override fun extend(
                        context: Context?,
                        builder: com.urbanairship.automation.ScheduleBuilder<InAppMessage>,
                        message: InAppMessage?
                    ): com.urbanairship.automation.ScheduleBuilder<InAppMessage> {
                        // Example: extras {"android": {"type": "PUBLIC"}} give "PUBLIC", which
                        // matches "public" ignoring case and picks display_public_message. Any
                        // other type value picks display_private_message.
                        val androidType = parseAndroidType(message?.extras)

                        // A null type (no extras, no android map or no type key) skips the
                        // trigger, and the builder is returned unchanged.
                        androidType?.let {
                            val eventName =
                                if ("public".equals(androidType, ignoreCase = true)) {
                                    "display_public_message"
                                } else {
                                    "display_private_message"
                                }
                            // A count goal of 1.0 means a single matching custom event is enough
                            // to fire the trigger.
                            val trigger = Triggers.newCustomEventTriggerBuilder()
                                .setEventName(eventName)
                                .setCountGoal(1.0)
                                .build()
                            // The schedule's trigger list is set to just this one trigger.
                            builder.setTriggers(Arrays.asList(trigger))
                        }

                        return builder
                    }
                })

                // Register for In App Message events so we can send tracking events
                InAppAutomation.shared().inAppMessageManager.addListener(object : InAppMessageListener {
                    // Only a banner resolved by a message click sends an analytics event; every
                    // other combination of message type and resolution is ignored.
                    override fun onMessageFinished(id: String, message: InAppMessage, resolution: ResolutionInfo) {
                        if (message.type
                                .equals("banner") && resolution.type.equals("message_click")
                        ) {
                            // The label reads the same android.type field as the schedule
                            // extender. Anything other than exactly "public", including a missing
                            // type, is tracked as AIRSHIP_PRIVATE.
                            val label =
                                if ("public".equals(parseAndroidType(message.extras)))
                                    Tracker.Label.AIRSHIP_PUBLIC
                                else Tracker.Label.AIRSHIP_PRIVATE
                            // The event is created, typed and labelled before send(), so the
                            // action type and label are on it when it is sent.
                            val event = tracker.newEvent(Tracker.EventType.NAVIGATION_CLICK)
                            event.setActionType(Tracker.ActionType.INAPP_MESSAGE)
                            event.setLabel(label)
                            event.send()
                        }
                    }

                    // Required by the listener interface; displays are not tracked here.
                    override fun onMessageDisplayed(id: String, message: InAppMessage) {
                        // NOOP
                    }
                })

                // Print out the channel ID.
                UAirship.shared().channel.addChannelListener(ChannelRegistrationListener())
                // If the channel does not exist yet, the id logged here may be absent, and
                // ChannelRegistrationListener logs it once the channel is created.
                val channel = UAirship.shared().channel
                Timber.d("UALib Airship takeOff channelId: %s", channel.id)
            }
        })

        return this
    }

    /**
     * Parses the type of a push message.
     *
     * @param rootPayload The payload.
     * @return The message type.
     */
    private fun parseAndroidType(rootPayload: JsonMap?): String? {
        // Example: {"android": {"type": "public"}} returns "public"; {"android": "x"} returns null
        // because the android value is not a map; a null payload also returns null.
        var androidType: String? = null
        if (rootPayload != null) {
            val payload = rootPayload.get("android")
            if (payload != null && payload.value is JsonMap) {
                val androidPayload = payload.value as JsonMap
                val typeValue = androidPayload.get("type")
                androidType = if (typeValue != null) typeValue.string else null
            }
        }
        return androidType
    }

    /**
     * Checks channel tags only, never named-user tags; setSeeNotificationsEnabled writes the same
     * tag on the channel.
     */
    fun isSeeNotificationsEnabled(): Boolean {
        val airship = UAirship.shared()
        return hasChannelTag(
            airship,
            PushTag.EON_SEE_NOTIFICATIONS_ENABLED.value
        )
    }

    fun isMarketingNotificationsEnabled(): Boolean {
        val airship = UAirship.shared()
        return hasChannelTag(
            airship,
            PushTag.MARKETING_NOTIFICATIONS_ENABLED.value
        )
    }

    fun isServiceNotificationsEnabled(): Boolean {
        val airship = UAirship.shared()
        return hasChannelTag(
            airship,
            PushTag.SERVICE_NOTIFICATIONS_ENABLED.value
        )
    }

    /**
     * Uses channel tags, so the change is written whether or not a named user id exists, unlike
     * the named-user setters further down.
     */
    fun setSeeNotificationsEnabled(enabled: Boolean) {
        if (enabled) {
            val airship = UAirship.shared()
            addChannelTag(airship, PushTag.EON_SEE_NOTIFICATIONS_ENABLED.value)
        } else {
            val airship = UAirship.shared()
            removeTag(airship, PushTag.EON_SEE_NOTIFICATIONS_ENABLED.value)
        }
    }

    fun setMarketingNotificationsEnabled(enabled: Boolean) {
        if (enabled) {
            val airship = UAirship.shared()
            addChannelTag(airship, PushTag.MARKETING_NOTIFICATIONS_ENABLED.value)
        } else {
            val airship = UAirship.shared()
            removeTag(airship, PushTag.MARKETING_NOTIFICATIONS_ENABLED.value)
        }
    }

    fun setServiceNotificationsEnabled(enabled: Boolean) {
        if (enabled) {
            val airship = UAirship.shared()
            addChannelTag(airship, PushTag.SERVICE_NOTIFICATIONS_ENABLED.value)
        } else {
            val airship = UAirship.shared()
            removeTag(airship, PushTag.SERVICE_NOTIFICATIONS_ENABLED.value)
        }
    }

    /**
     * Enables the tag with [tagName] if [enabled] is true, otherwise disables the tag.
     */
    private fun setTagEnabled(airship: UAirship, tagName: String, enabled: Boolean) {
        // Both branches go through the named-user helpers, so enabling or disabling does nothing
        // while the named user has no id.
        if (enabled) {
            addNamedUserTag(airship, tagName)
        } else {
            removeNamedUserTag(airship, tagName)
        }
    }

    /**
     * Does nothing for a null response. Apart from the has-OMR tags, this sync only adds tags, so
     * flags such as css-sme stay on the named user from earlier syncs even if no account qualifies
     * now.
     */
    fun syncUserDetails(userDetails: GetUserDetailsResponse?) {
        userDetails?.let { user ->

            val airship = UAirship.shared()

            val customerId = user.customerId

            // Runs before every named-user write in this sync. Each of those writes is skipped
            // while namedUser?.id is null, so this order decides whether the tags and attributes
            // below are written at all.
            updateCustomerId(airship, customerId)

            addNamedUserTag(airship, PushTag.CSS_LOGGED_IN.value)

            // Example: customerId "12345" gives the tag "css-customer-id-12345"; each billing
            // account likewise adds css-account-number- followed by its accountReference.
            addNamedUserTag(airship, PushTag.CSS_CUSTOMER_ID.value + customerId)

            // A null billingAccounts list skips the loop, and null entries are skipped. Attributes
            // are keyed per fuel, not per account, so with several accounts the last account
            // holding a fuel decides that fuel's status and milestone attributes.
            user.billingAccounts?.forEach { account ->
                if (account != null) {
                    addNamedUserTag(
                        airship,
                        PushTag.CSS_ACCOUNT_NUMBER.value + account.accountReference
                    )
                    if (account.isSmallMediumEnterprise) {
                        addNamedUserTag(airship, PushTag.CSS_SME.value)
                    }
                    if (account.isHalfHourly) {
                        addNamedUserTag(airship, PushTag.CSS_HALFHOURLY.value)
                    }
                    if (account.isResSmartPayg) {
                        addNamedUserTag(airship, PushTag.CSS_SMARTPAYG.value)
                    }

                    // check the meter points to see if we are a dual fuel product
                    val electricityProduct = MeteredProductHelper.findElectricityProductByType(account)
                    val gasProduct = MeteredProductHelper.findGasProductByType(account)

                    // When both fuels are present the account counts as dual: css-dual is added
                    // instead of css-electricity and css-gas, and the same per-fuel attribute keys
                    // as the single-fuel path are written.
                    if (electricityProduct != null && gasProduct != null) {
                        addNamedUserTag(airship, PushTag.CSS_DUAL.value)

                        setNamedUserAttribute(
                            airship,
                            PushTag.CSS_PRODUCT_STATUS_ELECTRICITY.value,
                            productStatusLabel(electricityProduct.status)
                        )

                        setNamedUserAttribute(
                            airship,
                            PushTag.CSS_PRODUCT_STATUS_GAS.value,
                            productStatusLabel(gasProduct.status)
                        )

                        // When present, the account-level dualFuelRegistration supplies the
                        // milestones for both fuels, so both get the same registration status and
                        // dates. Otherwise each fuel uses its own product's preLiveDetails.
                        if (account.dualFuelRegistration != null) {
                            updateElectricityMilestones(airship, account.dualFuelRegistration)
                            updateGasMilestones(airship, account.dualFuelRegistration)
                        } else {
                            updateElectricityMilestones(airship, electricityProduct.preLiveDetails)
                            updateGasMilestones(airship, gasProduct.preLiveDetails)
                        }

                        // On a dual account the has-OMR tags are recomputed for both fuels, each
                        // either added or removed.
                        setHasOmrGas(airship, gasProduct)
                        setHasOmrElectricity(airship, electricityProduct)

                    } else {

                        // set electricity information

                        if (electricityProduct != null) {
                            // Single-fuel path: only the fuel that was found is written, and the
                            // other fuel's tag and attributes are left as they were.
                            addNamedUserTag(airship, PushTag.CSS_ELECTRICITY.value)

                            setNamedUserAttribute(
                                airship,
                                PushTag.CSS_PRODUCT_STATUS_ELECTRICITY.value,
                                productStatusLabel(electricityProduct.status)
                            )

                            // A product with null preLiveDetails removes the electricity
                            // registration status and every electricity milestone date attribute,
                            // since each value then comes out null.
                            updateElectricityMilestones(airship, electricityProduct.preLiveDetails)

                            setHasOmrElectricity(airship, electricityProduct)
                        }

                        // set gas information

                        if (gasProduct != null) {
                            // Mirrors the electricity block with the gas tag and the gas attribute
                            // keys.
                            addNamedUserTag(airship, PushTag.CSS_GAS.value)

                            setNamedUserAttribute(
                                airship,
                                PushTag.CSS_PRODUCT_STATUS_GAS.value,
                                productStatusLabel(gasProduct.status)
                            )

                            updateGasMilestones(airship, gasProduct.preLiveDetails)

                            setHasOmrGas(airship, gasProduct)
                        }
                    }
                }
            }
        }
    }

    /**
     * The body runs only while the stored flag is true. The flag defaults to true when absent and
     * is set to false by the first call. Example: a first run with the marketing tag present adds
     * the see tag, and a second call finds false and changes nothing.
     */
    fun migrateNotificationPreferences() {
        if (isFirstTimeLogin()) {
            if (isMarketingNotificationsEnabled()) {
                // Only an enabled state is copied; a missing marketing tag leaves the see tag as
                // it was.
                setSeeNotificationsEnabled(true)
            }

            // Cleared even when nothing was copied, so later calls skip the check.
            setFirstTimeLogin(false)
        }
    }

    /**
     * Written as a channel tag, so it is recorded even when no named user id is set.
     */
    fun startOnboarding() {
        addChannelTag(UAirship.shared(), PushTag.ONBOARDING_STARTED.value)
    }

    /**
     * Removing the started tag before adding the finished tag leaves only the finished onboarding
     * tag on the channel.
     */
    fun completeOnboarding() {
        removeTag(UAirship.shared(), PushTag.ONBOARDING_STARTED.value)
        addChannelTag(UAirship.shared(), PushTag.ONBOARDING_FINISHED.value)
    }

    /**
     * Offer started and offer served are kept mutually exclusive: each setter adds its own tag and
     * removes the other.
     */
    fun setTocOfferStarted() {
        val airship = UAirship.shared()
        addNamedUserTag(airship, PushTag.CSS_TOC_OFFER_STARTED.value)
        removeNamedUserTag(airship, PushTag.CSS_TOC_OFFER_SERVED.value)
    }

    fun setTocOfferServed() {
        val airship = UAirship.shared()
        addNamedUserTag(airship, PushTag.CSS_TOC_OFFER_SERVED.value)
        removeNamedUserTag(airship, PushTag.CSS_TOC_OFFER_STARTED.value)
    }

    /**
     * Writes five channel tags from one Date, so year, month and day all come from the same
     * instant. Month and day use "M" and "d" without leading zeros, so the third month appends
     * "3", not "03". Earlier version, year, month and day tags are not removed, so repeated
     * acceptance leaves one tag per distinct value.
     */
    fun setTermsAccepted() {
        val airship = UAirship.shared()
        val now = Date()
        addChannelTag(airship, PushTag.TERMS_AND_CONDITIONS_ACCEPTED.value)
        addChannelTag(
            airship,
            PushTag.TERMS_AND_CONDITIONS_ACCEPTED_VERSION.value + AppUtils.getAppVersionName(
                context
            )
        )
        addChannelTag(
            airship,
            PushTag.TERMS_AND_CONDITIONS_ACCEPTED_YEAR.value + yearFormat.format(now)
        )
        addChannelTag(
            airship,
            PushTag.TERMS_AND_CONDITIONS_ACCEPTED_MONTH.value + monthFormat.format(now)
        )
        addChannelTag(
            airship,
            PushTag.TERMS_AND_CONDITIONS_ACCEPTED_DAY.value + dayFormat.format(now)
        )
    }

    /**
     * Falls back to a channel tag when there is no named user id, because the named-user write
     * would otherwise be dropped; a tag written to the channel stays there and is not moved to the
     * named user later.
     */
    fun setRegistrationOpen() {
        val airship = UAirship.shared()
        val tagName = PushTag.REGISTRATION_OPEN
        if (isNamedUserSet(airship)) {
            addNamedUserTag(airship, tagName.value)
        } else {
            addChannelTag(airship, tagName.value)
        }
    }

    /**
     * Clears both outcome tags so that only started remains; setMeterReadResult then adds one
     * outcome without removing the started tag.
     */
    fun setMeterReadStarted() {
        val airship = UAirship.shared()
        addNamedUserTag(airship, PushTag.CSS_METERREAD_STARTED.value)
        removeNamedUserTag(airship, PushTag.CSS_METERREAD_COMPLETED.value)
        removeNamedUserTag(airship, PushTag.CSS_METERREAD_FAILED.value)
    }

    fun setMeterReadResult(result: Boolean) {
        val airship = UAirship.shared()
        if (result) {
            addNamedUserTag(airship, PushTag.CSS_METERREAD_COMPLETED.value)
        } else {
            addNamedUserTag(airship, PushTag.CSS_METERREAD_FAILED.value)
        }
    }

    /**
     * Same started-and-outcome pattern as the meter read methods, using the OMR tags.
     */
    fun setOmrStarted() {
        val airship = UAirship.shared()
        addNamedUserTag(airship, PushTag.CSS_OMR_STARTED.value)
        removeNamedUserTag(airship, PushTag.CSS_OMR_COMPLETED.value)
        removeNamedUserTag(airship, PushTag.CSS_OMR_FAILED.value)
    }

    fun setOmrResult(result: Boolean) {
        val airship = UAirship.shared()
        if (result) {
            addNamedUserTag(airship, PushTag.CSS_OMR_COMPLETED.value)
        } else {
            addNamedUserTag(airship, PushTag.CSS_OMR_FAILED.value)
        }
    }

    /**
     * true adds started and clears cancelled; false adds cancelled but leaves any started tag, so
     * a success followed by a failure leaves both tags present.
     */
    fun setPaymentResult(result: Boolean) {
        val airship = UAirship.shared()
        if (result) {
            addNamedUserTag(airship, PushTag.CSS_PAYMENT_STARTED.value)
            removeNamedUserTag(airship, PushTag.CSS_PAYMENT_CANCELLED.value)
        } else {
            addNamedUserTag(airship, PushTag.CSS_PAYMENT_CANCELLED.value)
        }
    }

    /**
     * Same add-and-clear pattern as setPaymentResult, using the top-up tags.
     */
    fun setTopupResult(result: Boolean) {
        val airship = UAirship.shared()
        if (result) {
            addNamedUserTag(airship, PushTag.CSS_TOPUP_STARTED.value)
            removeNamedUserTag(airship, PushTag.CSS_TOPUP_CANCELLED.value)
        } else {
            addNamedUserTag(airship, PushTag.CSS_TOPUP_CANCELLED.value)
        }
    }

    fun setVoucherResult(result: Boolean) {
        val airship = UAirship.shared()
        if (result) {
            addNamedUserTag(airship, PushTag.CSS_VOUCHER_VALIDATE.value)
            removeNamedUserTag(airship, PushTag.CSS_VOUCHER_REDEEMED.value)
        } else {
            addNamedUserTag(airship, PushTag.CSS_VOUCHER_REDEEMED.value)
        }
    }

    /**
     * A named-user tag set through setTagEnabled, so false removes it.
     */
    fun setPreFirstBill(enabled: Boolean) {
        val airship = UAirship.shared()
        setTagEnabled(airship, PushTag.CSS_PREFIRSTBILL.value, enabled)
    }

    fun setTrackerTag() {
        val airship = UAirship.shared()
        addNamedUserTag(airship, PushTag.CSS_TRACKER.value)
    }

    /**
     * A null payment type changes nothing. Each listed type turns its own tag on and the other
     * four off, which leaves exactly one payment-type tag when a named user id exists; with no id,
     * all five writes are dropped.
     */
    fun setPaymentType(paymentType: PaymentMethod?) {
        val airship = UAirship.shared()
        if (paymentType != null) {
            when (paymentType) {
                PaymentMethod.FIXED_DIRECT_DEBIT -> {
                    setTagEnabled(airship, PushTag.CSS_PAYMENT_TYPE_FDD.value, true)
                    setTagEnabled(airship, PushTag.CSS_PAYMENT_TYPE_VDD.value, false)
                    setTagEnabled(airship, PushTag.CSS_PAYMENT_TYPE_ONDEMAND.value, false)
                    setTagEnabled(airship, PushTag.CSS_PAYMENT_TYPE_PREPAYMENT.value, false)
                    setTagEnabled(airship, PushTag.CSS_PAYMENT_TYPE_UNKNOWN.value, false)
                }
                PaymentMethod.VARIABLE_DIRECT_DEBIT -> {
                    setTagEnabled(airship, PushTag.CSS_PAYMENT_TYPE_FDD.value, false)
                    setTagEnabled(airship, PushTag.CSS_PAYMENT_TYPE_VDD.value, true)
                    setTagEnabled(airship, PushTag.CSS_PAYMENT_TYPE_ONDEMAND.value, false)
                    setTagEnabled(airship, PushTag.CSS_PAYMENT_TYPE_PREPAYMENT.value, false)
                    setTagEnabled(airship, PushTag.CSS_PAYMENT_TYPE_UNKNOWN.value, false)
                }
                PaymentMethod.ON_DEMAND -> {
                    setTagEnabled(airship, PushTag.CSS_PAYMENT_TYPE_FDD.value, false)
                    setTagEnabled(airship, PushTag.CSS_PAYMENT_TYPE_VDD.value, false)
                    setTagEnabled(airship, PushTag.CSS_PAYMENT_TYPE_ONDEMAND.value, true)
                    setTagEnabled(airship, PushTag.CSS_PAYMENT_TYPE_PREPAYMENT.value, false)
                    setTagEnabled(airship, PushTag.CSS_PAYMENT_TYPE_UNKNOWN.value, false)
                }
                PaymentMethod.PRE_PAYMENT -> {
                    setTagEnabled(airship, PushTag.CSS_PAYMENT_TYPE_FDD.value, false)
                    setTagEnabled(airship, PushTag.CSS_PAYMENT_TYPE_VDD.value, false)
                    setTagEnabled(airship, PushTag.CSS_PAYMENT_TYPE_ONDEMAND.value, false)
                    setTagEnabled(airship, PushTag.CSS_PAYMENT_TYPE_PREPAYMENT.value, true)
                    setTagEnabled(airship, PushTag.CSS_PAYMENT_TYPE_UNKNOWN.value, false)
                }
                PaymentMethod.UNKNOWN -> {
                    setTagEnabled(airship, PushTag.CSS_PAYMENT_TYPE_FDD.value, false)
                    setTagEnabled(airship, PushTag.CSS_PAYMENT_TYPE_VDD.value, false)
                    setTagEnabled(airship, PushTag.CSS_PAYMENT_TYPE_ONDEMAND.value, false)
                    setTagEnabled(airship, PushTag.CSS_PAYMENT_TYPE_PREPAYMENT.value, false)
                    setTagEnabled(airship, PushTag.CSS_PAYMENT_TYPE_UNKNOWN.value, true)
                }
                else -> {
                }
            }
        }
    }

    /**
     * The post-switch login tags are only ever added; nothing in this class removes them.
     */
    fun setPostSwitchLoginElectricity() {
        val airship = UAirship.shared()
        addNamedUserTag(airship, PushTag.CSS_POST_SWITCH_LOGIN_ELECTRICITY.value)
    }

    fun setPostSwitchLoginGas() {
        val airship = UAirship.shared()
        addNamedUserTag(airship, PushTag.CSS_POST_SWITCH_LOGIN_GAS.value)
    }

    fun setPostSwitchLoginDual() {
        val airship = UAirship.shared()
        addNamedUserTag(airship, PushTag.CSS_POST_SWITCH_LOGIN_DUAL.value)
    }

    /**
     * For each contact-detail change (email, secondary email, mobile, phone), the started and
     * completed tags are mutually exclusive, and the matching clear method removes both.
     */
    fun setEmailChangeStarted() {
        val airship = UAirship.shared()
        addNamedUserTag(airship, PushTag.CSS_EMAIL_CHANGE_STARTED.value)
        removeNamedUserTag(airship, PushTag.CSS_EMAIL_CHANGE_COMPLETED.value)
    }

    fun setEmailChangeCompleted() {
        val airship = UAirship.shared()
        addNamedUserTag(airship, PushTag.CSS_EMAIL_CHANGE_COMPLETED.value)
        removeNamedUserTag(airship, PushTag.CSS_EMAIL_CHANGE_STARTED.value)
    }

    fun clearEmailChangeTags() {
        val airship = UAirship.shared()
        removeNamedUserTag(airship, PushTag.CSS_EMAIL_CHANGE_STARTED.value)
        removeNamedUserTag(airship, PushTag.CSS_EMAIL_CHANGE_COMPLETED.value)
    }

    fun setSecondaryEmailChangeStarted() {
        val airship = UAirship.shared()
        addNamedUserTag(airship, PushTag.CSS_SECONDARY_EMAIL_CHANGE_STARTED.value)
        removeNamedUserTag(airship, PushTag.CSS_SECONDARY_EMAIL_CHANGE_COMPLETED.value)
    }

    fun setSecondaryEmailChangeCompleted() {
        val airship = UAirship.shared()
        addNamedUserTag(airship, PushTag.CSS_SECONDARY_EMAIL_CHANGE_COMPLETED.value)
        removeNamedUserTag(airship, PushTag.CSS_SECONDARY_EMAIL_CHANGE_STARTED.value)
    }

    fun clearSecondaryEmailChangeTags() {
        val airship = UAirship.shared()
        removeNamedUserTag(airship, PushTag.CSS_SECONDARY_EMAIL_CHANGE_STARTED.value)
        removeNamedUserTag(airship, PushTag.CSS_SECONDARY_EMAIL_CHANGE_COMPLETED.value)
    }

    fun setMobileChangeStarted() {
        val airship = UAirship.shared()
        addNamedUserTag(airship, PushTag.CSS_MOBILE_CHANGE_STARTED.value)
        removeNamedUserTag(airship, PushTag.CSS_MOBILE_CHANGE_COMPLETED.value)
    }

    fun setMobileChangeCompleted() {
        val airship = UAirship.shared()
        addNamedUserTag(airship, PushTag.CSS_MOBILE_CHANGE_COMPLETED.value)
        removeNamedUserTag(airship, PushTag.CSS_MOBILE_CHANGE_STARTED.value)
    }

    fun clearMobileChangeTags() {
        val airship = UAirship.shared()
        removeNamedUserTag(airship, PushTag.CSS_MOBILE_CHANGE_STARTED.value)
        removeNamedUserTag(airship, PushTag.CSS_MOBILE_CHANGE_COMPLETED.value)
    }

    fun setPhoneChangeStarted() {
        val airship = UAirship.shared()
        addNamedUserTag(airship, PushTag.CSS_PHONE_CHANGE_STARTED.value)
        removeNamedUserTag(airship, PushTag.CSS_PHONE_CHANGE_COMPLETED.value)
    }

    fun setPhoneChangeCompleted() {
        val airship = UAirship.shared()
        addNamedUserTag(airship, PushTag.CSS_PHONE_CHANGE_COMPLETED.value)
        removeNamedUserTag(airship, PushTag.CSS_PHONE_CHANGE_STARTED.value)
    }

    fun clearPhoneChangeTags() {
        val airship = UAirship.shared()
        removeNamedUserTag(airship, PushTag.CSS_PHONE_CHANGE_STARTED.value)
        removeNamedUserTag(airship, PushTag.CSS_PHONE_CHANGE_COMPLETED.value)
    }

    /**
     * Channel tags: after the call exactly one of push-notifications-yes and push-notifications-no
     * is on the channel. Example: enabled=false adds push-notifications-no and removes
     * push-notifications-yes.
     */
    fun setPushNotificationsEnabled(enabled: Boolean) {
        val tagName =
            if (enabled) PushTag.PUSH_NOTIFICATIONS_YES else PushTag.PUSH_NOTIFICATIONS_NO
        val oppositeTagName =
            if (enabled) PushTag.PUSH_NOTIFICATIONS_NO else PushTag.PUSH_NOTIFICATIONS_YES
        val airship = UAirship.shared()
        addChannelTag(airship, tagName.value)
        removeTag(airship, oppositeTagName.value)
    }

    /**
     * Each of the three balance setters writes all three named-user tags, leaving exactly one of
     * requested, completed and failed.
     */
    fun setSpaygBalanceRequested() {
        val airship = UAirship.shared()
        setTagEnabled(airship, PushTag.CSS_SPAYG_ACCOUNT_BALANCE_REQUESTED.value, true)
        setTagEnabled(airship, PushTag.CSS_SPAYG_ACCOUNT_BALANCE_COMPLETED.value, false)
        setTagEnabled(airship, PushTag.CSS_SPAYG_ACCOUNT_BALANCE_FAILED.value, false)
    }

    fun setSpaygBalanceFailed() {
        val airship = UAirship.shared()
        setTagEnabled(airship, PushTag.CSS_SPAYG_ACCOUNT_BALANCE_REQUESTED.value, false)
        setTagEnabled(airship, PushTag.CSS_SPAYG_ACCOUNT_BALANCE_COMPLETED.value, false)
        setTagEnabled(airship, PushTag.CSS_SPAYG_ACCOUNT_BALANCE_FAILED.value, true)
    }

    fun setSpaygBalanceCompleted() {
        val airship = UAirship.shared()
        setTagEnabled(airship, PushTag.CSS_SPAYG_ACCOUNT_BALANCE_REQUESTED.value, false)
        setTagEnabled(airship, PushTag.CSS_SPAYG_ACCOUNT_BALANCE_COMPLETED.value, true)
        setTagEnabled(airship, PushTag.CSS_SPAYG_ACCOUNT_BALANCE_FAILED.value, false)
    }

    /**
     * A named-user tag, so the change is dropped if no named user id is set at the time of the
     * call.
     */
    fun setSmartPaygBalanceLoaded(isBalanceLoaded: Boolean) {
        if (isBalanceLoaded) {
            val airship = UAirship.shared()
            addNamedUserTag(airship, PushTag.SMARTPAYG_BALANCE_LOADED.value)
        } else {
            val airship = UAirship.shared()
            removeNamedUserTag(airship, PushTag.SMARTPAYG_BALANCE_LOADED.value)
        }
    }

    /**
     * isInProgress wins when both flags are true. The completed branch also removes the
     * in-progress tag, while the in-progress branch leaves any completed tag. Both flags false
     * writes nothing.
     */
    fun setAccountMigrationState(isInProgress: Boolean, isCompleted: Boolean) {
        val airship = UAirship.shared()
        if (isInProgress) {
            addNamedUserTag(airship, PushTag.CSS_ACCOUNT_MIGRATION_IN_PROGRESS.value)
        } else if (isCompleted) {
            addNamedUserTag(airship, PushTag.CSS_ACCOUNT_MIGRATION_COMPLETED.value)
            removeNamedUserTag(airship, PushTag.CSS_ACCOUNT_MIGRATION_IN_PROGRESS.value)
        }
    }

    /**
     * A null or unlisted status gives null, which sends setNamedUserAttribute to its
     * removeAttribute(key) branch instead of writing a value.
     */
    private fun productStatusLabel(productStatus: ProductStatus?): String? {
        // Example: ProductStatus.LIVE gives "Live", which is written as the value of the fuel's
        // product status attribute.
        return when (productStatus) {
            ProductStatus.REGISTRATION -> StatusLabel.PRODUCT_STATUS_REGISTRATION.value
            ProductStatus.LIVE -> StatusLabel.PRODUCT_STATUS_LIVE.value
            ProductStatus.ENDED -> StatusLabel.PRODUCT_STATUS_ENDED.value
            ProductStatus.CANCELLED -> StatusLabel.PRODUCT_STATUS_CANCELLED.value
            else -> null
        }
    }

    /**
     * Same null rule as productStatusLabel: a null or unlisted status removes the registration
     * status attribute. Example: STEP_TWO gives "StepTwo".
     */
    private fun registrationStatusLabel(registrationStatus: RegistrationStatus?): String? {
        return when (registrationStatus) {
            RegistrationStatus.STEP_ONE -> StatusLabel.REGISTRATION_STATUS_STEP_ONE.value
            RegistrationStatus.STEP_TWO -> StatusLabel.REGISTRATION_STATUS_STEP_TWO.value
            RegistrationStatus.STEP_THREE -> StatusLabel.REGISTRATION_STATUS_STEP_THREE.value
            RegistrationStatus.OBJECTION -> StatusLabel.REGISTRATION_STATUS_OBJECTION.value
            RegistrationStatus.REJECTION -> StatusLabel.REGISTRATION_STATUS_REJECTION.value
            RegistrationStatus.WITHDRAWAL -> StatusLabel.REGISTRATION_STATUS_WITHDRAWAL.value
            else -> null
        }
    }

    /**
     * Only the Date from parseJsonDate's result is kept. A null result stays null and sends
     * setNamedUserDateAttribute to its removeAttribute(key) branch.
     */
    private fun parseDate(date: String?): Date? {
        return MeteredProductHelper.parseJsonDate(date)?.time
    }

    /**
     * Values ending in a hyphen are prefixes that callers complete with a suffix such as a
     * customer id, account reference, app version or date part. Values with underscores are used
     * as named-user attribute keys; the others are tag names.
     */
    enum class PushTag(val value: String) {
        SERVICE_NOTIFICATIONS_ENABLED("service-notifications-enabled"),
        MARKETING_NOTIFICATIONS_ENABLED("marketing-notifications-enabled"),
        EON_SEE_NOTIFICATIONS_ENABLED("eonsee-notification-marketing-enabled"),
        TERMS_AND_CONDITIONS_ACCEPTED("terms-and-conditions-accepted"),
        TERMS_AND_CONDITIONS_ACCEPTED_VERSION("terms-and-conditions-accepted-"),
        TERMS_AND_CONDITIONS_ACCEPTED_YEAR("terms-and-conditions-accepted-year-"),
        TERMS_AND_CONDITIONS_ACCEPTED_MONTH("terms-and-conditions-accepted-month-"),
        TERMS_AND_CONDITIONS_ACCEPTED_DAY("terms-and-conditions-accepted-day-"),
        CSS_LOGGED_IN("css-logged-in"),
        CSS_CUSTOMER_ID("css-customer-id-"),
        CSS_ACCOUNT_NUMBER("css-account-number-"),
        CSS_SME("css-sme"),
        CSS_HALFHOURLY("css-halfhourly"),
        CSS_SMARTPAYG("css-smartpayg"),
        CSS_GAS("css-gas"),
        CSS_ELECTRICITY("css-electricity"),
        CSS_DUAL("css-dual"),
        REGISTRATION_OPEN("registration-open"),
        CSS_METERREAD_STARTED("css-meterread-started"),
        CSS_METERREAD_COMPLETED("css-meterread-completed"),
        CSS_METERREAD_FAILED("css-meterread-failed"),
        CSS_OMR_STARTED("css-omr-started"),
        CSS_OMR_COMPLETED("css-omr-completed"),
        CSS_OMR_FAILED("css-omr-failed"),
        CSS_PAYMENT_STARTED("css-payment-started"),
        CSS_PAYMENT_CANCELLED("css-payment-canceled"),
        CSS_TOPUP_STARTED("css-topup-started"),
        CSS_TOPUP_CANCELLED("css-topup-canceled"),
        CSS_VOUCHER_VALIDATE("css-voucher-validated"),
        CSS_VOUCHER_REDEEMED("css-voucher-redeemed"),
        CSS_TRACKER("css-tracker"),
        CSS_PREFIRSTBILL("css-prefirstbill"),
        CSS_PAYMENT_TYPE_VDD("css-vdd"),
        CSS_PAYMENT_TYPE_FDD("css-fdd"),
        CSS_PAYMENT_TYPE_ONDEMAND("css-ondemand"),
        CSS_PAYMENT_TYPE_PREPAYMENT("css-prepayment"),
        CSS_PAYMENT_TYPE_UNKNOWN("ccs-payment-type-unknown"),
        CSS_SPAYG_ACCOUNT_BALANCE_REQUESTED("css-account-balance-requested"),
        CSS_SPAYG_ACCOUNT_BALANCE_FAILED("css-account-balance-failed"),
        CSS_SPAYG_ACCOUNT_BALANCE_COMPLETED("css-account-balance-completed"),
        CSS_MOBILE_CHANGE_STARTED("css-mobilechange-started"),
        CSS_MOBILE_CHANGE_COMPLETED("css-mobdilechange-completed"),
        CSS_EMAIL_CHANGE_STARTED("css-emailchange-started"),
        CSS_EMAIL_CHANGE_COMPLETED("css-emailchange-completed"),
        CSS_SECONDARY_EMAIL_CHANGE_STARTED("css-secondaryemailchange-started"),
        CSS_SECONDARY_EMAIL_CHANGE_COMPLETED("css-secondaryemailchange-completed"),
        CSS_PHONE_CHANGE_STARTED("css-phonechange-started"),
        CSS_PHONE_CHANGE_COMPLETED("css-phonechange-completed"),
        CSS_TOC_OFFER_SERVED("css-tcooffer-served"),
        CSS_TOC_OFFER_STARTED("css-tcooffer-started"),
        CSS_PRODUCT_STATUS_ELECTRICITY("css_productstatus_electricity"),
        CSS_PRODUCT_STATUS_GAS("css_productstatus_gas"),
        CSS_PRODUCT_REGISTRATION_STATUS_GAS("css_registrationstatus_gas"),
        CSS_PRODUCT_REGISTRATION_STATUS_ELECTRICITY("css_registrationstatus_electricity"),
        CSS_PRODUCT_REGISTRATION_START_DATE_GAS("css_registrationstartdate_gas"),
        CSS_PRODUCT_REGISTRATION_START_DATE_ELECTRICITY("css_registrationstartdate_electricity"),
        CSS_PRODUCT_OMR_WINDOW_START_DATE_GAS("css_omrwindowstartdate_gas"),
        CSS_PRODUCT_OMR_WINDOW_START_DATE_ELECTRICITY("css_omrwindowstartdate_electricity"),
        CSS_PRODUCT_OMR_WINDOW_END_DATE_GAS("css_omrwindowenddate_gas"),
        CSS_PRODUCT_OMR_WINDOW_END_DATE_ELECTRICITY("css_omrwindowenddate_electricity"),
        CSS_PRODUCT_COOLING_OFF_DATE_GAS("css_coolingoffdate_gas"),
        CSS_PRODUCT_COOLING_OFF_DATE_ELECTRICITY("css_coolingoffdate_electricity"),
        CSS_PRODUCT_SUPPLY_START_DATE_GAS("css_supplystartdate_gas"),
        CSS_PRODUCT_SUPPLY_START_DATE_ELECTRICITY("css_supplystartdate_electricity"),
        CSS_PRODUCT_HAS_OMR_GAS("css-hasOMR-gas"),
        CSS_PRODUCT_HAS_OMR_ELECTRICITY("css-hasOMR-electricity"),
        CSS_POST_SWITCH_LOGIN_DUAL("css-post-switch-login-dual"),
        CSS_POST_SWITCH_LOGIN_ELECTRICITY("css-post-switch-login-elec"),
        CSS_POST_SWITCH_LOGIN_GAS("css-post-switch-login-gas"),
        CSS_ACCOUNT_MIGRATION_IN_PROGRESS("css-inmigration"),
        CSS_ACCOUNT_MIGRATION_COMPLETED("css-migrationcompleted"),
        ONBOARDING_STARTED("onboarding-started"),
        ONBOARDING_FINISHED("onboarding-finished"),
        SMARTPAYG_BALANCE_LOADED("smartpayg-balance-loaded"),
        PUSH_NOTIFICATIONS_YES("push-notifications-yes"),
        PUSH_NOTIFICATIONS_NO("push-notifications-no")
    }

    /**
     * String values written as named-user attribute values by productStatusLabel and
     * registrationStatusLabel.
     */
    enum class StatusLabel(val value: String) {
        PRODUCT_STATUS_REGISTRATION("Registration"),
        PRODUCT_STATUS_CANCELLED("Cancelled"),
        PRODUCT_STATUS_LIVE("Live"),
        PRODUCT_STATUS_ENDED("Ended"),
        REGISTRATION_STATUS_STEP_ONE("StepOne"),
        REGISTRATION_STATUS_STEP_TWO("StepTwo"),
        REGISTRATION_STATUS_STEP_THREE("StepThree"),
        REGISTRATION_STATUS_OBJECTION("Objection"),
        REGISTRATION_STATUS_REJECTION("Rejection"),
        REGISTRATION_STATUS_WITHDRAWAL("Withdrawal")
    }

    /**
     * Edits and applies the channel tags on every call, with no named user id check.
     */
    private fun addChannelTag(airship: UAirship, tag: String) {
        val tagEditor = airship.channel.editTags()
        tagEditor.addTag(tag)
        tagEditor.apply()
    }

    /**
     * Named-user tags go in the "named-user" group. They are dropped, not queued, while
     * namedUser?.id is null, so calls made then have no lasting effect.
     */
    private fun addNamedUserTag(airship: UAirship, tag: String) {
        if (airship.namedUser?.id != null) {
            val tagEditor = airship.namedUser.editTagGroups()
            tagEditor.addTag("named-user", tag)
            tagEditor.apply()
        }
    }

    /**
     * Same id guard as addNamedUserTag, so removals made while there is no id also have no effect.
     */
    private fun removeNamedUserTag(airship: UAirship, tag: String) {
        if (airship.namedUser?.id != null) {
            val tagEditor = airship.namedUser.editTagGroups()
            tagEditor.removeTag("named-user", tag)
            tagEditor.apply()
        }
    }

    /**
     * Channel counterpart of removeNamedUserTag; unlike the named-user helpers it has no id guard.
     */
    private fun removeTag(airship: UAirship, tag: String) {
        val tagEditor = airship.channel.editTags()
        tagEditor.removeTag(tag)
        tagEditor.apply()
    }

    /**
     * Same id check the named-user helpers use; setRegistrationOpen relies on it to choose between
     * a named-user tag and a channel tag.
     */
    private fun isNamedUserSet(airship: UAirship): Boolean {
        return airship.namedUser?.id != null
    }

    /**
     * Checks channel tags only, so a tag written to the named-user group is not found here.
     */
    private fun hasChannelTag(airship: UAirship, tag: String): Boolean {
        return airship.channel.tags.contains(tag)
    }

    /**
     * A null customerId changes nothing. If the existing id differs ignoring case, setId(null) is
     * called before setId(customerId); a difference only in case skips the setId(null) step.
     */
    private fun updateCustomerId(airship: UAirship, customerId: String?) {
        if (customerId != null) {
            val existingCustomerId = airship.namedUser.id
            if (existingCustomerId != null &&
                !existingCustomerId.equals(customerId, ignoreCase = true)
            ) {
                airship.namedUser.setId(null)
            }
            // Called even when the stored id already matches, so the id is set again on every sync
            // that has a customer id.
            airship.namedUser.setId(customerId)
        }
    }

    /**
     * Writes six electricity attributes in one pass: the registration status label and five
     * milestone dates. A null preLiveDetails or null milestoneDates makes every value null, so all
     * six attributes are removed.
     */
    private fun updateElectricityMilestones(
        airship: UAirship,
        preLiveDetails: PreLiveDetails?
    ) {
        setNamedUserAttribute(
            airship,
            PushTag.CSS_PRODUCT_REGISTRATION_STATUS_ELECTRICITY.value,
            registrationStatusLabel(preLiveDetails?.registrationStatus)
        )
        setNamedUserDateAttribute(
            airship,
            PushTag.CSS_PRODUCT_REGISTRATION_START_DATE_ELECTRICITY.value,
            parseDate(preLiveDetails?.milestoneDates?.registrationStartDate)
        )
        setNamedUserDateAttribute(
            airship,
            PushTag.CSS_PRODUCT_SUPPLY_START_DATE_ELECTRICITY.value,
            parseDate(preLiveDetails?.milestoneDates?.supplyStartDate)
        )
        setNamedUserDateAttribute(
            airship,
            PushTag.CSS_PRODUCT_OMR_WINDOW_START_DATE_ELECTRICITY.value,
            parseDate(preLiveDetails?.milestoneDates?.omrWindowStartDate)
        )
        setNamedUserDateAttribute(
            airship,
            PushTag.CSS_PRODUCT_OMR_WINDOW_END_DATE_ELECTRICITY.value,
            parseDate(preLiveDetails?.milestoneDates?.omrWindowEndDate)
        )
        setNamedUserDateAttribute(
            airship,
            PushTag.CSS_PRODUCT_COOLING_OFF_DATE_ELECTRICITY.value,
            parseDate(preLiveDetails?.milestoneDates?.endOfCoolingOff)
        )
    }

    /**
     * Gas counterpart of updateElectricityMilestones with the gas attribute keys; the same null
     * rules apply.
     */
    private fun updateGasMilestones(
        airship: UAirship,
        preLiveDetails: PreLiveDetails?
    ) {
        setNamedUserAttribute(
            airship,
            PushTag.CSS_PRODUCT_REGISTRATION_STATUS_GAS.value,
            registrationStatusLabel(preLiveDetails?.registrationStatus)
        )
        setNamedUserDateAttribute(
            airship,
            PushTag.CSS_PRODUCT_REGISTRATION_START_DATE_GAS.value,
            parseDate(preLiveDetails?.milestoneDates?.registrationStartDate)
        )
        setNamedUserDateAttribute(
            airship,
            PushTag.CSS_PRODUCT_SUPPLY_START_DATE_GAS.value,
            parseDate(preLiveDetails?.milestoneDates?.supplyStartDate)
        )
        setNamedUserDateAttribute(
            airship,
            PushTag.CSS_PRODUCT_OMR_WINDOW_START_DATE_GAS.value,
            parseDate(preLiveDetails?.milestoneDates?.omrWindowStartDate)
        )
        setNamedUserDateAttribute(
            airship,
            PushTag.CSS_PRODUCT_OMR_WINDOW_END_DATE_GAS.value,
            parseDate(preLiveDetails?.milestoneDates?.omrWindowEndDate)
        )
        setNamedUserDateAttribute(
            airship,
            PushTag.CSS_PRODUCT_COOLING_OFF_DATE_GAS.value,
            parseDate(preLiveDetails?.milestoneDates?.endOfCoolingOff)
        )
    }

    /**
     * A null product compares unequal to REGISTRATION, so it counts as not registering.
     */
    private fun isProductRegistering(product: MeteredProduct?): Boolean {
        return product?.status == ProductStatus.REGISTRATION
    }

    /**
     * The gas has-OMR tag is kept only while the product is in REGISTRATION status with hasOmr
     * true. Any other case removes it, including a null product or a LIVE product with hasOmr
     * true.
     */
    private fun setHasOmrGas(airship: UAirship, gasProduct: MeteredProduct?) {
        if (isProductRegistering(gasProduct) && gasProduct?.hasOmr == true) {
            addNamedUserTag(airship, PushTag.CSS_PRODUCT_HAS_OMR_GAS.value)
        } else {
            removeNamedUserTag(airship, PushTag.CSS_PRODUCT_HAS_OMR_GAS.value)
        }
    }

    /**
     * Electricity counterpart of setHasOmrGas with the same rule.
     */
    private fun setHasOmrElectricity(airship: UAirship, product: MeteredProduct?) {
        if (isProductRegistering(product) && product?.hasOmr == true) {
            addNamedUserTag(airship, PushTag.CSS_PRODUCT_HAS_OMR_ELECTRICITY.value)
        } else {
            removeNamedUserTag(airship, PushTag.CSS_PRODUCT_HAS_OMR_ELECTRICITY.value)
        }
    }

    /**
     * Writes nothing while namedUser?.id is null. A null value calls removeAttribute(key) instead
     * of setAttribute(key, value); both paths finish with apply().
     */
    private fun setNamedUserAttribute(airship: UAirship, key: String, value: String?) {
        if (airship.namedUser?.id != null) {
            if (value != null) {
                val attributeEditor = airship.namedUser.editAttributes()
                attributeEditor.setAttribute(key, value)
                attributeEditor.apply()
            } else {
                val attributeEditor = airship.namedUser.editAttributes()
                attributeEditor.removeAttribute(key)
                attributeEditor.apply()
            }
        }
    }

    /**
     * Same id guard and null handling as setNamedUserAttribute, but writes a Date value.
     */
    private fun setNamedUserDateAttribute(airship: UAirship, key: String, date: Date?) {
        if (airship.namedUser?.id != null) {
            if (date != null) {
                val attributeEditor = airship.namedUser.editAttributes()
                attributeEditor.setAttribute(key, date)
                attributeEditor.apply()
            } else {
                val attributeEditor = airship.namedUser.editAttributes()
                attributeEditor.removeAttribute(key)
                attributeEditor.apply()
            }
        }
    }

    /**
     * A missing key reads as true, so preferences without the flag count as a first login.
     */
    private fun isFirstTimeLogin(): Boolean {
        return context.getSharedPreferences(PERSISTENCE_KEY, Context.MODE_PRIVATE)
            .getBoolean(FIRST_TIME_LOGIN, true)
    }

    /**
     * SharedPreferences.apply() updates the in-memory value at once and writes to disk in the
     * background, so a following isFirstTimeLogin() call already sees the new value.
     */
    private fun setFirstTimeLogin(isFirstTimeLogin: Boolean) {
        context
            .getSharedPreferences(PERSISTENCE_KEY, Context.MODE_PRIVATE)
            .edit()
            .putBoolean(FIRST_TIME_LOGIN, isFirstTimeLogin)
            .apply()
    }

    /**
     * Undoes the pause set in initialize so held in-app messages can display, then tracks custom
     * events whose names match the triggers added by the schedule extender.
     */
    fun reportMessageDisplayed(messageIsPublic: Boolean) {
        InAppAutomation.shared().setPaused(false)
        if (messageIsPublic) {
            com.urbanairship.analytics.CustomEvent.Builder("display_private_message").build().track()
        }
        com.urbanairship.analytics.CustomEvent.Builder("display_public_message").build().track()
    }

    companion object {
        /**
         * Name of the SharedPreferences file that holds the first-login flag.
         */
        private const val PERSISTENCE_KEY = "res_shared_pref"
        private const val FIRST_TIME_LOGIN = "is_first_time_login"

        /**
         * The formatters set no time zone, so the device default applies; Locale.ENGLISH fixes the
         * output format regardless of the device locale.
         */
        private val yearFormat = SimpleDateFormat("yyyy", Locale.ENGLISH)
        private val monthFormat = SimpleDateFormat("M", Locale.ENGLISH)
        private val dayFormat = SimpleDateFormat("d", Locale.ENGLISH)
    }
}
