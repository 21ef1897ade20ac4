/*
 * Lets the user edit one contact value (email, mobile or home phone) on a single-field screen,
 * check it, send the changed contact record to the backend and report the result. newInstance
 * stores a NavigationDestination in the arguments, and setupViews turns it into updateType. Field
 * setup, request building, tracking labels and error messages all branch on updateType. The
 * confirm button checks the text with ContactDetailsDialogTexts, then submitUpdate copies the
 * ContactDetails with the new value and calls dataSource.updateContactDetails on the io scheduler.
 * Results come back on the main thread to handleSuccess or handleError. Views are looked up by id
 * on every use through requireView(), so these methods must only run while the fragment's view
 * exists.
 */
package com.renvolio.energy.contactdetails2

import android.os.Bundle
import android.text.InputFilter
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import app.bills.ids.ResourceIds
import com.renvolio.energy.analytics.Tracker
import com.renvolio.energy.common.AlertDialogFragment2
import com.renvolio.energy.common.BaseFragment
import com.renvolio.energy.common.UserSession
import com.renvolio.energy.contactdetails.BaseContactDetailsFragment.ContactDetailsState
import com.renvolio.energy.data.DataSource
import com.renvolio.energy.data.model.contactdetails.ContactDetails
import com.renvolio.energy.format.TextWatcherKt.onTextChanged
import com.renvolio.energy.navigation.NavigationDestination
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.grppl.android.shell.CMBeon2.R
import com.jakewharton.retrofit2.adapter.rxjava2.HttpException
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

internal class ContactDetailsUpdateFragment : BaseFragment() {

    /**
     * These lateinit dependencies are filled by inject in onCreate, and reading any of them before
     * that throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var dataSource: DataSource

    @Inject
    lateinit var sessionManager: UserSession

    @Inject
    lateinit var tracker: Tracker

    /**
     * Receives the accepted value in saveValue just before the screen navigates back.
     */
    @Inject
    lateinit var contactDetailsManager: ValidatedInput

    /**
     * Stays on email until setupViews replaces it from the arguments; the else branches in
     * submitUpdate and getValidationErrorMessage also fall back to email.
     */
    private var updateType = ContactDetailsState.CONTACT_DETAILS_UPDATE_EMAIL

