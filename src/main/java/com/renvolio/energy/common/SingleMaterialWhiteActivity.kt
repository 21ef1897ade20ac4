/*
 * Hosts a single full-screen fragment under a light status bar and handles only the killswitch
 * screen and logout. The destination comes from the launching Intent. createIntent stores the
 * destination as an extra, and onCreate restores it, injects dependencies through
 * startSessionTracking, then passes it to navigateTo. The injected sessionHelper serves the logout
 * branch and the pause and resume hooks.
 */
package com.renvolio.energy.common

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.renvolio.energy.authentication.KillswitchFragment
import com.renvolio.energy.navigation.NavigationDestination
import com.renvolio.energy.navigation.NavigationDestination.*
import com.grppl.android.shell.CMBeon2.R

class SingleMaterialWhiteActivity : BaseActivity() {

    companion object {
        private const val EXTRA_ACTION = "SingleMaterialWhiteActivity.EXTRA_ACTION"

        fun createIntent(context: Context, action: NavigationDestination): Intent {
            val intent = Intent(context, SingleMaterialWhiteActivity::class.java)
            intent.putExtra(EXTRA_ACTION, action)
            return intent
        }
    }

    lateinit var sessionHelper: SessionManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Assigning rather than combining leaves only the light-status-bar flag set, which gives
        // dark status bar icons.
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        setContentView(R.layout.activity_single_material)
        val action = intent.getSerializableExtra(EXTRA_ACTION) as NavigationDestination
        if (action != null) {
            // Injection must precede navigateTo because a logout destination uses sessionHelper at
            // once.
            startSessionTracking()
            navigateTo(action)
        } else {
            finish()
        }
    }

    private fun startSessionTracking() {
        // Injects this activity's dependencies
        (application as com.renvolio.energy.EONApplication).appComponent.inject(this)
    }

    override fun onNavigationAction(destination: NavigationDestination?) {
        when (destination) {
            KILLSWITCH ->
                replaceFragment(KillswitchFragment.factory.newInstance(destination.arguments), KillswitchFragment.getFragmentName())

            AUTO_LOGOUT, USER_LOGOUT ->
                sessionHelper.logout(this, false, true, false)

            else -> finish()
        }
    }

    private fun replaceFragment(fragment: Fragment, tag: String) {
        supportFragmentManager.beginTransaction()
                .replace(R.id.activity_single_material_container, fragment, tag)
                .commit()
    }

    override fun onPause() {
        sessionHelper.recordPause()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // A resume right after opening chat only clears that flag; later resumes reach
        // sessionHelper.onResume again.
        if (!isOpeningChat()) {
            sessionHelper.onResume(this)
        } else {
            setOpeningChat(false)
        }
    }

}
