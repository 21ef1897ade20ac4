/*
 * Drives the settings screen: push notification switches, a biometric login switch, low-balance
 * alert thresholds for smart pay-as-you-go accounts, and editable contact details. After injection
 * in onCreate, onViewCreated calls setupViews, which wires the listeners. Depending on the
 * session, setupViews then starts loadAlertSettings or goes straight to the contact details. Each
 * request runs on the io scheduler, is kept in disposables, and delivers its result on the main
 * thread to a bind method or an error handler. The alert rows built from the loaded settings are
 * kept in fields, so sendAlertSettingsUpdate can read their selections when Apply is pressed.
 * Contact rows report edits back through AlertListener, and each successful contact save reloads
 * the details from the server.
 */
package com.renvolio.energy.alerts

import android.annotation.TargetApi
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.core.app.NotificationManagerCompat
import com.renvolio.energy.alerts.widget.AlertManagerRow
import com.renvolio.energy.analytics.Tracker
import com.renvolio.energy.authentication.InputValidator
import com.renvolio.energy.common.AlertDialogFragment2.AlertDialogBuilder
import com.renvolio.energy.common.AlertDialogFragment2.AlertDialogListener
import com.renvolio.energy.common.AlertDialogFragment2.DialogButton
import com.renvolio.energy.common.AuthenticationProvider
import com.renvolio.energy.common.BaseFragment
import com.renvolio.energy.common.SessionManager
import com.renvolio.energy.common.UserSession
import com.renvolio.energy.data.DataSource
import com.renvolio.energy.data.KeyStore
import com.renvolio.energy.data.model.contactdetails.ContactDetails
import com.renvolio.energy.data.model.paygalertsettings.GetPaygProductAlertSettingsRequest
import com.renvolio.energy.data.model.paygalertsettings.GetPaygProductAlertSettingsResponse
import com.renvolio.energy.data.model.paygalertsettings.PaygUpdateAlertSettingsRequest
import com.renvolio.energy.data.model.paygalertsettings.PaygUpdateAlertSettingsResponse
import com.renvolio.energy.format.TextSpanKt.setUnderline
import com.renvolio.energy.misc.AccountInfoHelper
import com.renvolio.energy.navigation.NavigationDestination
import com.renvolio.energy.pushnotifications.PushNotificationManager
import com.renvolio.energy.util.AppUtils
import com.renvolio.energy.util.Flag
import com.grppl.android.shell.CMBeon2.R
import com.jakewharton.retrofit2.adapter.rxjava2.HttpException
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_alerts_settings.*
import org.jetbrains.anko.sdk27.coroutines.onClick

/**
 * Acts as the AlertListener for the four contact rows, so their edit, cancel and submit events
 * come back to onContactTypeSelected, onContactValueChanged and onContactValueValidated.
 */
class AlertsSettingsFragment : BaseFragment(), AlertListener {

    /**
     * Supplies the four network calls used here: get and update of alert settings, and get and
     * update of contact details. Each returns a stream that is subscribed into disposables.
     */
    @Inject
    lateinit var dataSource: DataSource

    /**
     * Stores the switch preferences for service and marketing notifications and for the
     * residential-only notification row. It also records the start, cancel and completion of each
     * contact change.
     */
    @Inject
    lateinit var pushNotificationsManager: PushNotificationManager

    /**
     * Provides the customer reference, account number, billing account and user details for every
     * request. It also answers the migration and account-type checks that decide which sections
     * load.
     */
    @Inject
    lateinit var sessionManager: UserSession

    @Inject
    lateinit var commonHelper: SessionManager

    /**
     * Derives the electricity and gas base ids from the current billing account, for both the load
     * request and the update request.
     */
    @Inject
    lateinit var modelUtils: AccountInfoHelper

    /**
     * Holds the biometric preference behind the biometric switch. Turning that switch off also
     * clears the kept login here.
     */
    @Inject
    lateinit var keyStore: KeyStore

    @Inject
    lateinit var tracker: Tracker

    /**
     * When this flag reports disabled, setupViews shows the debug and components entries.
     */
    @Inject
    lateinit var isProductionBuild: Flag

    /**
     * Assigned in onAttach from the host activity. setupViews asks it whether biometric
     * authentication is possible before showing the biometric switch.
     */
    private lateinit var biometricsProvider: AuthenticationProvider

    /**
     * Set only for the fuels that bindAlertSettings chose to show. A null row means
     * sendAlertSettingsUpdate sends null as that fuel's low-balance alert.
     */
    private var electricityLowBalanceRow: AlertManagerRow? = null
    private var gasLowBalanceRow: AlertManagerRow? = null
    /**
     * Read in sendAlertSettingsUpdate. While a row is null, the matching top-up reminder is sent
     * as null.
     */
    private var electricityTopUpRow: AlertManagerRow? = null
    private var gasTopUpRow: AlertManagerRow? = null

