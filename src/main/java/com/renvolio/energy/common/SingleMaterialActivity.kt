/*
 * Hosts a single screen chosen by a NavigationDestination passed in the launching Intent, with or
 * without a toolbar. createIntent packs the destination and the toolbar flag as extras. onCreate
 * reads them back, picks the matching layout, injects dependencies inside setUpToolbar, then hands
 * the destination to navigateTo. onNavigationAction turns a destination into one of three things:
 * a fragment placed in the single container, a logout through sessionHelper, or an SSO page, and
 * it finishes the activity for anything it does not list. The logout branches and the pause and
 * resume hooks all share the injected sessionHelper, so injection has to come first.
 */
package com.renvolio.energy.common

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.fragment.app.Fragment
import com.renvolio.energy.account.notifications.NotificationSettingsFragment
import com.renvolio.energy.contactdetails2.ContactDetailsUpdateFragment
import com.renvolio.energy.contactdetails2.PersonalDetailsFragment
import com.renvolio.energy.accountselection.BillingAccountSelectorFragment
import com.renvolio.energy.customerdetails.CustomerDetailsFragment
import com.renvolio.energy.misc.FuelType
import com.renvolio.energy.misc.RootedDeviceFragment
import com.renvolio.energy.misc.TermsAndConditionsFragment
import com.renvolio.energy.navigation.NavigationDestination
import com.renvolio.energy.navigation.NavigationDestination.*
import com.renvolio.energy.switchtracker.meterreading.MeterReadingHostFragment
import com.renvolio.energy.switchtracker.meterreading.MeterReadingSuccessFragment
import com.renvolio.energy.util.FragmentTransitions
import com.grppl.android.shell.CMBeon2.R
import kotlinx.android.synthetic.main.activity_single_material_with_toolbar.*

class SingleMaterialActivity : BaseActivity() {

    companion object {
        private const val EXTRA_ACTION = "SingleMaterialActivity.EXTRA_ACTION"
        private const val EXTRA_WITH_TOOLBAR = "SingleMaterialActivity.EXTRA_WITH_TOOLBAR"

        @JvmOverloads
        fun createIntent(context: Context, action: NavigationDestination, withToolbar: Boolean = true): Intent {
            val intent = Intent(context, SingleMaterialActivity::class.java)
            // The destination travels as a Serializable extra, and onCreate casts it back to
            // NavigationDestination under the same key.
            intent.putExtra(EXTRA_ACTION, action)
            intent.putExtra(EXTRA_WITH_TOOLBAR, withToolbar)
            return intent
        }
    }

    // Assigned by the appComponent.inject call in setUpToolbar; reading it before that call, for
    // example from a logout branch of onNavigationAction, would throw because the lateinit is
    // still unset.
    lateinit var sessionHelper: SessionManager

    // Kept so that onBackPressed can still read the launching destination's arguments long after
    // onCreate.
    private var action: NavigationDestination? = null