    companion object {
        private const val ARG_ACTION = "MyAccountContactDetailsUpdateFragment.ARG_ACTION"
        private const val ARG_CONTACT_DETAILS = "MyAccountContactDetailsUpdateFragment.ARG_CONTACT_DETAILS"
        private const val ALERT_DIALOG_TAG = "AlertDialogFragment"

        /**
         * Only the action is put in the bundle, so the screen's mode depends entirely on which
         * NavigationDestination is passed here.
         */
        fun newInstance(action: NavigationDestination): ContactDetailsUpdateFragment {
            val fragment = ContactDetailsUpdateFragment()

            val args = Bundle()
            args.putSerializable(ARG_ACTION, action)
            fragment.arguments = args

            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before onViewCreated, because setupViews and configureForUpdateType use tracker
        // straight away.
        app.appComponent
            .inject(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return layoutInflater.inflate(
            R.layout.fragment_my_acccount_contact_details_update,
            container, false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun setupViews() {
        setStatusBarColor(R.color.onboarding_red)
        requireView().findViewById<RelativeLayout>(ResourceIds.fragment_my_account_contact_details_update_container)
            .setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.onboarding_red))
        // The cast is to a non-null type, so arguments that lack ARG_ACTION, such as a fragment
        // not built through newInstance, make this line throw.
        val action = arguments?.getSerializable(ARG_ACTION) as NavigationDestination
        // MY_ACCOUNT_CONTACT_DETAILS_MOBILE_NUMBER maps to the mobile state, and every destination
        // other than the email and mobile ones, not only a phone one, maps to the phone state.
        updateType = when (action) {
            NavigationDestination.MY_ACCOUNT_CONTACT_DETAILS_EMAIL -> ContactDetailsState.CONTACT_DETAILS_UPDATE_EMAIL
            NavigationDestination.MY_ACCOUNT_CONTACT_DETAILS_MOBILE_NUMBER -> ContactDetailsState.CONTACT_DETAILS_UPDATE_MOBILE
            else -> ContactDetailsState.CONTACT_DETAILS_UPDATE_PHONE
        }

        // Must follow the updateType assignment, since configureForUpdateType branches on it. When
        // no ContactDetails is found, null is passed, the field is filled with nothing, and a
        // later confirm does nothing in submitUpdate.
        configureForUpdateType(action.arguments?.getParcelable(ARG_CONTACT_DETAILS))
        // The text listener is registered only on the next line, so the value prefilled by
        // configureForUpdateType does not enable confirm; it stays disabled until the user edits.
        requireView().findViewById<AppCompatButton>(ResourceIds.card_contact_details_update_confirm).isEnabled = false
        // Every edit clears a shown validation error. Empty text keeps confirm enabled for mobile
        // and phone, so an empty value can be submitted, but disables it for email. The end icon
        // is shown only while the field has text.
        onTextChanged(requireView().findViewById<TextInputEditText>(ResourceIds.card_contact_details_update_value_input)) { newValue ->
            showValidationError(null)
            if (newValue.isEmpty()) {
                requireView().findViewById<AppCompatButton>(ResourceIds.card_contact_details_update_confirm).isEnabled = action != NavigationDestination.MY_ACCOUNT_CONTACT_DETAILS_EMAIL
                requireView().findViewById<TextInputLayout>(ResourceIds.card_contact_details_update_value).endIconDrawable?.setVisible(false, true)
            } else {
                requireView().findViewById<AppCompatButton>(ResourceIds.card_contact_details_update_confirm).isEnabled = true
                requireView().findViewById<TextInputLayout>(ResourceIds.card_contact_details_update_value).endIconDrawable?.setVisible(true, true)
            }
        }
        // Tracks the back tap, and hides the keyboard before goBack, while the input view still
        // exists.
        requireView().findViewById<FrameLayout>(ResourceIds.fragment_my_account_contact_details_update_navigation_bar_back_cta).setOnClickListener {

            tracker.newEvent(Tracker.EventType.GENERIC_CLICK)
                .setActionType(Tracker.ActionType.BACK_BUTTON)
                .send()

            activityCallbacks.hideKeyboard(requireView().findViewById(ResourceIds.card_contact_details_update_value_input))
            activityCallbacks.goBack()
        }
    }

    /**
     * Receives the value that was submitted, not the response body. A non-empty value is saved and
     * the screen closes. For a null or empty value, email shows the wrong-data dialog and stays on
     * screen, while mobile and phone still save it, for example clearing a home phone number.
     */
    private fun handleSuccess(newValue: String?) {
        hideLoading()
        tracker.newEvent(Tracker.EventType.NAVIGATION_CLICK)
            .setActionType(ContactDetailsDialogTexts.getChangeType(updateType))
            .setLabel(Tracker.Label.SUCCESS)
            .send()
        val value = newValue
        if (value != null && value.isNotEmpty()) {
            saveValue(value)
        } else {
            if (updateType == ContactDetailsState.CONTACT_DETAILS_UPDATE_EMAIL) {
                val title = getString(R.string.contact_details_error_title_wrong_data)
                val message = getValidationErrorMessage()
                val buttonText = getString(R.string.contact_details_error_cta)
                AlertDialogFragment2.AlertDialogBuilder.create()
                    .setTitle(title)
                    .setMessage(message)
                    .setPrimaryButtonText(buttonText)
                    .build()
                    .show(parentFragmentManager, ALERT_DIALOG_TAG)
            } else {
                saveValue(value)
            }
        }
    }

    /**
     * Tracks an error event first, then lets handleCommonError claim the failure. Only when it
     * returns false does this method build a dialog.
     */
    private fun handleError(throwable: Throwable) {
        tracker.newEvent(Tracker.EventType.NAVIGATION_CLICK)
            .setActionType(ContactDetailsDialogTexts.getChangeType(updateType))
            .setLabel(Tracker.Label.ERROR)
            .send()
        if (!handleCommonError(throwable)) {
            val title: String
            val message: String
            val buttonText: String
            val listener: AlertDialogFragment2.AlertDialogListener
            // The status code is read from the throwable's cause. A cause that is not an
            // HttpException gives a null code, which falls to the technical-error branch like any
            // non-400 status.
            val http = throwable.cause as? HttpException
            val code = http?.code()
            when (code) {
                // A 400 is shown as wrong data, with the type-specific message from
                // getValidationErrorMessage. For example, a rejected mobile number shows the
                // wrong-mobile text.
                400 -> {
                    title = getString(R.string.contact_details_error_title_wrong_data)
                    message = getValidationErrorMessage()
                    buttonText = getString(R.string.contact_details_error_cta)
                    // Both dialog listeners put focus back on the input when the button is tapped,
                    // so the user can retry directly.
                    listener = object : AlertDialogFragment2.AlertDialogListener {
                        override fun onButtonClicked(dialogButton: AlertDialogFragment2.DialogButton) {
                            focusValueInput()
                        }
                    }
                }
                else -> {
                    title = getString(R.string.contact_details_error_title_technical)
                    message = getString(R.string.contact_details_error_message_technical)
                    buttonText = getString(R.string.contact_details_error_cta)
                    listener = object : AlertDialogFragment2.AlertDialogListener {
                        override fun onButtonClicked(dialogButton: AlertDialogFragment2.DialogButton) {
                            focusValueInput()
                        }
                    }
                }
            }

            val dialog = AlertDialogFragment2.AlertDialogBuilder.create()
                .setTitle(title)
                .setMessage(message)
                .setPrimaryButtonText(buttonText)
                .build()
                .apply {
                    setListener(listener)
                }

            dialog.show(requireFragmentManager(), ALERT_DIALOG_TAG)
            hideLoading()
        }
    }

    /**
     * Picks the wrong-value message for the current updateType, with email as the fallback for any
     * other state.
     */
    private fun getValidationErrorMessage(): String {
        return when (updateType) {
            ContactDetailsState.CONTACT_DETAILS_UPDATE_EMAIL -> getString(R.string.contact_details_error_message_wrong_email)
            ContactDetailsState.CONTACT_DETAILS_UPDATE_MOBILE -> getString(R.string.contact_details_error_message_wrong_mobile)
            ContactDetailsState.CONTACT_DETAILS_UPDATE_PHONE -> getString(R.string.contact_details_error_message_wrong_phone)
            else -> getString(R.string.contact_details_error_message_wrong_email)
        }
    }

    /**
     * Sets up the single input for the current type: the tracked page, the keyboard class, the
     * button label, the prefilled value, the hint and a maximum length. The length is 150
     * characters for email and 16 for both phone kinds. The method then binds the confirm handler
     * for that type, and does nothing for other states.
     */
    private fun configureForUpdateType(contactDetails: ContactDetails?) {
        when (updateType) {
            ContactDetailsState.CONTACT_DETAILS_UPDATE_EMAIL -> {
                tracker.trackPage(Tracker.PageName.EDIT_EMAIL_ADDRESS)
                // Combines the text class with the email-address variation, so the keyboard offers
                // email-friendly keys.
                requireView().findViewById<TextInputEditText>(ResourceIds.card_contact_details_update_value_input).inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
                requireView().findViewById<AppCompatButton>(ResourceIds.card_contact_details_update_confirm).text = getString(R.string.contact_details_confirm_email)
                requireView().findViewById<TextInputEditText>(ResourceIds.card_contact_details_update_value_input).setText(contactDetails?.primaryEmailAddress)
                requireView().findViewById<TextInputLayout>(ResourceIds.card_contact_details_update_value).hint = getString(R.string.components_email)
                // Only the email branch disables confirm here; setupViews disables it again for
                // every type right after this call.
                requireView().findViewById<AppCompatButton>(ResourceIds.card_contact_details_update_confirm).isEnabled = false
                // Assigning filters replaces any filters already set on the field rather than
                // adding to them.
                requireView().findViewById<TextInputEditText>(ResourceIds.card_contact_details_update_value_input).filters = arrayOf(InputFilter.LengthFilter(150))
                bindConfirmButton(ContactDetailsState.CONTACT_DETAILS_UPDATE_EMAIL, contactDetails)
            }
            ContactDetailsState.CONTACT_DETAILS_UPDATE_MOBILE -> {
                tracker.trackPage(Tracker.PageName.EDIT_MOBILE_NUMBER)
                requireView().findViewById<TextInputEditText>(ResourceIds.card_contact_details_update_value_input).inputType = InputType.TYPE_CLASS_PHONE
                requireView().findViewById<AppCompatButton>(ResourceIds.card_contact_details_update_confirm).text = getString(R.string.contact_details_confirm_mobile)
                requireView().findViewById<TextInputEditText>(ResourceIds.card_contact_details_update_value_input).setText(contactDetails?.mobileNumber)
                requireView().findViewById<TextInputLayout>(ResourceIds.card_contact_details_update_value).hint = getString(R.string.components_mobile)
                requireView().findViewById<TextInputEditText>(ResourceIds.card_contact_details_update_value_input).filters = arrayOf(InputFilter.LengthFilter(16))
                bindConfirmButton(ContactDetailsState.CONTACT_DETAILS_UPDATE_MOBILE, contactDetails)
            }
            ContactDetailsState.CONTACT_DETAILS_UPDATE_PHONE -> {
                tracker.trackPage(Tracker.PageName.EDIT_PHONE_NUMBER)
                requireView().findViewById<TextInputEditText>(ResourceIds.card_contact_details_update_value_input).inputType = InputType.TYPE_CLASS_PHONE
                requireView().findViewById<AppCompatButton>(ResourceIds.card_contact_details_update_confirm).text = getString(R.string.contact_details_confirm_phone_home)
                requireView().findViewById<TextInputEditText>(ResourceIds.card_contact_details_update_value_input).setText(contactDetails?.phoneNumber)
                requireView().findViewById<TextInputLayout>(ResourceIds.card_contact_details_update_value).hint = getString(R.string.components_phone_home)
                requireView().findViewById<TextInputEditText>(ResourceIds.card_contact_details_update_value_input).filters = arrayOf(InputFilter.LengthFilter(16))
                bindConfirmButton(ContactDetailsState.CONTACT_DETAILS_UPDATE_PHONE, contactDetails)
            }
            else -> Unit
        }
    }

    /**
     * With null contactDetails the apply block is skipped, so no loading indicator appears and no
     * request is sent. Otherwise only the field matching updateType is replaced in a copy, and all
     * other fields are sent as they were.
     */
    private fun submitUpdate(contactDetails: ContactDetails?, newValue: String?) {
        contactDetails?.apply {
            showLoading()
            val request = when (updateType) {
                ContactDetailsState.CONTACT_DETAILS_UPDATE_MOBILE -> {
                    this.copy(mobileNumber = newValue)
                }
                ContactDetailsState.CONTACT_DETAILS_UPDATE_PHONE -> {
                    this.copy(phoneNumber = newValue)
                }
                else -> {
                    this.copy(primaryEmailAddress = newValue)
                }
            }

            // The subscription is kept in disposables. The customer reference, account number and
            // customer id all come from the session, and the response body is ignored in favour of
            // newValue.
            disposables.add(
                dataSource.updateContactDetails(sessionManager.customerRef, sessionManager.accountNumber, sessionManager.getUserDetails().customerId, request)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        { body: ContactDetails -> handleSuccess(newValue) },
                        { error: Throwable -> handleError(error) }
                    )
            )
        }
    }

    /**
     * Hands the value on before goBack, so it is stored before this screen is left.
     */
    private fun saveValue(newValue: String?) {
        contactDetailsManager.setValue(newValue)
        activityCallbacks.goBack()
    }

    /**
     * Reads the text at click time, not at bind time. Any previous error is cleared or replaced,
     * because showValidationError runs on every click, and the update is sent only when
     * getValidationError returns null. Focus is requested once at bind time, so the keyboard opens
     * when the screen first appears.
     */
    private fun bindConfirmButton(state: ContactDetailsState, contactDetails: ContactDetails?) {
        requireView().findViewById<AppCompatButton>(ResourceIds.card_contact_details_update_confirm).setOnClickListener {
            val newValue = requireView().findViewById<TextInputEditText>(ResourceIds.card_contact_details_update_value_input).text.toString()
            val result = ContactDetailsDialogTexts.getValidationError(requireContext(), state, newValue)
            showValidationError(result)
            if (result == null) {
                submitUpdate(contactDetails, newValue)
            }
        }
        focusValueInput()
    }

    /**
     * A null result hides the error text. A message disables confirm, puts a single space as the
     * layout's error so the field takes error styling, and shows the real text in the separate
     * error view. The next edit re-enables confirm through the text listener in setupViews.
     */
    private fun showValidationError(result: String?) {
        if (result == null) {
            requireView().findViewById<TextInputLayout>(ResourceIds.card_contact_details_update_value).error = null
            requireView().findViewById<AppCompatTextView>(ResourceIds.card_contact_details_update_error).visibility = View.INVISIBLE
        } else {
            requireView().findViewById<AppCompatButton>(ResourceIds.card_contact_details_update_confirm).isEnabled = false
            requireView().findViewById<TextInputLayout>(ResourceIds.card_contact_details_update_value).error = " "
            requireView().findViewById<AppCompatTextView>(ResourceIds.card_contact_details_update_error).text = result
            requireView().findViewById<AppCompatTextView>(ResourceIds.card_contact_details_update_error).visibility = View.VISIBLE
        }
    }

    /**
     * Input focus is requested at once. Then, after 200 ms, the keyboard is shown, after another
     * 200 ms focus is cleared, and after a further 350 ms focus is requested again, about 750 ms
     * in all.
     */
    private fun focusValueInput() {
        requireView().findViewById<TextInputEditText>(ResourceIds.card_contact_details_update_value_input).requestFocus()

        // Show the keyboard after a short delay, then drop and re-request focus on the input
        requireView().findViewById<View>(ResourceIds.fragment_my_account_contact_details_update_card).postDelayed(
            {
                // Each delayed step reads view again and stops if the fragment's view has been
                // destroyed in the meantime, so no step calls requireView after destruction.
                val root = view ?: return@postDelayed
                activityCallbacks.showKeyboard(
                    root.findViewById<TextInputEditText>(
                        ResourceIds.card_contact_details_update_value_input
                    )
                )
                root.findViewById<View>(ResourceIds.fragment_my_account_contact_details_update_card).postDelayed(
                    {
                        val current = view ?: return@postDelayed
                        current.findViewById<TextInputEditText>(ResourceIds.card_contact_details_update_value_input).clearFocus()
                        current.findViewById<TextInputEditText>(
                            ResourceIds.card_contact_details_update_value_input
                        ).postDelayed(
                            {
                                view?.findViewById<TextInputEditText>(
                                    ResourceIds.card_contact_details_update_value_input
                                )?.requestFocus()
                            },
                            350
                        )
                    },
                    200
                )
            },
            200
        )
    }
}
