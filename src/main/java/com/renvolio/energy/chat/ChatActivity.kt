/*
 * Hosts the chat flow in a single fragment container. The intent builders store a chat type, an
 * optional subject and a switch-tracker flag as extras. onCreate reads these extras, sets up the
 * toolbar and picks the first screen: the existing conversation when a stored secure key is
 * non-empty, otherwise the chat form. After that, fragments drive screen changes through the
 * ChatNavigator callbacks, and every fragment swap goes through replaceFragment. Back and close
 * presses are offered to the current ChatAttachmentFragment first, and result codes 301 and 302
 * tell the caller how the screen ended.
 */
package com.renvolio.energy.chat

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.ActionMenuView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import app.bills.ids.ResourceIds
import com.renvolio.energy.EONApplication
import com.renvolio.energy.alerts.AlertsSettingsFragment
import com.renvolio.energy.authentication.BiometricHelper
import com.renvolio.energy.chat.data.model.FormData
import com.renvolio.energy.common.AuthenticationProvider
import com.renvolio.energy.common.BaseActivity
import com.renvolio.energy.common.SessionManager
import com.renvolio.energy.contact.ContactCategory
import com.renvolio.energy.featureflag.ComponentsFragment
import com.renvolio.energy.featureflag.FeatureSelectFragment
import com.renvolio.energy.navigation.NavigationDestination
import com.grppl.android.shell.CMBeon2.R
import javax.inject.Inject

class ChatActivity : BaseActivity(), ChatNavigator, AuthenticationProvider {
    /**
     * Chooses the first screen in onCreate: LIVE checks the live chat key and MESSAGES checks the
     * messages key. It travels as a Serializable intent extra, which every Kotlin enum is.
     */
    enum class ChatType {
        LIVE,
        MESSAGES
    }

    /**
     * Assigned once in onCreate by casting the EXTRA_ACTION extra, which each of the three intent
     * builders below sets.
     */
    lateinit var type: ChatType
    /**
     * Becomes true only for intents built by createTrackerIntent; fragments read it through
     * isFromSwitchTracker.
     */
    private var fromSwitchTracker: Boolean = false

    @Inject
    lateinit var sessionHelper: SessionManager

    @Inject
    lateinit var chatHelper: ChatPreferences

    // The alerts and settings screen (hideProgress) reads the biometric state through it
    private lateinit var biometricHelper: BiometricHelper

    /**
     * biometricHelper is lateinit and is assigned in onCreate, so calling this before onCreate
     * throws UninitializedPropertyAccessException.
     */
    override fun getAuthentication(): BiometricHelper = biometricHelper

    companion object {
        /**
         * Set by finishChat; callers read it through resultMessageSent, while RESULT_LIST_UPDATED
         * (301), set by showConnectionError, is public directly.
         */
        private const val RESULT_MESSAGE_SENT = 302

        val resultMessageSent: Int
            get() = RESULT_MESSAGE_SENT

        @JvmStatic
        fun createIntent(context: Context, type: ChatType): Intent {
            val intent = Intent(context, ChatActivity::class.java)
            intent.putExtra("ChatActivity.EXTRA_ACTION", type)

            return intent
        }

        /**
         * The subject only takes effect when onCreate falls through to the chat form, meaning no
         * stored session key exists for the chosen type.
         */
        fun createSubjectIntent(context: Context, type: ChatType, subject: ContactCategory): Intent {
            val intent = Intent(context, ChatActivity::class.java)
            intent.putExtra("ChatActivity.EXTRA_ACTION", type)
            intent.putExtra("ChatActivity.EXTRA_SUBJECT", subject)

            return intent
        }

        fun createTrackerIntent(context: Context, type: ChatType, subject: ContactCategory): Intent {
            val intent = Intent(context, ChatActivity::class.java)
            intent.putExtra("ChatActivity.EXTRA_ACTION", type)
            intent.putExtra("ChatActivity.EXTRA_FROM_SWITCH_TRACKER", true)
            intent.putExtra("ChatActivity.EXTRA_SUBJECT", subject)

            return intent
        }

        const val RESULT_LIST_UPDATED = 301
    }

