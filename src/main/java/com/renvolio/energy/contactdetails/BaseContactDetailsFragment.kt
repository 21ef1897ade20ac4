package com.renvolio.energy.contactdetails

import android.view.View
import android.widget.TextView
import com.renvolio.energy.analytics.Tracker
import com.renvolio.energy.common.BaseFragment
import com.renvolio.energy.common.UserSession
import com.renvolio.energy.data.DataSource
import com.renvolio.energy.data.model.contactdetails.ContactDetails
import com.renvolio.energy.navigation.NavigationDestination
import com.grppl.android.shell.CMBeon2.R
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_contact_details.*

/**
 * Loads the customer's contact details (GET contact-details) and shows the email, mobile and home
 * phone fields of the card_contact_details_* views; tapping a field opens its editor. Subclasses
 * decide how an editor opens and may change the texts shown.
 */
abstract class BaseContactDetailsFragment : BaseFragment() {

    /**
     * What the contact details screen shows: the details, or the editor of one field.
     */
    enum class ContactDetailsState {
        CONTACT_DETAILS_VIEW,
        CONTACT_DETAILS_UPDATE_EMAIL,
        CONTACT_DETAILS_UPDATE_MOBILE,
        CONTACT_DETAILS_UPDATE_PHONE
    }

    @Inject
    lateinit var dataSource: DataSource

    @Inject
    lateinit var sessionManager: UserSession

    @Inject
    lateinit var tracker: Tracker

    /** The last details loaded; null until a load succeeds. */
    var contactDetails: ContactDetails? = null
        private set

    abstract fun openEmailEditor(details: ContactDetails?)

    abstract fun openMobileEditor(details: ContactDetails?)

    abstract fun openPhoneEditor(details: ContactDetails?)

    /**
     * Shows the loading indicator until the details arrive (showContactDetails, then
     * onDetailsUpdated) or the request fails (onLoadError).
     */
    fun loadContactDetails() {
        showLoading()
        disposables.add(dataSource.getContactDetails(sessionManager.customerRef, sessionManager.accountNumber,
                sessionManager.userDetails?.customerId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ details ->
                    contactDetails = details
                    showContactDetails(details)
                    onDetailsUpdated()
                }, { onLoadError(it) }))
    }

    open fun onDetailsUpdated() {
        hideLoading()
    }

    open fun onLoadError(throwable: Throwable) {
        hideLoading()
    }

    /**
     * Fills the three fields; each opens its editor with the details given.
     */
    open fun showContactDetails(details: ContactDetails?) {
        card_contact_details_email_input.setText(getPlaceholderText(ContactDetailsState.CONTACT_DETAILS_UPDATE_EMAIL, details))
        card_contact_details_email_input.setOnClickListener { openEmailEditor(details) }
        card_contact_details_mobile_input.setText(getPlaceholderText(ContactDetailsState.CONTACT_DETAILS_UPDATE_MOBILE, details))
        card_contact_details_mobile_input.setOnClickListener { openMobileEditor(details) }
        card_contact_details_phone_input.setText(getPlaceholderText(ContactDetailsState.CONTACT_DETAILS_UPDATE_PHONE, details))
        card_contact_details_phone_input.setOnClickListener { openPhoneEditor(details) }
    }

    /**
     * The field's value, or the prompt to add one when it has none.
     */
    open fun getPlaceholderText(state: ContactDetailsState, details: ContactDetails?): String = when (state) {
        ContactDetailsState.CONTACT_DETAILS_UPDATE_EMAIL -> valueOrDefault(details?.primaryEmailAddress, getString(R.string.contact_details_add_email))
        ContactDetailsState.CONTACT_DETAILS_UPDATE_MOBILE -> valueOrDefault(details?.mobileNumber, getString(R.string.contact_details_add_mobile))
        ContactDetailsState.CONTACT_DETAILS_UPDATE_PHONE -> valueOrDefault(details?.phoneNumber, getString(R.string.contact_details_add_phone))
        else -> ""
    }

    protected fun valueOrDefault(value: String?, defaultValue: String): String =
            if (value.isNullOrEmpty()) defaultValue else value

    /**
     * Marks the field of the state as updated, or as removed when empty is true.
     */
    open fun showUpdatedState(state: ContactDetailsState, empty: Boolean) {
        val updated: TextView = when (state) {
            ContactDetailsState.CONTACT_DETAILS_UPDATE_EMAIL -> card_contact_details_email_updated
            ContactDetailsState.CONTACT_DETAILS_UPDATE_MOBILE -> card_contact_details_mobile_updated.apply {
                setText(if (empty) R.string.contact_details_updated_mobile_removed else R.string.contact_details_updated_mobile)
            }
            ContactDetailsState.CONTACT_DETAILS_UPDATE_PHONE -> card_contact_details_phone_updated.apply {
                setText(if (empty) R.string.contact_details_updated_home_removed else R.string.contact_details_updated_home)
            }
            else -> return
        }
        updated.visibility = View.VISIBLE
    }

    /**
     * Writes the value that the editor opened for the destination saved into the details.
     */
    fun applyDetailUpdate(destination: NavigationDestination, details: ContactDetails?, value: String?) {
        when (destination) {
            NavigationDestination.MY_ACCOUNT_CONTACT_DETAILS_EMAIL -> details?.primaryEmailAddress = value
            NavigationDestination.MY_ACCOUNT_CONTACT_DETAILS_MOBILE_NUMBER -> details?.mobileNumber = value
            else -> details?.phoneNumber = value
        }
    }

    fun showUpdatedForAction(destination: NavigationDestination, empty: Boolean) {
        showUpdatedState(when (destination) {
            NavigationDestination.MY_ACCOUNT_CONTACT_DETAILS_EMAIL -> ContactDetailsState.CONTACT_DETAILS_UPDATE_EMAIL
            NavigationDestination.MY_ACCOUNT_CONTACT_DETAILS_MOBILE_NUMBER -> ContactDetailsState.CONTACT_DETAILS_UPDATE_MOBILE
            else -> ContactDetailsState.CONTACT_DETAILS_UPDATE_PHONE
        }, empty)
    }

    /**
     * Light status bar icons over the red header of the details screens.
     */
    fun setupToolbar() {
        setDarkStatusBar()
    }
}