    /**
     * Both are created in setupViews before any load starts. They map between the labels shown in
     * the rows and the keys sent to the server. bindAlertSettings and sendAlertSettingsUpdate
     * dereference them with !!, so those methods must run only after setupViews.
     */
    private var thresholdOptions: AlertDaysMap? = null
    private var alertOptions: AmountOptions? = null


    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        // The host activity must implement AuthenticationProvider; otherwise this cast throws
        // ClassCastException as soon as the fragment attaches.
        biometricsProvider = activity as AuthenticationProvider
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection happens here, before the view exists, so every @Inject field is ready when
        // onViewCreated calls setupViews.
        app.appComponent.inject(this)
        setHasOptionsMenu(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_alerts_settings, container, false)
    }

    override fun onPause() {
        // Hides any loading indicator when the screen pauses, even while a request is still in
        // flight.
        hideLoading()
        super.onPause()
    }

    /**
     * Restores the toolbar and title each time the screen returns. It also rechecks the
     * notification permission, which the user may have changed in the system screen opened by
     * openNotificationSettings.
     */
    override fun onResume() {
        super.onResume()
        activityCallbacks.resetNavigation()
        activityCallbacks.setHomeButton(false, null)
        activityCallbacks.showToolbar()
        activityCallbacks.showTitle(getString(R.string.navigation_settings))
        activityCallbacks.refreshToolbar()
        updatePushNotificationsVisibility()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    /**
     * This makes sure the push notifications settings are shown on
     * the screen only when they are enabled.
     */
    private fun updatePushNotificationsVisibility() {
        // if notifications are disabled the options are hidden and a prompt to enable them is shown
        if (NotificationManagerCompat.from(requireContext()).areNotificationsEnabled()) {
            fragment_alerts_settings_push_notifications_options.visibility = View.VISIBLE
            fragment_alerts_settings_push_notifications_enable.visibility = View.GONE
        } else {
            fragment_alerts_settings_push_notifications_options.visibility = View.GONE
            fragment_alerts_settings_push_notifications_enable.visibility = View.VISIBLE
        }
    }

    /**
     * Applies the state for accounts without servicing consent: the alert area is covered by the
     * disable effect, Apply is disabled, and the consent link and info text are shown. Each
     * property is written only when it differs from its target value.
     */
    private fun showServicingDisabled() {
        fragment_alerts_settings_disable_servicing_content.bringEffectToFront()
        if (fragment_alerts_settings_servicing_disable_content_link.visibility != View.VISIBLE) {
            fragment_alerts_settings_servicing_disable_content_link.visibility = View.VISIBLE
        }
        if (fragment_alerts_settings_apply_changes.isEnabled) {
            fragment_alerts_settings_apply_changes.isEnabled = false
        }
        if (fragment_alerts_settings_info_enable_servicing.visibility != View.VISIBLE) {
            fragment_alerts_settings_info_enable_servicing.visibility = View.VISIBLE
        }
    }

    /**
     * The inverse of showServicingDisabled. setupViews calls it first, so the screen starts in the
     * consented state until bindAlertSettings reports no consent.
     */
    private fun showServicingEnabled() {
        fragment_alerts_settings_disable_servicing_content.bringHostedViewToFront()

        if (fragment_alerts_settings_servicing_disable_content_link.visibility != View.GONE) {
            fragment_alerts_settings_servicing_disable_content_link.visibility = View.GONE
        }
        if (!fragment_alerts_settings_apply_changes.isEnabled) {
            fragment_alerts_settings_apply_changes.isEnabled = true
        }

        if (fragment_alerts_settings_info_enable_servicing.visibility != View.GONE) {
            fragment_alerts_settings_info_enable_servicing.visibility = View.GONE
        }
    }

    /**
     * For a migrating account the contact section is hidden and no request is made. Otherwise the
     * section is shown and loadContactDetails fetches its contents.
     */
    private fun updateContactDetailsVisibility() {
        if (sessionManager.isCurrentAccountMigrating()) {
            fragment_settings_contact_details_container.visibility = View.GONE
        } else {
            fragment_settings_contact_details_container.visibility = View.VISIBLE
            loadContactDetails()
        }
    }

    /**
     * Builds one threshold row per fuel and adds it to the balance alert container. A fuel's row
     * is built when the account has no servicing consent or when the response carries settings for
     * that fuel. For example, with consent and only electricity settings, just the electricity row
     * is built and gasLowBalanceRow stays null. Without consent, both rows are built even when a
     * fuel's settings are null.
     */
    private fun bindAlertSettings(result: GetPaygProductAlertSettingsResponse) {
        val electricitySettings = result.electricityAlertSettings
        val gasSettings = result.gasAlertSettings
        val servicingConsent = result.hasServicingConsent

        val userHasGas = gasSettings != null
        val userHasElectricity = electricitySettings != null

        if (servicingConsent.not() || userHasElectricity) {
            val builder = AlertManagerRow.Builder()
            builder.setIcon(R.drawable.ic_electricity_alert_selector)
            builder.setTitle(getString(R.string.alert_manager_alert_row_electricity))
            builder.setItems(alertOptions!!.getValues())
            // When there are no settings for this fuel, getLabel receives null, and whatever it
            // returns becomes the selected value.
            builder.setSelectedValue(alertOptions!!.getLabel(electricitySettings?.thresholdAmount))
            builder.setId(R.id.alert_manager_row_spinner_threshold_electricity)
            builder.setSpinnerTextId(R.id.alert_manager_row_text_threshold_electricity)

            electricityLowBalanceRow = builder.build(requireContext())
            fragment_alerts_settings_balance_alert.addRow(electricityLowBalanceRow)
        }

        if (servicingConsent.not() || userHasGas) {
            val builder = AlertManagerRow.Builder()
            builder.setIcon(R.drawable.ic_gas_alert_selector)
            builder.setTitle(getString(R.string.alert_manager_alert_row_gas))
            builder.setItems(alertOptions!!.getValues())
            builder.setSelectedValue(alertOptions!!.getLabel(gasSettings?.thresholdAmount))
            builder.setId(R.id.alert_manager_row_spinner_threshold_gas)
            builder.setSpinnerTextId(R.id.alert_manager_row_text_threshold_gas)

            gasLowBalanceRow = builder.build(requireContext())
            fragment_alerts_settings_balance_alert.addRow(gasLowBalanceRow)
        }

        // The preferred contact method's name and value come straight from the response and are
        // shown whatever the consent state.
        fragment_alerts_settings_contact_type.text = result.preferredContactMethodName
        fragment_alerts_settings_contact_value.text = result.preferredContactMethodValue

        // Without consent the rows stay in place but are covered and Apply is disabled. A
        // different page name is tracked in each branch.
        if (!servicingConsent) {
            showServicingDisabled()
            tracker.trackPage(Tracker.PageName.SETTINGS_SPAYG_NO_CONSENT)
        } else {
            tracker.trackPage(Tracker.PageName.SETTINGS_SPAYG_ALERT)
        }
    }

    /**
     * Shows the content view and hides the error view, then fills the four contact rows with the
     * loaded values. Each row gets this fragment as its listener and the activity as its keyboard
     * provider. Each successful load repeats this on the same views, replacing the shown values.
     */
    private fun bindContactDetails(details: ContactDetails) {
        fragment_settings_contact_details_content.visibility = View.VISIBLE
        fragment_settings_contact_details_error.visibility = View.GONE

        val mobileNumber = fragment_settings_contact_details_mobile
        mobileNumber.setContactType(AlertContactType.MOBILE)
        mobileNumber.setName(getString(R.string.alert_manager_contact_details_mobile))
        mobileNumber.setValue(details.mobileNumber)
        mobileNumber.setErrorMessage(getString(R.string.alert_manager_contact_details_mobile_validation_error))
        mobileNumber.setListener(this)
        mobileNumber.setKeyboardProvider(activityCallbacks)

        val primaryEmail = fragment_settings_contact_details_primary_email
        primaryEmail.setContactType(AlertContactType.PRIMARY_EMAIL)
        primaryEmail.setName(getString(R.string.alert_manager_contact_details_email))
        primaryEmail.setValue(details.primaryEmailAddress)
        primaryEmail.setErrorMessage(getString(R.string.alert_manager_contact_details_email_validation_error))
        primaryEmail.setListener(this)
        primaryEmail.setKeyboardProvider(activityCallbacks)

        val secondaryEmail = fragment_settings_contact_details_secondary_email
        secondaryEmail.setContactType(AlertContactType.SECONDARY_EMAIL)
        secondaryEmail.setName(getString(R.string.alert_manager_contact_details_secondary_email))
        secondaryEmail.setValue(details.secondaryEmailAddress)
        secondaryEmail.setErrorMessage(getString(R.string.alert_manager_contact_details_email_validation_error))
        secondaryEmail.setListener(this)
        secondaryEmail.setKeyboardProvider(activityCallbacks)

        val phone = fragment_settings_contact_details_phone
        phone.setContactType(AlertContactType.PHONE)
        phone.setName(getString(R.string.alert_manager_contact_details_phone))
        phone.setValue(details.phoneNumber)
        phone.setErrorMessage(getString(R.string.alert_manager_contact_details_phone_validation_error))
        phone.setListener(this)
        phone.setKeyboardProvider(activityCallbacks)

        hideProgress()
    }

    /**
     * Shows a two-button dialog. Only the secondary button acts here, opening the login URL taken
     * from resources; the primary button just closes the dialog. It is used after a contact save
     * while a migration is active.
     */
    private fun showInfoDialog(@StringRes titleId: Int, @StringRes messageId: Int) {
        val builder = AlertDialogBuilder.create()
        builder.setTitle(getString(titleId))
        builder.setMessage(getString(messageId))
        builder.setPrimaryButtonText(getString(R.string.login_error_ok_understand))
        builder.setSecondaryButtonText(getString(R.string.contact_details_update_eon_next_cta))
        builder.setIcon(R.drawable.ic_link_red)
        val dialog = builder.build()
        dialog.setListener(object : AlertDialogListener {
            override fun onButtonClicked(button: DialogButton) {
                if (button === DialogButton.SECONDARY) {
                    AppUtils.openUrl(requireContext(), requireContext().getString(R.string.url_eon_next_login))
                }
            }
        })
        dialog.show(requireFragmentManager(), "AlertDialogFragment")
    }

    /**
     * Ends the alert loading phase and moves on to the contact section. It runs after both a
     * successful alert load and an unhandled alert error.
     */
    private fun showLoadedAlerts() {
        hideLoading()
        updateContactDetailsVisibility()
    }

    /**
     * Always sends all four contact values: the edited one comes from value, and the other three
     * come from the rows' current values, so one edit leaves the others untouched. For example,
     * editing PHONE sends the new phone number together with the shown mobile number and both
     * emails. An empty value is sent as is, which removes that contact.
     */
    private fun updateContactDetails(alertType: AlertContactType, value: String) {
        showProgress()

        val primaryEmail =
                if (alertType == AlertContactType.PRIMARY_EMAIL) value else
                    fragment_settings_contact_details_primary_email.getValue()

        val secondaryEmail =
                if (alertType == AlertContactType.SECONDARY_EMAIL) value else
                    fragment_settings_contact_details_secondary_email.getValue()

        val phone =
                if (alertType == AlertContactType.PHONE) value else
                    fragment_settings_contact_details_phone.getValue()


        val mobile =
                if (alertType == AlertContactType.MOBILE) value else
                    fragment_settings_contact_details_mobile.getValue()

        // customerId is null when no user details are held, and it is passed to the request
        // unchanged.
        val customerId = sessionManager.getUserDetails()?.customerId

        val contactDetails = ContactDetails(
                primaryEmailAddress = primaryEmail,
                secondaryEmailAddress = secondaryEmail,
                phoneNumber = phone,
                mobileNumber = mobile
        )

        disposables.add(dataSource.updateContactDetails(
                sessionManager.getCustomerRef(), sessionManager.getAccountNumber(),
                customerId, contactDetails)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ details ->
                    hideLoading()

                    // While a migration is active, a dialog pointing to the login page replaces
                    // the confirmation toast.
                    if (sessionManager.hasAnyMigrationActive()) {
                        showContactUpdatedDialog(alertType)
                    } else {
                        showContactSavedToast(value, alertType)
                    }

                    // The success event also marks the change as completed in the push
                    // notification manager, closing the start recorded by trackEditContact.
                    trackContactSuccess(alertType)
                    refreshContactRow(alertType)

                    // Reloads from the server after the row is reset, so the rows show the stored
                    // values rather than the typed text.
                    loadContactDetails()
                }, { throwable ->
                    handleContactUpdateError(alertType, throwable)
                }))
    }

    /**
     * An empty value means the contact was removed, so a removal message is shown. Primary email
     * has no removal message, because the empty branch does not handle it.
     */
    private fun showContactSavedToast(value: String, alertType: AlertContactType) {
        if (TextUtils.isEmpty(value)) {
            when (alertType) {
                AlertContactType.MOBILE -> showMessage(getString(R.string.alert_manager_contact_details_mobile_removed_success))
                AlertContactType.SECONDARY_EMAIL -> showMessage(getString(R.string.alert_manager_contact_details_secondary_email_removed_success))
                AlertContactType.PHONE -> showMessage(getString(R.string.alert_manager_contact_details_phone_removed_success))
                else -> Unit
            }

        } else {
            when (alertType) {
                AlertContactType.MOBILE -> showMessage(getString(R.string.alert_manager_contact_details_mobile_update_success))
                AlertContactType.PRIMARY_EMAIL -> showMessage(getString(R.string.alert_manager_contact_details_primary_email_update_success))
                AlertContactType.SECONDARY_EMAIL -> showMessage(getString(R.string.alert_manager_contact_details_secondary_email_update_success))
                AlertContactType.PHONE -> showMessage(getString(R.string.alert_manager_contact_details_phone_update_success))
                else -> Unit
            }
        }
    }

    /**
     * Chooses the title and message pair for the edited contact type and shows them through
     * showInfoDialog.
     */
    private fun showContactUpdatedDialog(alertType: AlertContactType) {
        when (alertType) {
            AlertContactType.MOBILE -> showInfoDialog(R.string.alert_manager_contact_details_mobile_number_updated_title, R.string.alert_manager_contact_details_mobile_number_updated_message)
            AlertContactType.PRIMARY_EMAIL -> showInfoDialog(R.string.alert_manager_contact_details_email_updated_title, R.string.alert_manager_contact_details_email_updated_message)
            AlertContactType.SECONDARY_EMAIL -> showInfoDialog(R.string.alert_manager_contact_details_secondary_email_updated_title, R.string.alert_manager_contact_details_secondary_email_updated_message)
            AlertContactType.PHONE -> showInfoDialog(R.string.alert_manager_contact_details_phone_number_updated_title, R.string.alert_manager_contact_details_phone_number_updated_message)
            else -> Unit
        }
    }

    /**
     * Runs after a failed contact save. Errors that handleCommonError does not consume are sorted
     * by the HTTP code of the throwable's cause. A cause that is an HttpException with code 400
     * gives a message for that field. Any other cause, including a missing one, gives the general
     * service error. The row's editor is reset in every case, including when the common handler
     * consumed the error.
     */
    private fun handleContactUpdateError(alertType: AlertContactType, throwable: Throwable) {
        hideLoading()
        trackContactError(alertType)

        if (handleCommonError(throwable).not()) {
            val httpException = throwable.cause
            val cause = httpException as? HttpException

            val response = cause?.code()

            // A missing code becomes 0 here, so it falls into the general error branch.
            if ((response ?: 0) == 400) {
                when (alertType) {
                    AlertContactType.MOBILE -> showMessage(getString(R.string.alert_manager_contact_details_mobile_update_error))
                    AlertContactType.PRIMARY_EMAIL -> showMessage(getString(R.string.alert_manager_contact_details_email_update_error))
                    // Primary and secondary email share the same rejection message.
                    AlertContactType.SECONDARY_EMAIL -> showMessage(getString(R.string.alert_manager_contact_details_email_update_error))
                    AlertContactType.PHONE -> showMessage(getString(R.string.alert_manager_contact_details_phone_update_error))
                    else -> Unit
                }
            } else {
                showMessage(getString(R.string.alert_manager_contact_details_update_service_error))
            }
        }

        refreshContactRow(alertType)
    }

    /**
     * Called after both a successful and a failed save, and on edit and cancel, so the row leaves
     * its editing state each time.
     */
    private fun refreshContactRow(alertType: AlertContactType) {
        getContactRow(alertType).resetEditor()
    }

    /**
     * Routes progress hiding to hideLoading, so bindContactDetails and showContactDetailsError end
     * the same indicator that showProgress started.
     */
    override fun hideProgress() {
        hideLoading()
    }

    /**
     * Passes the error to the common handler for any shared reaction. Unlike
     * handleContactUpdateError, it swaps the section to its error view whether or not the common
     * handler consumed the error.
     */
    private fun showContactDetailsError(throwable: Throwable) {
        handleCommonError(throwable)

        fragment_settings_contact_details_content.visibility = View.GONE
        fragment_settings_contact_details_error.visibility = View.VISIBLE

        hideProgress()
    }

    /**
     * This when has no else branch, so it must stay exhaustive. Adding a value to AlertContactType
     * stops this from compiling until the new value is mapped to a row.
     */
    private fun getContactRow(alertType: AlertContactType): ContactDetailsRowView {
        return when (alertType) {
            AlertContactType.PRIMARY_EMAIL -> fragment_settings_contact_details_primary_email
            AlertContactType.MOBILE -> fragment_settings_contact_details_mobile
            AlertContactType.SECONDARY_EMAIL -> fragment_settings_contact_details_secondary_email
            AlertContactType.PHONE -> fragment_settings_contact_details_phone
        }
    }

    /**
     * Requests contact details for the current customer reference, account number and customer id.
     * Success binds the rows and failure shows the section error. Each call adds one more
     * subscription to disposables.
     */
    private fun loadContactDetails() {
        showProgress()

        val userDetails = sessionManager.getUserDetails()
        val customerId = userDetails?.customerId

        disposables.add(dataSource.getContactDetails(sessionManager.getCustomerRef(),
                sessionManager.getAccountNumber(), customerId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ details ->
                    bindContactDetails(details)
                }, { throwable ->
                    showContactDetailsError(throwable)
                }))

    }

    /**
     * Called only for smart pay-as-you-go accounts. It builds the request from the customer
     * reference and account number, plus the billing account's reference and both base ids. The
     * response goes to bindAlertSettings, and the contact section loads afterwards.
     */
    private fun loadAlertSettings() {
        showProgress()

        val billingAccount = sessionManager.getCurrentBillingAccount()

        disposables.add(dataSource.getPaygProductAlertSettings(
                GetPaygProductAlertSettingsRequest(
                        sessionManager.getCustomerRef(),
                        sessionManager.getAccountNumber())
                        .setAccountReference(billingAccount.accountReference)
                        .setElectricityBaseId(modelUtils.getElectricityBaseId(billingAccount))
                        .setGasBaseId(modelUtils.getGasBaseId(billingAccount)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    handleAlertSettingsLoaded(response)
                }, { throwable ->
                    handleAlertSettingsError(throwable)
                }))
    }

    /**
     * Shared by the load path and the save path. If handleCommonError consumes the error, nothing
     * else runs here. Otherwise the throwable's message is shown and the contact section is
     * loaded, so a failed save also reloads the contact details.
     */
    private fun handleAlertSettingsError(throwable: Throwable) {
        if (handleCommonError(throwable).not()) {
            showMessage(throwable.message)
            showLoadedAlerts()
        }
    }

    /**
     * A successful save leaves for the dashboard; the response body is not read.
     */
    private fun handleAlertSettingsSaved(result: PaygUpdateAlertSettingsResponse) {
        hideLoading()

        activityCallbacks.navigateTo(NavigationDestination.DASHBOARD)
    }

    private fun handleAlertSettingsLoaded(response: GetPaygProductAlertSettingsResponse) {
        bindAlertSettings(response)
        showLoadedAlerts()
    }

    /**
     * Turns each row's selected label back into a server key, with alertOptions for low-balance
     * alerts and thresholdOptions for top-up reminders. Any fuel without a row sends null. The
     * billing account is read again here rather than reused from the load.
     */
    private fun sendAlertSettingsUpdate() {
        showProgress()

        val electricityAlertThreshold =
                if (electricityLowBalanceRow == null) null else
                    alertOptions!!.getKeyFor(electricityLowBalanceRow!!.selectedValue)

        val gasAlertThreshold =
                if (gasLowBalanceRow == null) null else
                    alertOptions!!.getKeyFor(gasLowBalanceRow!!.selectedValue)


        val electricityTopUpThreshold =
                if (electricityTopUpRow == null) null else
                    thresholdOptions!!.findKey(electricityTopUpRow!!.selectedValue)

        val gasTopUpThreshold =
                if (gasTopUpRow == null) null else
                    thresholdOptions!!.findKey(gasTopUpRow!!.selectedValue)

        val billingAccount = sessionManager.getCurrentBillingAccount()

        disposables.add(dataSource.paygUpdateAlertSettings(
                PaygUpdateAlertSettingsRequest(
                        sessionManager.getCustomerRef(),
                        sessionManager.getAccountNumber())
                        .setAccountReference(billingAccount.accountReference)
                        .setElectricityBaseId(modelUtils.getElectricityBaseId(billingAccount))
                        .setGasBaseId(modelUtils.getGasBaseId(billingAccount))
                        .setElectricityLowBalanceAlert(electricityAlertThreshold)
                        .setGasLowBalanceAlert(gasAlertThreshold)

                        .setElectricityTopUpReminder(electricityTopUpThreshold)
                        .setGasTopUpReminder(gasTopUpThreshold))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ result ->
                    handleAlertSettingsSaved(result)
                }, { throwable ->
                    handleAlertSettingsError(throwable)
                }))
    }

    /**
     * Wires every control and decides what loads, in an order the rest of the screen depends on.
     * Tracking runs first, then the switches are set up, then the option maps are created before
     * any request that needs them. The links and buttons come next, followed by the initial
     * servicing state and the loads. Biometric, notification and debug controls are set up last.
     */
    private fun setupViews() {
        tracker.trackPage(Tracker.PageName.SETTINGS)

        fragment_alerts_settings_service.setPadding(0, 0, 0, 0)
        // Each switch is given its stored state before its listener is attached, so setting the
        // initial value is neither written back nor tracked.
        fragment_alerts_settings_service.isChecked = pushNotificationsManager.isServiceNotificationsEnabled()
        fragment_alerts_settings_service.setOnCheckedChangeListener { buttonView, isChecked ->
            pushNotificationsManager.setServiceNotificationsEnabled(isChecked)
            trackToggle(isChecked, Tracker.ActionType.SERVICE_NOTIFICATION)
        }

        fragment_alerts_settings_marketing.setPadding(0, 0, 0, 0)
        fragment_alerts_settings_marketing.isChecked = pushNotificationsManager.isMarketingNotificationsEnabled()
        fragment_alerts_settings_marketing.setOnCheckedChangeListener { buttonView, isChecked ->
            pushNotificationsManager.setMarketingNotificationsEnabled(isChecked)
            trackToggle(isChecked, Tracker.ActionType.MARKETING_NOTIFICATION)
        }

        setupEonSeeToggle()

        // These must exist before loadAlertSettings runs further down, because its callback
        // reaches bindAlertSettings, which uses both with !!.
        thresholdOptions = AlertDaysMap(requireContext())
        alertOptions =  AmountOptions(requireContext())

        val days1Adapter = AlertDaysAdapter(requireContext(), thresholdOptions!!,
                R.id.alert_manager_row_text_balance_electricity)

        val days2Adapter = AlertDaysAdapter(requireContext(), thresholdOptions!!,
                R.id.alert_manager_row_text_balance_gas)

        fragment_alerts_settings_contact_link.setOnClickListener {
            trackEditPreferences()
            activityCallbacks.navigateTo(NavigationDestination.ALERTS_EDIT_CONTACT_DETAILS)
        }

        fragment_alerts_settings_servicing_enabled_content_link.setOnClickListener {
            trackEditPreferences()
            activityCallbacks.navigateTo(NavigationDestination.ALERTS_EDIT_SERVICING_CONTENT)
        }
        fragment_alerts_settings_servicing_disable_content_link.setOnClickListener  {
            trackEditPreferences()
            activityCallbacks.navigateTo(NavigationDestination.ALERTS_EDIT_SERVICING_CONTENT)
        }
        // Navigates to the dashboard first, then sends a tracking event with the MY_DASHBOARD
        // action.
        fragment_alerts_settings_your_account.setOnClickListener {
            activityCallbacks.navigateTo(NavigationDestination.DASHBOARD)
            val event = tracker.newEvent(Tracker.EventType.SETTINGS)
            event.setActionType(Tracker.ActionType.MY_DASHBOARD)
            event.send()
        }

        // Apply sends the update and tracks the tap. The button is disabled while
        // showServicingDisabled is in effect.
        fragment_alerts_settings_apply_changes.setOnClickListener {
            sendAlertSettingsUpdate()
            val event = tracker.newEvent(Tracker.EventType.SETTINGS)
            event.setActionType(Tracker.ActionType.APPLY_CHANGES)
            event.send()
        }

        // The screen starts in the consented state; bindAlertSettings switches it when the
        // response reports no consent. The disable effect color is set right after, ready for that
        // case.
        showServicingEnabled()
        fragment_alerts_settings_disable_servicing_content.setDisableEffectColor(resources.getColor(R.color.background_fade_white))

        // Without user details neither section loads. Smart pay-as-you-go accounts load alert
        // settings first, which then load the contact details; other accounts go straight to the
        // contact details.
        if (sessionManager.hasUserDetails()) {
            if (sessionManager.isCurrentResSmartPayg()) {
                fragment_alerts_settings_alerts_container.visibility = View.VISIBLE
                loadAlertSettings()
            } else {
                updateContactDetailsVisibility()
            }
        }

        setUnderline(fragment_alerts_settings_servicing_disable_content_link)
        setUnderline(fragment_alerts_settings_servicing_disable_content_link)
        setUnderline(fragment_alerts_settings_contact_link)
        setUnderline(fragment_alerts_settings_servicing_enabled_content_link)

        if (sessionManager.hasUserDetails()) {
            // The biometric switch is set up only when user details exist and the device can
            // authenticate. Otherwise the account container keeps the visibility given in the
            // layout.
            if (biometricsProvider.getAuthentication().canAuthenticate()) {
                setupBiometricToggle()
            }
        }

        // This prompt is visible only while notifications are off, as set by
        // updatePushNotificationsVisibility.
        fragment_alerts_settings_push_notifications_enable
                .onClick {
                    openNotificationSettings()
                }

        // The debug and components entries appear only when the production flag is off.
        if (isProductionBuild.isEnabled().not()) {
            fragment_alerts_settings_debug.visibility = View.VISIBLE
            fragment_alerts_settings_debug.onClick {
                activityCallbacks.navigateTo(NavigationDestination.DEBUG_SETTINGS)
            }

            fragment_alerts_settings_components.visibility = View.VISIBLE
            fragment_alerts_settings_components.onClick {
                activityCallbacks.navigateTo(NavigationDestination.COMPONENTS)
            }
        }
    }

    /**
     * Also replaces the screen title and shows the account container. Turning biometrics off
     * clears the kept login through keyStore, while turning it on only stores the preference.
     */
    private fun setupBiometricToggle() {
        fragment_alerts_settings_title.setText(R.string.alert_manager_settings_title)
        fragment_settings_account_container.visibility = View.VISIBLE
        fragment_alerts_settings_biometric.isChecked = keyStore.isBiometricUsed()
        // The listener is attached after the initial state is set, so opening the screen never
        // clears the kept login.
        fragment_alerts_settings_biometric.setOnCheckedChangeListener { buttonView, useBiometric ->
            keyStore.setUseBiometric(useBiometric)
            trackToggle(useBiometric, Tracker.ActionType.BIOMETRIC)
            if (useBiometric.not()) {
                keyStore.clearKeepMeLoggedIn()
            }
        }
    }

    /**
     * Sends an EDIT event for the chosen contact type and marks that change as started in the push
     * notification manager. trackCancelContact clears the mark and trackContactSuccess completes
     * it, giving one start, cancel or complete sequence per type.
     */
    private fun trackEditContact(alertType: AlertContactType) {
        when (alertType) {
            AlertContactType.MOBILE -> {
                val event = tracker.newEvent(Tracker.EventType.SETTINGS)
                event.setActionType(Tracker.ActionType.MOBILE_NUMBER_CHANGE)
                event.setLabel(Tracker.Label.EDIT)
                event.send()

                pushNotificationsManager.setMobileChangeStarted()
            }
            AlertContactType.PRIMARY_EMAIL -> {
                val event = tracker.newEvent(Tracker.EventType.SETTINGS)
                event.setActionType(Tracker.ActionType.EMAIL_CHANGE)
                event.setLabel(Tracker.Label.EDIT)
                event.send()

                pushNotificationsManager.setEmailChangeStarted()
            }
            AlertContactType.SECONDARY_EMAIL -> {
                val event = tracker.newEvent(Tracker.EventType.SETTINGS)
                event.setActionType(Tracker.ActionType.SECONDARY_EMAIL_CHANGE)
                event.setLabel(Tracker.Label.EDIT)
                event.send()

                pushNotificationsManager.setSecondaryEmailChangeStarted()
            }
            AlertContactType.PHONE -> {
                val event = tracker.newEvent(Tracker.EventType.SETTINGS)
                event.setActionType(Tracker.ActionType.PHONE_CHANGE)
                event.setLabel(Tracker.Label.EDIT)
                event.send()

                pushNotificationsManager.setPhoneChangeStarted()
            }
            else -> Unit
        }
    }

    /**
     * Sends only an UPDATE event. It is called just before the save request, whether the request
     * later succeeds or fails.
     */
    private fun trackUpdateContact(alertType: AlertContactType) {
        when (alertType) {
            AlertContactType.MOBILE -> {
                val event = tracker.newEvent(Tracker.EventType.SETTINGS)
                event.setActionType(Tracker.ActionType.MOBILE_NUMBER_CHANGE)
                event.setLabel(Tracker.Label.UPDATE)
                event.send()
            }
            AlertContactType.PRIMARY_EMAIL -> {
                val event = tracker.newEvent(Tracker.EventType.SETTINGS)
                event.setActionType(Tracker.ActionType.EMAIL_CHANGE)
                event.setLabel(Tracker.Label.UPDATE)
                event.send()
            }
            AlertContactType.SECONDARY_EMAIL -> {
                val event = tracker.newEvent(Tracker.EventType.SETTINGS)
                event.setActionType(Tracker.ActionType.SECONDARY_EMAIL_CHANGE)
                event.setLabel(Tracker.Label.UPDATE)
                event.send()
            }
            AlertContactType.PHONE -> {
                val event = tracker.newEvent(Tracker.EventType.SETTINGS)
                event.setActionType(Tracker.ActionType.PHONE_CHANGE)
                event.setLabel(Tracker.Label.UPDATE)
                event.send()
            }
            else -> Unit
        }
    }

    /**
     * Sends a CANCEL event and clears the change marks that trackEditContact set for the same
     * type.
     */
    private fun trackCancelContact(alertType: AlertContactType) {
        when (alertType) {
            AlertContactType.MOBILE -> {
                val event = tracker.newEvent(Tracker.EventType.SETTINGS)
                event.setActionType(Tracker.ActionType.MOBILE_NUMBER_CHANGE)
                event.setLabel(Tracker.Label.CANCEL)
                event.send()

                pushNotificationsManager.clearMobileChangeTags()
            }
            AlertContactType.PRIMARY_EMAIL -> {
                val event = tracker.newEvent(Tracker.EventType.SETTINGS)
                event.setActionType(Tracker.ActionType.EMAIL_CHANGE)
                event.setLabel(Tracker.Label.CANCEL)
                event.send()

                pushNotificationsManager.clearEmailChangeTags()
            }
            AlertContactType.SECONDARY_EMAIL -> {
                val event = tracker.newEvent(Tracker.EventType.SETTINGS)
                event.setActionType(Tracker.ActionType.SECONDARY_EMAIL_CHANGE)
                event.setLabel(Tracker.Label.CANCEL)
                event.send()

                pushNotificationsManager.clearSecondaryEmailChangeTags()
            }
            AlertContactType.PHONE -> {
                val event = tracker.newEvent(Tracker.EventType.SETTINGS)
                event.setActionType(Tracker.ActionType.PHONE_CHANGE)
                event.setLabel(Tracker.Label.CANCEL)
                event.send()

                pushNotificationsManager.clearPhoneChangeTags()
            }
            else -> Unit
        }
    }

    /**
     * Sends a SUCCESS event and marks the change as completed for the same type.
     */
    private fun trackContactSuccess(alertType: AlertContactType) {
        when (alertType) {
            AlertContactType.MOBILE -> {
                val event = tracker.newEvent(Tracker.EventType.SETTINGS)
                event.setActionType(Tracker.ActionType.MOBILE_NUMBER_CHANGE)
                event.setLabel(Tracker.Label.SUCCESS)
                event.send()

                pushNotificationsManager.setMobileChangeCompleted()
            }
            AlertContactType.PRIMARY_EMAIL -> {
                val event = tracker.newEvent(Tracker.EventType.SETTINGS)
                event.setActionType(Tracker.ActionType.EMAIL_CHANGE)
                event.setLabel(Tracker.Label.SUCCESS)
                event.send()

                pushNotificationsManager.setEmailChangeCompleted()
            }
            AlertContactType.SECONDARY_EMAIL -> {
                val event = tracker.newEvent(Tracker.EventType.SETTINGS)
                event.setActionType(Tracker.ActionType.SECONDARY_EMAIL_CHANGE)
                event.setLabel(Tracker.Label.SUCCESS)
                event.send()

                pushNotificationsManager.setSecondaryEmailChangeCompleted()
            }
            AlertContactType.PHONE -> {
                val event = tracker.newEvent(Tracker.EventType.SETTINGS)
                event.setActionType(Tracker.ActionType.PHONE_CHANGE)
                event.setLabel(Tracker.Label.SUCCESS)
                event.send()

                pushNotificationsManager.setPhoneChangeCompleted()
            }
            else -> Unit
        }
    }

    /**
     * Sends only an ERROR event; the started mark from trackEditContact is left as it is.
     */
    private fun trackContactError(alertType: AlertContactType) {
        when (alertType) {
            AlertContactType.MOBILE -> {
                val event = tracker.newEvent(Tracker.EventType.SETTINGS)
                event.setActionType(Tracker.ActionType.MOBILE_NUMBER_CHANGE)
                event.setLabel(Tracker.Label.ERROR)
                event.send()
            }
            AlertContactType.PRIMARY_EMAIL -> {
                val event = tracker.newEvent(Tracker.EventType.SETTINGS)
                event.setActionType(Tracker.ActionType.EMAIL_CHANGE)
                event.setLabel(Tracker.Label.ERROR)
                event.send()
            }
            AlertContactType.SECONDARY_EMAIL -> {
                val event = tracker.newEvent(Tracker.EventType.SETTINGS)
                event.setActionType(Tracker.ActionType.SECONDARY_EMAIL_CHANGE)
                event.setLabel(Tracker.Label.ERROR)
                event.send()
            }
            AlertContactType.PHONE -> {
                val event = tracker.newEvent(Tracker.EventType.SETTINGS)
                event.setActionType(Tracker.ActionType.PHONE_CHANGE)
                event.setLabel(Tracker.Label.ERROR)
                event.send()
            }
            else -> Unit
        }
    }

    /**
     * Tracks taps on the three links that lead to the contact or servicing preferences.
     */
    private fun trackEditPreferences() {
        val event = tracker.newEvent(Tracker.EventType.SETTINGS)
        event.setActionType(Tracker.ActionType.EDIT_PREFERENCES)
        event.setLabel(Tracker.Label.WEB_LINK)
        event.send()
    }

    /**
     * The label follows the new state: true gives ENABLE and false gives DISABLE.
     */
    private fun trackToggle(value: Boolean, feature: Tracker.ActionType) {
        val event = tracker.newEvent(Tracker.EventType.SETTINGS)
        event.setActionType(feature)
        event.setLabel(if (value) Tracker.Label.ENABLE else Tracker.Label.DISABLE)
        event.send()
    }

    /**
     * Called when a row enters edit mode. It records the start of the change and resets that row's
     * editor.
     */
    override fun onContactTypeSelected(alertType: AlertContactType) {
        trackEditContact(alertType)
        getContactRow(alertType).resetEditor()
    }

    /**
     * Handled as a cancel: the row's editor is reset and a CANCEL event is tracked, with no
     * request sent.
     */
    override fun onContactValueChanged(alertType: AlertContactType, value: String) {
        getContactRow(alertType).resetEditor()
        trackCancelContact(alertType)
    }

    /**
     * Submit path. Valid input is tracked and saved. Invalid input shows the error message given
     * to the row in bindContactDetails, and no request is sent.
     */
    override fun onContactValueValidated(alertType: AlertContactType, value: String) {
        if (isValidContactInput(alertType, value)) {
            trackUpdateContact(alertType)
            updateContactDetails(alertType, value)
        } else {
            getContactRow(alertType).showError()
        }
    }

    /**
     * Empty input passes for every type, and the save path treats it as removing that contact. A
     * mobile number must be 07, three digits, an optional single whitespace, six digits and
     * optional trailing whitespace, as in "07123 456789". Both emails need permitted local-part
     * characters, an @, and a domain of letters, digits, dots and hyphens. A phone number accepts
     * +44 or a leading 0 in three digit groupings with an optional # extension of three or four
     * digits, or six asterisks followed by three digits.
     */
    private fun isValidContactInput(alertType: AlertContactType, value: String): Boolean {
        return when (alertType) {
            AlertContactType.MOBILE -> if (TextUtils.isEmpty(value) ||
                    InputValidator.matches("^$|^07\\d{3}\\s{0,1}\\d{6}([\\s]*)?$", value)
                    ) true else false
            AlertContactType.PRIMARY_EMAIL -> if (TextUtils.isEmpty(value) ||
                    InputValidator.matches("^[A-Za-z0-9._!#\$'*/=\\\\?^`{\\\\|}~%&+-]+@[A-Za-z0-9.-]+\$", value)
                    ) true else false
            AlertContactType.SECONDARY_EMAIL -> if (TextUtils.isEmpty(value) ||
                    InputValidator.matches("^[A-Za-z0-9._!#\$'*/=\\\\?^`{\\\\|}~%&+-]+@[A-Za-z0-9.-]+\$", value)
                    ) true else false
            AlertContactType.PHONE -> if (TextUtils.isEmpty(value) ||
                    InputValidator.matches("^$|^\\*{6}\\d{3}$|(((\\+44\\s?\\d{4}|\\(?0\\d{4}\\)?)\\s?\\d{3}\\s?\\d{3})|((\\+44\\s?\\d{3}|\\(?0\\d{3}\\)?)\\s?\\d{3}\\s?\\d{4})|((\\+44\\s?\\d{2}|\\(?0\\d{2}\\)?)\\s?\\d{4}\\s?\\d{4}))(\\s?\\#(\\d{4}|\\d{3}))?$", value)
                    ) true else false
        }
    }

    /**
     * Shown only for residential accounts with user details. Otherwise the row is hidden and no
     * listener is attached, so the stored preference stays unchanged.
     */
    private fun setupEonSeeToggle() {
        if (sessionManager.hasUserDetails().not() || sessionManager.isCurrentResidential().not()) {
            //hide toggle
            fragment_alerts_settings_eon_see_row.visibility = View.GONE
            return
        }

        fragment_alerts_settings_eon_see_row.visibility = View.VISIBLE
        fragment_alerts_settings_eon_see.setPadding(0, 0, 0, 0)
        fragment_alerts_settings_eon_see.isChecked = pushNotificationsManager.isSeeNotificationsEnabled()
        fragment_alerts_settings_eon_see.setOnCheckedChangeListener { buttonView, isChecked ->
            pushNotificationsManager.setSeeNotificationsEnabled(isChecked)
            trackToggle(isChecked, Tracker.ActionType.E_ON_SEE_NOTIFICATION)
        }
    }

    /**
     * Tracks the tap, then opens the system notification settings for this app with an intent
     * chosen by OS version. Android 8.0 and later use the app notification settings action with
     * the package extra. Versions 5.0 through 7.1 use the same action string with package and uid
     * extras. Older versions open the app details screen instead. onResume rechecks the permission
     * when the user comes back.
     */
    @TargetApi(Build.VERSION_CODES.O)
    fun openNotificationSettings() {
        val event = tracker.newEvent(Tracker.EventType.SETTINGS)
        event.setActionType(Tracker.ActionType.ENABLE_PUSH_NOTIFICATIONS)
        event.send()

        val intent : Intent = Intent()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent.action = android.provider.Settings.ACTION_APP_NOTIFICATION_SETTINGS
            intent.putExtra(android.provider.Settings.EXTRA_APP_PACKAGE, context?.packageName)
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            intent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
            intent.putExtra("app_package", context?.packageName)
            intent.putExtra("app_uid", context?.applicationInfo?.uid)
        } else  {
            intent.action = android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            intent.addCategory(Intent.CATEGORY_DEFAULT)
            intent.data = Uri.parse("package:" + context?.packageName)
        }

        // context is read as nullable here, so when the fragment is detached no activity is
        // started.
        context?.startActivity(intent)
    }

    companion object {
        /**
         * TAG is the fully qualified class name. newInstance takes no arguments, because
         * everything the screen needs comes from injection and the session.
         */
        val TAG = AlertsSettingsFragment::class.java.name

        fun newInstance(): AlertsSettingsFragment {
            return AlertsSettingsFragment()
        }
    }
}