    override fun openChat(formData: FormData?) {
        // Not added to the back stack, so back from the chat does not return to the form it
        // replaced; when the stack is not used, the tag has no effect.
        replaceFragment(ChatFragment.Companion.newInstance(formData), "ChatListFragment", addToBackStack = false)
    }

    override fun openMessagesList(formData: FormData?) {
        replaceFragment((ChatListFragment.Companion).newInstance(formData), "MessageListFragment", addToBackStack = false)
    }

    override fun showProgress() {
        finish()
    }

    override fun hideProgress() {
        // Pushed onto the back stack, so onBackPressed lets super pop it and bring back the chat
        // screen it covered.
        replaceFragment(AlertsSettingsFragment.newInstance(), AlertsSettingsFragment.TAG, addToBackStack = true)
    }

    // The alerts and settings screen's debug rows (non-production builds)
    override fun onNavigationAction(action: NavigationDestination) {
        when (action) {
            // Both debug screens are pushed like the alerts screen; any other destination is left
            // to BaseActivity.
            NavigationDestination.DEBUG_SETTINGS -> replaceFragment(FeatureSelectFragment(), "FeatureSelectFragment", addToBackStack = true)
            NavigationDestination.COMPONENTS -> replaceFragment(ComponentsFragment.companion.newInstance(), "ComponentsFragment", addToBackStack = true)
            else -> super.onNavigationAction(action)
        }
    }

    override fun showConnectionError() {
        // Reports 301 to the caller before closing the activity.
        setResult(RESULT_LIST_UPDATED)
        finish()
    }

    override fun isFromSwitchTracker(): Boolean {
        return fromSwitchTracker
    }

    override fun showToolbarTitle(text: String?, isCloseButton: Boolean){
        // The close-button branch sends navigation clicks to finishIfFormComplete. The other
        // branch sends them through onBackPressed and its fragment checks, keeping whatever
        // navigation icon is already set.
        findViewById<TextView>(ResourceIds.toolbar_title).text = text

        if (isCloseButton) {
            showCloseButton()
        } else {
            toolbar?.setNavigationOnClickListener { onBackPressed() }
        }
    }

    override fun openChatDirect(formData: FormData) {
        replaceFragment(ConfirmMessageFragment.FACTORY.newInstance(formData), "ChatMessageConfirmFragment", addToBackStack = false)
    }

    override fun showCloseButton() {
        toolbar?.navigationIcon = resources.getDrawable(R.drawable.ic_close)
        // Replaces any earlier navigation listener, so the most recent showToolbarTitle or
        // showCloseButton call decides what the icon does.
        toolbar?.setNavigationOnClickListener({ finishIfFormComplete() })
    }

    override fun setToolbarTitleOnly(text: String?) {
       showToolbarTitle(text, false)
    }

    override fun finishChat() {
        setResult(RESULT_MESSAGE_SENT)
        finish()
    }

    override fun onChatEvent(eventName: String?, extra: String?) {
    }

    private fun hasLiveChatSession(): Boolean {
        // An empty stored key counts as no session, and the form is shown instead of the
        // conversation.
        return chatHelper.chatSecureKey.isNotEmpty()
    }

    private fun hasMessageSession(): Boolean {
        return chatHelper.messagesSecureKey.isNotEmpty()
    }

    private fun startChatForm(isMessage: Boolean) {
        // The subject extra is cast to ContactCategory, matching what createSubjectIntent and
        // createTrackerIntent put in.
        if (intent.hasExtra("ChatActivity.EXTRA_SUBJECT")) {
            val subject = intent.getSerializableExtra("ChatActivity.EXTRA_SUBJECT") as ContactCategory

            replaceFragment(ChatFormFragment.newInstanceWithSubject(isMessage, subject), "ChatFormFragment", addToBackStack = false)
        } else {
            replaceFragment(ChatFormFragment.newInstance(isMessage), "ChatFormFragment", addToBackStack = false)
        }
    }

