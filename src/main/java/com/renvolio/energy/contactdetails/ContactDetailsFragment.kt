/*
 * Shows the account's contact details and lets the user edit the email, mobile or landline value
 * one at a time, in a single shared update card. The currentState field drives the screen:
 * showState swaps the visible card, title, input type and analytics page, and records the new
 * state only after it finishes, so callers that need the prior state read it first. An edit goes
 * from the open*Editor overrides into showState and showUpdateCard. On confirm it is validated and
 * passed to saveContactDetails, whose background request ends in showSaveResult or
 * showErrorDialog. A successful save goes through resetToState, which reloads the details and
 * returns to the view state.
 */
package com.renvolio.energy.contactdetails

import android.os.Bundle
import android.text.InputType
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatTextView
import com.renvolio.energy.analytics.Tracker
import com.renvolio.energy.common.AlertDialogFragment2
import com.renvolio.energy.contactdetails.BaseContactDetailsFragment.ContactDetailsState
import com.renvolio.energy.data.model.contactdetails.ContactDetails
import com.renvolio.energy.format.TextWatcherKt.onTextChanged
import com.renvolio.energy.switchtracker.SwitchTrackerActivity
import com.renvolio.energy.contactdetails2.ContactDetailsDialogTexts
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.grppl.android.shell.CMBeon2.R
import com.jakewharton.retrofit2.adapter.rxjava2.HttpException
import org.jetbrains.anko.sdk27.coroutines.onClick

/**
 * Fragment showing the user's account contact details.
 */
class ContactDetailsFragment : BaseContactDetailsFragment() {
    companion object {
        fun newInstance() = ContactDetailsFragment()
    }

