/*
 * Shows a pre-chat form that collects name, email, subject and, in message mode, a message body,
 * then either opens a live chat or sends the message over a ChatSession. The async flag from the
 * arguments picks the mode. setupForm reads it during onViewCreated, and onResume, the send click
 * and updateSendButtonState all branch on it. The subject spinner is filled from the session's
 * threshold pick list, which is kept in pickList so readFormArguments can turn the chosen text
 * back into a pick list entry. In message mode the chat screen opens only after onMessageReceived
 * sees the server's copy of the sent text, and all views are reached through findCachedView.
 */
package com.renvolio.energy.chat

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatSpinner
import com.renvolio.energy.EONApplication
import com.renvolio.energy.analytics.Tracker
import com.renvolio.energy.analytics.Tracker.ActionType
import com.renvolio.energy.analytics.Tracker.EventType
import com.renvolio.energy.analytics.Tracker.NavigationElement
import com.renvolio.energy.analytics.Tracker.PageName
import com.renvolio.energy.chat.data.model.FormData
import com.renvolio.energy.chat.data.model.ewt.PickList
import com.renvolio.energy.chat.data.model.ewt.Threshold
import com.renvolio.energy.chat.files.ChatService
import com.renvolio.energy.chat.files.ChatSession
import com.renvolio.energy.chat.message.ChatError
import com.renvolio.energy.chat.message.ChatMessage
import com.renvolio.energy.common.widget.EmailValidationEditText
import com.renvolio.energy.contact.ContactCategory as ContactItem
import com.renvolio.energy.format.ChatUtilsKt.findPickListByKey
import com.renvolio.energy.format.ChatUtilsKt.findPickListByText
import com.renvolio.energy.format.TextSpanKt.setUnderline
import com.grppl.android.shell.CMBeon2.R
import com.urbanairship.UAirship
import java.util.Date

/**
 * The fragment is itself the TextWatcher and focus listener, so one instance serves all four
 * fields and the email focus changes.
 */
class ChatFormFragment : ChatAttachmentFragment(), TextWatcher, View.OnFocusChangeListener {