    override fun onCreate(instanceState: Bundle?) {
        super.onCreate(instanceState)

        // The layout choice must agree with hasToolbarExtra, because setUpToolbar only touches
        // toolbar_container under the same test.
        if (hasToolbarExtra()) {
            setContentView(R.layout.activity_single_material_with_toolbar)
        } else {
            setContentView(R.layout.activity_single_material)
        }

        action = intent.getSerializableExtra(EXTRA_ACTION) as NavigationDestination

        if (action != null) {
            // Runs before navigateTo so that sessionHelper is injected before a logout destination
            // can reach it.
            setUpToolbar()
            navigateTo(action)

        } else {
            finish()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean = when (item.itemId) {
        android.R.id.home -> {
            onBackPressed()
            true
        }
        else -> super.onOptionsItemSelected(item)
    }

    override fun goBack() {
        onBackPressed()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Bundle.getBoolean returns false when the key is absent, so the enter-from-left animation
        // plays only when the destination's arguments set this flag to true; a destination with no
        // arguments skips it.
        action?.arguments?.getBoolean("ARG_SHOULD_ANIMATE_ON_BACK_PRESSED")?.also { shouldAnimate ->

            if (shouldAnimate) {
                overridePendingTransition(
                        R.anim.enter_from_left,
                        R.anim.exit_to_right
                )
            }
        }
    }

    override fun onNavigationAction(destination: NavigationDestination?) {
        // A null destination falls through to else, like any destination not listed here, and
        // closes the activity.
        when (destination) {
            TERMS_AND_CONDITIONS,
            TERMS_AND_CONDITIONS_WITH_TRANSITION_ANIMATION ->
                replaceFragment(TermsAndConditionsFragment.COMPANION.create(), "TermsAndConditionsCollapsingFragment")

            REGISTER,
            FORGOTTEN_PASSWORD ->
                replaceFragment(WebViewFragment.newInstance(destination), WebViewFragment.className)

            ROOTED_DEVICE ->
                replaceFragment(RootedDeviceFragment.COMPANION.create(), RootedDeviceFragment.TAG)

            BILLING_ACCOUNT_SELECTOR ->
                replaceFragment(BillingAccountSelectorFragment(), BillingAccountSelectorFragment.getFragmentTag())

            // The three meter reading variants share one tag and differ only in the FuelType given
            // to the fragment; the success screens below follow the same pattern.
            METER_READ_DUAL ->
                replaceFragment(MeterReadingHostFragment.newInstance(FuelType.DUAL), "MeterReadingHostFragment")

            METER_READ_SINGLE_ELECTRICITY ->
                replaceFragment(MeterReadingHostFragment.newInstance(FuelType.ELECTRICITY), "MeterReadingHostFragment")

            METER_READ_SINGLE_GAS ->
                replaceFragment(MeterReadingHostFragment.newInstance(FuelType.GAS), "MeterReadingHostFragment")

            METER_READ_SUCCESS_DUAL ->
                replaceFragment(MeterReadingSuccessFragment.newInstance(FuelType.DUAL), "MeterReadingSuccessFragment")

            METER_READ_SUCCESS_ELECTRICITY ->
                replaceFragment(MeterReadingSuccessFragment.newInstance(FuelType.ELECTRICITY), "MeterReadingSuccessFragment")

            METER_READ_SUCCESS_GAS ->
                replaceFragment(MeterReadingSuccessFragment.newInstance(FuelType.GAS), "MeterReadingSuccessFragment")

            // Both kinds of logout take the same sessionHelper call with identical flags.
            AUTO_LOGOUT,
            USER_LOGOUT ->
                sessionHelper.logout(this, false, true, false)

            WEB_IN_APP ->
                replaceFragment(WebViewFragment.newInstance(destination), WebViewFragment.className)

            MY_ACCOUNT_PERSONAL_DETAILS ->
                replaceFragment(PersonalDetailsFragment(), "MyAccountPersonalDetailsFragment")

            MY_ACCOUNT_NOTIFICATION_SETTINGS ->
                replaceFragment(NotificationSettingsFragment.companion.newInstance(), "MyAccountNotificationSettingsFragment")

            MY_PERSONAL_DETAILS_NAME,
            MY_PERSONAL_DETAILS_ADDRESS_SWITCH_TRACKER,
            MY_PERSONAL_DETAILS_ADDRESS_MY_ACCOUNT ->
                replaceFragmentWithTransition(CustomerDetailsFragment.newInstance(destination), "CustomerDetailsFragment")

            MY_ACCOUNT_CONTACT_DETAILS_EMAIL,
            MY_ACCOUNT_CONTACT_DETAILS_MOBILE_NUMBER,
            MY_ACCOUNT_CONTACT_DETAILS_HOME_NUMBER ->
                replaceFragmentWithTransition(ContactDetailsUpdateFragment.newInstance(destination), "MyAccountContactDetailsUpdateFragment")

            MY_ACCOUNT_NOTIFICATION_SETTING_MARKETING_PREFERENCES ->
                openSso("contactandconsent")

            SSO_CHANGE_ADDRESS -> {
                openSso("changeaddress")
            }
            else -> finish()
        }
    }

    // Replaces whatever is in the container without adding a back stack entry, so pressing back
    // finishes the activity rather than returning to an earlier fragment.
    private fun replaceFragment(fragment: Fragment, tag: String) {
        supportFragmentManager.beginTransaction()
                .replace(R.id.activity_single_material_container, fragment, tag)
                .commit()
    }

    private fun replaceFragmentWithTransition(fragment: Fragment, tag: String) {
        FragmentTransitions.INSTANCE.replaceFragment(R.id.activity_single_material_container, supportFragmentManager,
                FragmentTransitions.INSTANCE.defaultTransitionSet(), fragment, tag, true)
    }

    private fun setUpToolbar() {
        // Injects this activity's dependencies
        (application as com.renvolio.energy.EONApplication).appComponent.inject(this)
        // The status bar colour is applied whether or not a toolbar is shown.
        window.statusBarColor = resources.getColor(R.color.onboarding_red)

        if (hasToolbarExtra()) {
            setSupportActionBar(toolbar_container)
            setToolbar(toolbar_container)
            setHomeButton(true, R.drawable.ic_chevron_bold_left)
        }
    }

    override fun showTitle(title: String?) {
        toolbar_title.text = title
    }

    // True only when extras exist and the flag is true; an Intent carrying no such extra gets the
    // toolbarless layout.
    private fun hasToolbarExtra() = intent?.extras?.getBoolean(EXTRA_WITH_TOOLBAR) == true

    override fun onPause() {
        sessionHelper.recordPause()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // A resume that follows opening chat only clears the flag, so the next resume goes through
        // sessionHelper.onResume again.
        if (!isOpeningChat()) {
            sessionHelper.onResume(this)
        } else {
            setOpeningChat(false)
        }
    }

}