    // Closes the screen only when the current chat fragment does not handle the close itself
    private fun finishIfFormComplete() {
        val fragment = supportFragmentManager.findFragmentById(R.id.activity_chat_container)
        // onCloseKeyPressed returning true means the fragment handled the close itself. If the
        // container holds any other fragment type, the close does nothing.
        if (fragment is ChatAttachmentFragment && !fragment.onCloseKeyPressed()) {
            finish()
        }
    }

    private fun startLiveChat() {
        openChat(null)
    }

    private fun startMessageList() {
        openMessagesList(null)
    }

    private fun replaceFragment(fragment: Fragment, tag: String, addToBackStack: Boolean) {
        val fragmentManager = supportFragmentManager
        val fragmentTransaction = fragmentManager.beginTransaction()

        // Replaces whatever currently sits in activity_chat_container, and the tag serves only as
        // the back stack entry name.
        fragmentTransaction.replace(R.id.activity_chat_container, fragment)
        // Only the alerts settings screen and its debug screens are pushed onto the back stack, so
        // going back from them returns to the screen they replaced.
        if (addToBackStack) {
            fragmentTransaction.addToBackStack(tag)
        }

        // commit() schedules the transaction rather than running it at once, so the new fragment
        // is not yet findable by ID right after this call.
        fragmentTransaction.commit()
    }

    override fun onBackPressed() {
        val fragment = supportFragmentManager.findFragmentById(R.id.activity_chat_container)
        // Back is passed on only when the chat fragment declines it or the alerts settings screen
        // (or one of its debug screens) is showing; any other fragment leaves back with no effect here.
        if ((fragment is ChatAttachmentFragment && !fragment.onBackPressed()) ||
                fragment is AlertsSettingsFragment || fragment is FeatureSelectFragment || fragment is ComponentsFragment) {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Dependency injection (next) must run before the when block below, because the session
        // checks read keys from the injected chatHelper.
        super.onCreate(savedInstanceState)

        (application as EONApplication).appComponent.inject(this)

        setContentView(R.layout.activity_chat)
        biometricHelper = BiometricHelper(this)

        // Read before the toolbar setup because the when block below branches on it.
        type = intent.getSerializableExtra("ChatActivity.EXTRA_ACTION") as ChatType
        fromSwitchTracker = intent.getBooleanExtra("ChatActivity.EXTRA_FROM_SWITCH_TRACKER", false)

        val logo = findViewById<ImageView>(ResourceIds.toolbar_logo)
        logo.visibility = View.INVISIBLE

        // The toolbar must be set up before showToolbarTitle, which reads the toolbar and sets its title
        // and navigation handler.
        setToolbar(findViewById<Toolbar>(ResourceIds.toolbar_container))
        setToolbarMenu(findViewById<ActionMenuView>(ResourceIds.toolbar_menu))
        setToolbarTitle(findViewById<TextView>(ResourceIds.toolbar_title))
        setToolbar(toolbar)

        // Example: type LIVE with an empty chatSecureKey shows the live chat title with a close
        // button and then opens ChatFormFragment with isMessage false.
        when (type) {
            ChatType.LIVE -> {
                showToolbarTitle(getString(R.string.action_bar_chat_live), true)
                if (hasLiveChatSession()) {
                    startLiveChat()
                } else {
                    startChatForm(isMessage = false)
                }
            }

            ChatType.MESSAGES -> {
                showToolbarTitle(getString(R.string.action_bar_chat_message), true)

                if (hasMessageSession()) {
                    startMessageList()
                } else {
                    startChatForm(isMessage = true)
                }
            }
        }
    }

    override fun onPause() {
        // The pause is recorded before super.onPause; onResume instead calls super first and then
        // passes this activity to the session manager.
        sessionHelper.recordPause()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        sessionHelper.onResume(this)
    }
}