    private var pickList: List<PickList> = emptyList()
    /**
     * Holds subject texts in spinner order and is set only when a threshold exists;
     * selectSpinnerItem is reached only through that same branch, so it never reads it
     * uninitialised.
     */
    private lateinit var subjects: ArrayList<String>
    /**
     * Null when the fragment has no arguments; null matches neither the == true nor the == false
     * tests, and where an else branch exists, null takes it.
     */
    private var isAsync: Boolean? = false
    /**
     * Created only in message mode when a context is present, and cleared in onMessageReceived
     * once the server copy arrives, so the chat opens once.
     */
    private var chatConnection: ChatService? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_chat_form ,container, false)
    }

    /**
     * Runs the dependency injection before onViewCreated, so anything it supplies is ready when
     * setupForm runs.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (requireActivity().application as EONApplication).appComponent.inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupForm()
    }

    /**
     * Runs on every resume; any isAsync other than false, including null, shows the message title.
     */
    override fun onResume() {
        super.onResume()

        val notificationView = findCachedView(R.id.notifications) as TextView
        setupNotificationBanner(notificationView)

        if (isAsync == false) {
            chatActivityProvider.showToolbarTitle(getString(R.string.action_bar_chat_live), true)
        } else {
            chatActivityProvider.showToolbarTitle(getString(R.string.action_bar_chat_message), true)
        }
    }

    // Fills in the form and wires up its listeners
    private fun setupForm() {
        // Check if asynchronous
        isAsync = arguments?.getBoolean(ARG_ASYNC, false)

        // Update form with user details
        val firstname = sessionManager.accountDetails?.details?.customerName?.firstName
        // Prefill happens before the text watchers are attached further down, so these setText
        // calls do not run updateSendButtonState.
        if (firstname != null && firstname.isNotEmpty()) {
            val first = findCachedView(R.id.first_name) as EditText
            first.setText(firstname)
        }
        val surname = sessionManager.accountDetails?.details?.customerName?.surname
        if (surname != null && surname.isNotEmpty()) {
            val last = findCachedView(R.id.last_name) as EditText
            last.setText(surname)
        }

        // Set up the send button
        val sendButton = findCachedView(R.id.send_msg_button) as AppCompatButton
        // The click event is tracked only when the network is up and the email is valid, after the
        // chat is opened or the message sent.
        sendButton.setOnClickListener {
            // Validate connection is available
            if (isNetworkAvailable()) {
                // Validate email
                if (validateEmail()) {
                    val formData = readFormArguments()

                    val actionSend: Tracker.ActionType
                    // Check if asynchronous
                    if (isAsync == true) {
                        // Disabled to stop a second send while waiting; any later edit re-runs
                        // updateSendButtonState, which can enable it again.
                        sendButton.isEnabled = false

                        // Send the message
                        chatConnection?.start(buildChatData())

                        actionSend = ActionType.SEND_MESSAGE
                    } else {
                        // Start the live chat
                        chatActivityProvider.openChat(formData)

                        actionSend = ActionType.START_CHAT
                    }

                    // Track send button
                    val event = tracker.newEvent(EventType.NAVIGATION_CLICK)
                    event.setActionType(actionSend)
                    event.setNavigationElement(NavigationElement.PRIMARY_CTA)
                    event.send()
                }
            } else {
                // Display network error
                showAlertDialog(getString(R.string.no_network))

                // Report the error
                onSendResult(isAsync, ChatError.CONNECTION_ERROR)
            }
        }

        // Enable / disable send button
        val first = findCachedView(R.id.first_name) as EditText
        // With the fragment as watcher, every edit in these fields recomputes the button state
        // through afterTextChanged.
        first.addTextChangedListener(this)
        val last = findCachedView(R.id.last_name) as EditText
        last.addTextChangedListener(this)
        val email = findCachedView(R.id.email) as EmailValidationEditText
        email.addTextWatcher(this)
        email.setOnFocusLostListener(this)
        val message = findCachedView(R.id.message) as EditText
        message.addTextChangedListener(this)

        // Set email field
        email.setText(sessionManager.getUserDetails().email)
        // Set listener
        email.setOnEmailValidationListener(object : EmailValidationEditText.OnEmailValidationListener {
            override fun onClear() {
                // Track field being cleared
                val event = tracker.newEvent(EventType.GENERIC_CLICK)
                event.setActionType(ActionType.CLEAR_EMAIL)
                event.send()
            }
        })

        // Populate the subject spinner
        populateSubjectSpinner()



        // Async specific items
        if (isAsync == false) {
            // Set button text
            sendButton.text = getString(R.string.chat_start_live_chat)

            // Hide message entry
            message.visibility = View.GONE
            val title = findCachedView(R.id.message_title) as TextView
            title.visibility = View.GONE
        } else if (isAsync == true) {
            val context = context
            if (context != null) {
                // Create connection object
                val airship = UAirship.shared()
                val channelId = airship.pushManager.pushToken
                val chatPrefs = chatHelper
                // The session gets the push token as channel id and this fragment as one of its
                // arguments.
                this.chatConnection = ChatSession( context, chatPrefs, channelId, this, true, false)
            }
        }



        // Add underline to the notifications
        setUnderline(findCachedView(R.id.notifications) as TextView)

        // Tracking
        if (isAsync == false) {
            // Tracking
            tracker.trackPage(PageName.CHAT_PRE_CHAT)
        } else {
            tracker.trackPage(PageName.MESSAGES_PRE_CHAT)
        }
    }

    /**
     * Copies texts in pick list order and skips entries with no text; entries with texts A, null,
     * B give [A, B], so spinner positions can differ from pickList positions and lookups go by
     * text.
     */
    private fun loadSubjects(threshold: Threshold): ArrayList<String> {
        // pickList is set only here, and only when a threshold exists; else it stays empty.
        // readFormArguments reads it to map the chosen text back to a pick list entry.
        pickList = if (sessionManager.isCurrentSme()) {
            threshold.smePickListValues!!
        } else {
            threshold.resPickListValues!!
        }

        val data = ArrayList<String>()
        for (item in pickList) {
            val entry = item.text ?: continue
            data.add(entry)
        }
        return data
    }

    /**
     * Does nothing without a threshold: the spinner gets no adapter and subjects stays
     * uninitialised.
     */
    private fun populateSubjectSpinner(){
        val threshold = sessionManager.getThreshold()
        if (threshold != null) {
            subjects = loadSubjects(threshold)

            // Bind the subjects to the spinner
            val adapter = ArrayAdapter<String>(requireContext(), R.layout.spinner_item, subjects)
            adapter.setDropDownViewResource(R.layout.spinner_item)
            val subjectSpinner = findCachedView(R.id.subject_spinner) as AppCompatSpinner
            subjectSpinner.adapter = adapter

            // See if contact item was passed
            if (arguments?.containsKey(ARG_SUBJECT) == true) {
                // Set only by newInstanceWithSubject; the preselection runs after the adapter is
                // bound, so setSelection has items to index.
                val item = arguments?.get(ARG_SUBJECT) as ContactItem
                selectSubject(item, threshold)
            }
        }
    }

    // Selects subject for specified pre-chat form configuration
    private fun selectSubject(item: ContactItem, threshold: Threshold) {
        // Uses the same account-type choice as loadSubjects, so the key is looked up in the list
        // whose texts the spinner holds.
        val isResi = !sessionManager.isCurrentSme()
        val picklist = if (isResi) threshold.resPickListValues else threshold.smePickListValues


        // A missing pick list ends the method. Otherwise GENERAL_BUSINESS gives
        // RES_AnythingElse_App for residential and BCS_AnythingElse_App for SME accounts, other
        // listed items give one fixed key whatever the account type, and unlisted items fall back
        // to RES_AnythingElse_App.
        val key = when {
            picklist == null -> return
            else -> when (item) {
                ContactItem.GENERAL_BUSINESS -> if (isResi) "RES_AnythingElse_App" else "BCS_AnythingElse_App"
                ContactItem.TELL_US_YOU_ARE_MOVING -> "BCS_MovingPremise_App"
                ContactItem.SMART_PAY_AS_YOU_GO,
                ContactItem.PREPAYMENT_QUERIES -> "RES_PrepaymentorSmartPAYGM_App"
                ContactItem.GET_RENEWAL_QUOTE -> "RES_SwitchingTariff_App"
                ContactItem.DIRECT_DEBIT_QUERIES -> "RES_PaymentsDirectDebit_App"
                ContactItem.QUERY_YOUR_BILL,
                ContactItem.METER_READINGS -> "RES_BillingMeterReadings_App"
                ContactItem.MOVING_HOME -> "RES_MovingHome_App"
                ContactItem.TECHNICAL_SUPPORT -> "RES_AccountManagement_App"
                ContactItem.GET_SMART_METER -> "RES_SmartMeter_App"
                ContactItem.JUST_JOINED_US -> "RES_JoiningEON_App"
                else -> "RES_AnythingElse_App"
            }
        }

        // If the key is absent or its entry has no text, nothing is selected and the spinner keeps
        // its current position.
        val picklistItem = findPickListByKey(picklist, key)

        picklistItem?.text?.run {
            selectSpinnerItem(this)
        }
    }

    // Selects spinner item for specified pre-chat form configuration
    private fun selectSpinnerItem(key: String){
        // Defaults to 0, so a text not found in subjects selects the first subject; with subjects
        // [Billing, Moving], key Moving gives 1 and key Other gives 0.
        var index = 0

        // Get subject tag
        for ((count, item) in subjects.withIndex()) {
            if (item == key) {
                index = count
                break
            }
        }

        // Select subject
        val subject = findCachedView(R.id.subject_spinner) as AppCompatSpinner
        subject.setSelection(index)
    }

    // Collects the form data
    override fun readFormArguments(): FormData {
        // Get data from form
        val first = findCachedView(R.id.first_name) as EditText
        val last = findCachedView(R.id.last_name) as EditText
        val email = findCachedView(R.id.email) as EmailValidationEditText
        val subject = findCachedView(R.id.subject_spinner) as AppCompatSpinner
        val message = findCachedView(R.id.message) as EditText

        // Subject setup: without a threshold the spinner is empty and the subject stays null
        val subjectValue = subject.selectedItem?.toString() ?: ""
        // Get tag
        val subjectTag = findPickListByText(pickList, subjectValue)

        // Values are read fresh from the views on each call, so onMessageReceived passes the form
        // as it stands at that moment.
        return FormData(first.text.toString(), last.text.toString(), email.text,
                subjectTag, message.text.toString())
    }

    /**
     * Tracks the close before delegating; the return value is whatever the base class returns.
     */
    override fun onCloseKeyPressed(): Boolean {
        // Tracking
        val event = tracker.newEvent(EventType.NAVIGATION_CLICK)
        event.setActionType(ActionType.CLOSE)
        event.setNavigationElement(NavigationElement.NAVBAR)
        event.send()

        return super.onCloseKeyPressed()
    }

    /**
     * Returns false and both shows and announces the error for screen readers when the widget
     * rejects the address; called by the send click and on email focus change.
     */
    private fun validateEmail(): Boolean {
        val email: EmailValidationEditText = findCachedView(R.id.email) as EmailValidationEditText
        return if (!email.isValidEmail()){
            val emailError = getString(R.string.chat_email_error)
            email.setError(emailError)
            email.announceForAccessibility(emailError)
            false
        } else {
            true
        }
    }

    /************************
    *   Other Overrides     *
    ************************/

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        // Not used
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // Not used
    }

    /**
     * Called for each of the four watched fields, so the button state follows every edit.
     */
    override fun afterTextChanged(s: Editable?) {
        updateSendButtonState()
    }

    /**
     * Runs for every focus change the email widget reports through the listener set in setupForm,
     * showing the error as soon as the address is invalid.
     */
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        validateEmail()
    }

    override fun onMessageReceived(text: String, date: Date, type: Int, status: ChatMessage.MessageStatus) {
        // Work is posted to the UI thread through the activity; if the fragment has no activity,
        // the message is ignored.
        activity?.runOnUiThread {
            // Confirm result message: the server's copy, once (the sent echo comes before the message
            // has reached the server, and closing the connection then can lose it)
            if (chatConnection != null && status == ChatMessage.MessageStatus.RECEIVED && text == buildChatData().message) {
                // Release resources
                chatConnection?.disconnect()
                // Nulling the connection makes later copies of the same text fail the first check,
                // so openChatDirect runs once.
                chatConnection = null

                // Show chat
                chatActivityProvider.openChatDirect(readFormArguments())
            }
        }
    }

    /**
     * Only tracks: the message error event when success is true, and the chat error event
     * otherwise, including null.
     */
    override fun onSendResult(success: Boolean?, error: ChatError) {
        // Track error
        if (success == true) {
            // Track message error
            val event = tracker.newEvent(EventType.ERROR)
            event.setActionType(ActionType.CHAT_MESSAGE_ERROR)
            event.setNavigationElement(NavigationElement.PRIMARY_CTA)
            event.send()
        } else {
            // Track chat error
            val event = tracker.newEvent(EventType.ERROR)
            event.setActionType(ActionType.CHAT_ERROR)
            event.setNavigationElement(NavigationElement.PRIMARY_CTA)
            event.send()
        }
    }

    /************************
     *        Helper        *
     ************************/

    // Checks if send button should be enabled
    private fun updateSendButtonState() {
        // Names and message are trimmed, so whitespace-only input keeps the button disabled; a
        // first name of two spaces trims to empty and disables it. Email is only checked for
        // emptiness here, not validity.
        val firstname = (findCachedView(R.id.first_name) as EditText).text.trim()
        val surname = (findCachedView(R.id.last_name) as EditText).text.trim()
        val sendButton = findCachedView(R.id.send_msg_button) as AppCompatButton
        val email = findCachedView(R.id.email) as EmailValidationEditText

        // Update button state
        if (isAsync == true) {
            val message = (findCachedView(R.id.message) as EditText).text.trim()
            sendButton.isEnabled = firstname.isNotEmpty() && surname.isNotEmpty() &&
                    email.text.isNotEmpty() && message.isNotEmpty()
        } else {
            sendButton.isEnabled = firstname.isNotEmpty() && surname.isNotEmpty() &&
                    email.text.isNotEmpty()
        }
    }

    /************************
     *        Factory       *
     ************************/

    companion object {

        /**
         * Keys shared by the factories and by setupForm and populateSubjectSpinner when reading
         * the arguments.
         */
        private const val ARG_ASYNC = "async"
        private const val ARG_SUBJECT = "ARG_SUBJECT"

        fun newInstance(isAsync: Boolean): ChatFormFragment {
            // Create fragment
            val fragment = ChatFormFragment()

            // Set arguments
            val args = Bundle()
            args.putBoolean(ARG_ASYNC, isAsync)
            fragment.arguments = args

            return fragment
        }

        fun newInstanceWithSubject(isAsync: Boolean, subject: ContactItem): ChatFormFragment {
            // Create fragment
            val fragment = ChatFormFragment()

            // Set arguments
            val args = Bundle()
            args.putBoolean(ARG_ASYNC, isAsync)
            // Stored as Serializable and read back in populateSubjectSpinner with a cast to the
            // contact category.
            args.putSerializable(ARG_SUBJECT, subject)
            fragment.arguments = args

            return fragment
        }
    }


    // Caching Layer

    private var viewCache4: HashMap<Int,View>? = null

    /**
     * Creates the map on first use, then returns the cached view or looks it up in the fragment's
     * root view and caches it. Returns null, without caching, when there is no view yet or the id
     * is not found; callers cast the result, so they need the view to exist.
     */
    fun findCachedView(key: Int): View? {
        return (viewCache4 ?: HashMap<Int,View>().apply { viewCache4 = this })[key] ?: run {
            (view?.findViewById<View>(key) ?: return null).apply { viewCache4!![key] = this }
        }
    }

    override fun clearViewCache() {
        viewCache4?.clear()
    }

    override fun onDestroyView() {
        // The cache is emptied once the view is destroyed, so views from the old layout are not
        // returned after a new one is created.
        super.onDestroyView()

        // clear fragment view cache
        clearViewCache()
    }


}