    /**
     * Tracks which screen is showing; it starts at the view state and is written only at the end
     * of showState. The back button, saveContactDetails and the tracking in showSaveResult and
     * showErrorDialog all read it.
     */
    private var currentState = ContactDetailsState.CONTACT_DETAILS_VIEW

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        app.appComponent.inject(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val activity = requireActivity()
        val window = activity.window
        val activeColor = resources.getColor(R.color.onboarding_active)
        // Tints the status bar with the onboarding active colour each time the view is created;
        // nothing in this fragment restores it.
        window.statusBarColor = activeColor
        return layoutInflater.inflate(R.layout.fragment_contact_details, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
    }

    // region State UI
    private fun showState(state: ContactDetailsState, details: ContactDetails?) {
        // back click
        val backButton = requireView().findViewById<AppCompatImageButton>(R.id.fragment_contact_details_back)
        // The listener is reattached on every showState call, so it always captures the latest
        // details. From an edit state, back returns to the view state instead of leaving; from the
        // view state it goes to activityCallbacks.goBack.
        backButton.onClick {
            if (currentState == ContactDetailsState.CONTACT_DETAILS_VIEW) {
                activityCallbacks.goBack()
            } else {
                showState(ContactDetailsState.CONTACT_DETAILS_VIEW, details)
            }
        }
        when (state) {
            ContactDetailsState.CONTACT_DETAILS_VIEW -> {
                // The update input stays in the layout while its card is hidden, so the keyboard
                // it may have opened is closed explicitly.
                activityCallbacks.hideKeyboard(requireView().findViewById<TextInputEditText>(R.id.card_contact_details_update_value_input))
                requireView().findViewById<AppCompatTextView>(R.id.fragment_contact_details_title).setText(getString(R.string.title_contact_details_view))
                requireView().findViewById<AppCompatTextView>(R.id.fragment_contact_details_subtitle).visibility = View.VISIBLE
                requireView().findViewById<View>(R.id.fragment_contact_details_card).visibility = View.VISIBLE
                requireView().findViewById<View>(R.id.fragment_contact_details_card_update).visibility = View.GONE
                showContactDetails(details)
                tracker.trackPage(Tracker.PageName.CONTACT_DETAILS)
                // All three updated badges are cleared on every return to the view. resetToState
                // calls showUpdatedState only after this, so anything that call sets is not undone
                // here.
                requireView().findViewById<AppCompatTextView>(R.id.card_contact_details_email_updated).visibility = View.GONE
                requireView().findViewById<AppCompatTextView>(R.id.card_contact_details_mobile_updated).visibility = View.GONE
                requireView().findViewById<AppCompatTextView>(R.id.card_contact_details_phone_updated).visibility = View.GONE
            }
            ContactDetailsState.CONTACT_DETAILS_UPDATE_EMAIL -> {
                requireView().findViewById<AppCompatTextView>(R.id.fragment_contact_details_title).setText(getString(R.string.title_contact_details_edit))
                requireView().findViewById<AppCompatTextView>(R.id.fragment_contact_details_subtitle).visibility = View.GONE
                // Email editing uses the email text variation; the mobile and phone branches use
                // TYPE_CLASS_PHONE.
                requireView().findViewById<TextInputEditText>(R.id.card_contact_details_update_value_input).inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
                requireView().findViewById<AppCompatButton>(R.id.card_contact_details_update_confirm).setText(getString(R.string.contact_details_confirm_email))
                // Pre-fills the shared input with the current value; null details leave it empty.
                requireView().findViewById<TextInputEditText>(R.id.card_contact_details_update_value_input).setText(details?.primaryEmailAddress)
                requireView().findViewById<TextInputLayout>(R.id.card_contact_details_update_value).hint = getString(R.string.contact_details_add_email)
                // Runs before currentState changes, but showUpdateCard only uses the state passed
                // to it.
                showUpdateCard(ContactDetailsState.CONTACT_DETAILS_UPDATE_EMAIL, details)
                tracker.trackPage(Tracker.PageName.EDIT_EMAIL)
            }
            ContactDetailsState.CONTACT_DETAILS_UPDATE_MOBILE -> {
                requireView().findViewById<AppCompatTextView>(R.id.fragment_contact_details_title).setText(getString(R.string.title_contact_details_edit))
                requireView().findViewById<AppCompatTextView>(R.id.fragment_contact_details_subtitle).visibility = View.GONE
                requireView().findViewById<TextInputEditText>(R.id.card_contact_details_update_value_input).inputType = InputType.TYPE_CLASS_PHONE
                requireView().findViewById<AppCompatButton>(R.id.card_contact_details_update_confirm).setText(getString(R.string.contact_details_confirm_mobile))
                requireView().findViewById<TextInputEditText>(R.id.card_contact_details_update_value_input).setText(details?.mobileNumber)
                requireView().findViewById<TextInputLayout>(R.id.card_contact_details_update_value).hint = getString(R.string.contact_details_add_mobile)
                showUpdateCard(ContactDetailsState.CONTACT_DETAILS_UPDATE_MOBILE, details)
                tracker.trackPage(Tracker.PageName.EDIT_MOBILE)
            }
            ContactDetailsState.CONTACT_DETAILS_UPDATE_PHONE -> {
                requireView().findViewById<AppCompatTextView>(R.id.fragment_contact_details_title).setText(getString(R.string.title_contact_details_edit))
                requireView().findViewById<AppCompatTextView>(R.id.fragment_contact_details_subtitle).visibility = View.GONE
                requireView().findViewById<TextInputEditText>(R.id.card_contact_details_update_value_input).inputType = InputType.TYPE_CLASS_PHONE
                requireView().findViewById<AppCompatButton>(R.id.card_contact_details_update_confirm).setText(getString(R.string.contact_details_confirm_phone))
                requireView().findViewById<TextInputEditText>(R.id.card_contact_details_update_value_input).setText(details?.phoneNumber)
                requireView().findViewById<TextInputLayout>(R.id.card_contact_details_update_value).hint = getString(R.string.contact_details_add_phone)
                showUpdateCard(ContactDetailsState.CONTACT_DETAILS_UPDATE_PHONE, details)
                tracker.trackPage(Tracker.PageName.EDIT_PHONE)
            }
            else -> {
            }
        }
        // Set last, after the branch has run. saveContactDetails and resetToState read
        // currentState before any showState call to know which field was being edited.
        currentState = state
    }
    //endregion

    // region Setup
    private fun setupViews() {
        // setup switch button
        requireView().findViewById<AppCompatButton>(R.id.card_contact_details_correct).onClick {
            // openSwitchTracker finishes the host activity, but the tracking below still runs in
            // the same click handler.
            openSwitchTracker()
            // Tracking
            val navigationClickEvent = tracker.newEvent(Tracker.EventType.NAVIGATION_CLICK)
            navigationClickEvent.actionType = Tracker.ActionType.CONTACT_DETAILS_CORRECT
            navigationClickEvent.navigationElement = Tracker.NavigationElement.PRIMARY_CTA
            navigationClickEvent.send()
        }
        // validation
        onTextChanged(requireView().findViewById<TextInputEditText>(R.id.card_contact_details_update_value_input)) {
            // Any change to the text clears the shown validation error until the next confirm tap.
            setValidationError(null)
        }
        // showState gets null details here, so the view starts empty and any filled-in data has to
        // come from loadContactDetails.
        loadContactDetails()
        showState(ContactDetailsState.CONTACT_DETAILS_VIEW, null)
    }
    //endregion

    // region Main actions
    private fun openSwitchTracker() {
        requireActivity().apply {
            // Opens the switch tracker with a null second argument, fades across, and finishes
            // this activity so back does not return here.
            val intent = SwitchTrackerActivity.companion.createIntent(this, null)
            startActivity(intent)
            overridePendingTransition(R.anim.fade_in, android.R.anim.fade_out)
            finish()
        }
    }

    private fun showSaveResult(details: ContactDetails, value: String?) {
        // Tracking
        val navigationClickEvent = tracker.newEvent(Tracker.EventType.NAVIGATION_CLICK)
        // currentState is still the edit state at this point because resetToState has not run yet;
        // getChangeType maps it to the tracked action.
        navigationClickEvent.actionType = ContactDetailsDialogTexts.getChangeType(currentState)
        navigationClickEvent.label = Tracker.Label.SUCCESS
        navigationClickEvent.navigationElement = Tracker.NavigationElement.PRIMARY_CTA
        navigationClickEvent.send()

        // value comes from text.toString() in showUpdateCard, so in that flow it is an empty
        // string, not null. An empty value shows a popup first and resets with updated true. A
        // non-empty value resets straight away with updated false.
        if (TextUtils.isEmpty(value)) {
            val title = ContactDetailsDialogTexts.getPopupTitle(requireContext(), currentState)
            val body = ContactDetailsDialogTexts.getPopupMessage(requireContext(), currentState, details)
            val builder = AlertDialogFragment2.AlertDialogBuilder.create()
            builder.setTitle(title)
            builder.setMessage(body)
            builder.setPrimaryButtonText(getString(R.string.login_error_ok_understand))
            val alert = builder.build()
            alert.setListener(object : AlertDialogFragment2.AlertDialogListener {
                override fun onButtonClicked(button: AlertDialogFragment2.DialogButton) {
                    resetToState(details, true)
                }
            })
            // The dialog cannot be cancelled, so its button is the only way out, and that button
            // always runs resetToState.
            alert.isCancelable = false
            alert.show(requireFragmentManager(), "AlertDialogFragment")
        } else {
            // refresh
            resetToState(details, false)
        }
    }

    private fun showErrorDialog(throwable: Throwable) {
        // When handleCommonError returns true, this method does no tracking, shows no dialog and
        // does not call hideLoading.
        if (!handleCommonError(throwable)) {
            // Tracking
            val navigationClickEvent = tracker.newEvent(Tracker.EventType.NAVIGATION_CLICK)
            navigationClickEvent.actionType = ContactDetailsDialogTexts.getChangeType(currentState)
            navigationClickEvent.label = Tracker.Label.ERROR
            navigationClickEvent.navigationElement = Tracker.NavigationElement.PRIMARY_CTA
            navigationClickEvent.send()
            // special cases for different http code
            val cause = throwable.cause
            // Only the wrapped cause is checked. A 400 response gets the wrong-data dialog; any
            // other status, or a non-HTTP failure, gets the technical one. Neither dialog changes
            // state, so the user stays on the edit card with their input.
            if (cause is HttpException && cause.code() == 400) {
                val builder = AlertDialogFragment2.AlertDialogBuilder.create()
                builder.setTitle(getString(R.string.contact_details_error_title_wrong_data))
                builder.setMessage(getString(R.string.contact_details_error_message_wrong_data))
                builder.setPrimaryButtonText(getString(R.string.contact_details_error_cta))
                val dialog = builder.build()
                dialog.show(requireFragmentManager(), "AlertDialogFragment")
            } else {
                val builder = AlertDialogFragment2.AlertDialogBuilder.create()
                builder.setTitle(getString(R.string.contact_details_error_title_technical))
                builder.setMessage(getString(R.string.contact_details_error_message_technical))
                builder.setPrimaryButtonText(getString(R.string.contact_details_error_cta))
                val dialog = builder.build()
                dialog.show(requireFragmentManager(), "AlertDialogFragment")
            }
            // This is the only place in this fragment where hideLoading is called.
            hideLoading()
        }
    }

    private fun resetToState(details: ContactDetails?, updated: Boolean) {
        // The details passed on are the ones from before the edit, not updatedDetails.
        loadContactDetails() // refresh
        // Captured before showState overwrites currentState with the view state, so
        // showUpdatedState learns which field was edited.
        val previousState = currentState
        showState(ContactDetailsState.CONTACT_DETAILS_VIEW, details)
        showUpdatedState(previousState, updated)
    }
    //endregion

    // region Update
    private fun saveContactDetails(details: ContactDetails?, value: String?) {
        // With null details nothing is sent, and the tap has no visible effect.
        if (details != null) {
            showLoading()
            val previousState = currentState
            // Picks the field to change from the current edit state. Any state other than mobile
            // or phone, including the view state, writes the email. Example: in the phone state
            // with value 0123, only phoneNumber becomes 0123 in the copy.
            val updatedDetails = when (previousState) {
                ContactDetailsState.CONTACT_DETAILS_UPDATE_MOBILE -> details.copy(mobileNumber = value)
                ContactDetailsState.CONTACT_DETAILS_UPDATE_PHONE -> details.copy(phoneNumber = value)
                else -> details.copy(primaryEmailAddress = value)
            }
            // The request runs on the io scheduler and reports back on the main thread. Its
            // disposable is kept in disposables with the fragment's other subscriptions.
            disposables.add(dataSource.updateContactDetails(
                    sessionManager.getCustomerRef(),
                    sessionManager.getAccountNumber(),
                    sessionManager.getUserDetails().customerId,
                    updatedDetails)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe({ showSaveResult(details, value) },
                            { showErrorDialog(it) }))
        }
    }
    //endregion

    // region Update UI

    private fun showUpdateCard(state: ContactDetailsState, details: ContactDetails?) {
        requireView().findViewById<View>(R.id.fragment_contact_details_card).visibility = View.GONE
        requireView().findViewById<View>(R.id.fragment_contact_details_card_update).visibility = View.VISIBLE
        // Fills all three per-field inputs from getPlaceholderText for their own states, whichever
        // field is being edited.
        requireView().findViewById<TextInputEditText>(R.id.card_contact_details_email_input).setText(getPlaceholderText(ContactDetailsState.CONTACT_DETAILS_UPDATE_EMAIL, details))
        requireView().findViewById<TextInputEditText>(R.id.card_contact_details_mobile_input).setText(getPlaceholderText(ContactDetailsState.CONTACT_DETAILS_UPDATE_MOBILE, details))
        requireView().findViewById<TextInputEditText>(R.id.card_contact_details_phone_input).setText(getPlaceholderText(ContactDetailsState.CONTACT_DETAILS_UPDATE_PHONE, details))
        // Replaces the confirm listener on each call, capturing this call's state and details.
        // Validation runs first, and saveContactDetails is called only when getValidationError
        // returns null. A non-null message stays shown until the text changes.
        requireView().findViewById<AppCompatButton>(R.id.card_contact_details_update_confirm).onClick {
            val value = requireView().findViewById<TextInputEditText>(R.id.card_contact_details_update_value_input).text.toString()
            val error = ContactDetailsDialogTexts.getValidationError(requireContext(), state, value)
            setValidationError(error)
            if (error == null) {
                saveContactDetails(details, value)
            }
        }

        // show keyboard
        requireView().findViewById<TextInputEditText>(R.id.card_contact_details_update_value_input).requestFocus()
        // Staggered focus steps: after 200 ms the keyboard is shown, at 400 ms focus is cleared,
        // and at 750 ms focus is requested again. Each step first checks view, because the
        // fragment's view may be destroyed by then and requireView would throw.
        requireView().findViewById<View>(R.id.fragment_contact_details_card_update).postDelayed({
            if (view == null) return@postDelayed
            activityCallbacks.showKeyboard(requireView().findViewById<TextInputEditText>(R.id.card_contact_details_update_value_input))
            requireView().findViewById<View>(R.id.fragment_contact_details_card_update).postDelayed({
                if (view == null) return@postDelayed
                requireView().findViewById<TextInputEditText>(R.id.card_contact_details_update_value_input).clearFocus()
                requireView().findViewById<TextInputEditText>(R.id.card_contact_details_update_value_input).postDelayed({
                    if (view == null) return@postDelayed
                    requireView().findViewById<TextInputEditText>(R.id.card_contact_details_update_value_input).requestFocus()
                }, 350)
            }, 200)
        }, 200)
    }

    private fun setValidationError(error: String?) {
        if (error == null) {
            requireView().findViewById<TextInputLayout>(R.id.card_contact_details_update_value).error = null
            // INVISIBLE rather than GONE keeps the error line's space, so the card does not shift
            // when errors come and go.
            requireView().findViewById<AppCompatTextView>(R.id.card_contact_details_update_error).visibility = View.INVISIBLE
        } else {
            // A single space puts the TextInputLayout into its error styling without its own
            // visible message; the real text goes into the separate error view.
            requireView().findViewById<TextInputLayout>(R.id.card_contact_details_update_value).error = " "
            requireView().findViewById<AppCompatTextView>(R.id.card_contact_details_update_error).text = error
            requireView().findViewById<AppCompatTextView>(R.id.card_contact_details_update_error).visibility = View.VISIBLE
        }
    }

    //endregion

    // region BaseContactDetailsFragment

    override fun openEmailEditor(details: ContactDetails?) {
        // Each editor opener just enters its edit state with the details it is given.
        showState(ContactDetailsState.CONTACT_DETAILS_UPDATE_EMAIL, details)
    }

    override fun openMobileEditor(details: ContactDetails?) {
        showState(ContactDetailsState.CONTACT_DETAILS_UPDATE_MOBILE, details)
    }

    override fun openPhoneEditor(details: ContactDetails?) {
        showState(ContactDetailsState.CONTACT_DETAILS_UPDATE_PHONE, details)
    }

    override fun onLoadError(throwable: Throwable) {
        super.onLoadError(throwable)
        // If handleCommonError does not deal with the load failure, the fragment calls
        // onDetailsUpdated and then leaves for the switch tracker, finishing this activity.
        if (!handleCommonError(throwable)) {
            (this@ContactDetailsFragment).onDetailsUpdated()
            openSwitchTracker()
        }
    }
}
