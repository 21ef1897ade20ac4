/*
 * Hosts one screen, chosen by a NavigationDestination passed in the launch intent. It inflates a
 * layout with a toolbar and a single fragment container. It then either swaps the matching
 * fragment into that container, opens a browser link, or finishes when the destination is absent
 * or unhandled. Navigation actions raised later (logout, external links, chat) are handled in
 * onNavigationAction. onPause and onResume feed the session timeout through sessionManager, except
 * that a resume following a chat launch skips the check once.
 */
package com.renvolio.energy.common;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renvolio.energy.analytics.Tracker;
import com.renvolio.energy.chat.ChatActivity;
import com.renvolio.energy.contactus.offline.OfflineContactFragment;
import com.renvolio.energy.faq.FaqFragment;
import com.renvolio.energy.meter.MeterReadHelpFragment;
import com.renvolio.energy.misc.AppInfoFragment;
import com.renvolio.energy.misc.ExternalLinksFragment;
import com.renvolio.energy.misc.advices.EnergyAdviceGuestFragment;
import com.renvolio.energy.misc.help.HelpMenuFragment;
import com.renvolio.energy.navigation.NavigationDestination;
import com.renvolio.energy.switchtracker.faq.SwitchFaqFragment;
import com.grppl.android.shell.CMBeon2.R;

public class SingleActivity extends BaseActivity {

    @BindView(R.id.toolbar_container)
    Toolbar mToolbar;

    SessionManager sessionManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_single);

        // Binding has to follow setContentView, because it looks up mToolbar in the inflated
        // layout. It must also come before setupToolbar, which uses mToolbar.
        ButterKnife.bind(this);

        setupToolbar();

        // This is null when the intent carried no destination, and the activity then closes at
        // once.
        NavigationDestination action = (NavigationDestination) getIntent().getSerializableExtra(EXTRA_ACTION);

        if (action != null) {
            openAction(action);
        } else {
            finish();
        }
    }

    private Fragment getCurrentFragment() {
        return getSupportFragmentManager().findFragmentById(R.id.activity_single_container);
    }

    /**
     * Besides the toolbar work, this calls the app component's inject on this activity. Nothing in
     * this class assigns sessionManager, which onPause, onResume and onNavigationAction read, so
     * it must be set before those run.
     */
    private void setupToolbar() {
        ((com.renvolio.energy.EONApplication) getApplication()).getAppComponent().inject(this);
        setSupportActionBar(mToolbar);

        // Add back navigation
        setToolbar(mToolbar);
        // Shows the home button with null passed for the icon. A press reaches
        // onOptionsItemSelected, which treats it as back.
        setHomeButton(true, null);
    }

    private static final String EXTRA_ACTION = "SingleActivity.EXTRA_ACTION";

    public static Intent createIntent(Context context, NavigationDestination destination) {
        Intent intent = new Intent(context, SingleActivity.class);
        intent.putExtra(EXTRA_ACTION, destination);
        return intent;
    }

    private void openAction(NavigationDestination destination) {
        switch (destination) {
            case REFER_FRIEND:
                // This only opens the link in another app. No fragment is added and the activity
                // does not finish here, so it stays behind with an empty container.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.url_refer_friend))));
                break;
            case ENERGY_ADVICE:
                addFragment(EnergyAdviceGuestFragment.newInstance(), "TrackerGuestFragment");
                break;
            // All of these destinations share WebViewFragment, which receives the destination
            // itself and uses the same tag for each.
            case ENERGY_ADVICE_SME:
            case BILL_BREAKDOWN:
            case SSO_CHECK_TARIFF:
            case TRANSACTION_HISTORY:
            case HELP_ME_LOGIN:
            case FORGOTTEN_PASSWORD:
            case REGISTER:
            case FEEDBACK_CAMPAIGN:
            case SMART_METER_PROMO_SME:
            case SMART_METER_PROMO:
            case METER_READ_HELP:
                addFragment(WebViewFragment.newInstance(destination), WebViewFragment.className);
                break;
            case INFO_AND_CREDITS:
                addFragment(AppInfoFragment.newInstance(), "AppInfoAndCreditsFragment");
                break;
            case EXTERNAL_LINKS:
                addFragment(ExternalLinksFragment.newInstance(), "ExternalLinksFragment");
                break;
            case METER_READ_HELP_SERIAL_NUMBER:
                addFragment(MeterReadHelpFragment.newInstance(), "MeterReadHelpFragment");
                break;
            case CONTACT:
                addFragment(OfflineContactFragment.newInstance(), "OfflineContactFragment");
                break;
            case FAQ:
                addFragment(FaqFragment.newInstance(), "FaqFragment");
                break;
            case HELP_AND_SUPPORT:
                addFragment(new HelpMenuFragment(), "HelpMenuFragment");
                break;
            case SWITCH_FAQ:
                addFragment(SwitchFaqFragment.newInstance(), "SwitchFaqManager");
                break;
            // Any destination not listed closes the activity, so a new screen here needs its own
            // case.
            default:
                finish();
                break;
        }
    }

    /**
     * replace removes whatever fragment the container held, so only one of these screens is shown
     * at a time. commit applies the change asynchronously.
     */
    private void addFragment(BaseFragment fragment, String tag) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.activity_single_container, fragment, tag);
        transaction.commit();
    }

    @Override
    protected void onMessageReceived(String title, String message) {
        // Forwards the message only when the container holds a BaseFragment. Any other fragment,
        // or an empty container, ignores it.
        Fragment currentFragment = getCurrentFragment();

        if (currentFragment instanceof BaseFragment) {
            ((BaseFragment) currentFragment).onMessageReceived(title, message);
        }
    }

    @Override
    public void onNavigationAction(NavigationDestination action) {
        // Destinations not listed here are ignored. Both logout kinds log out without a toast,
        // redirect to authentication and clear biometric data.
        switch(action) {
            case USER_LOGOUT:
            case AUTO_LOGOUT:
                sessionManager.logout(this, false, true, true);
                break;
            case EXTERNAL_LINK_VIEW_ACCOUNT:
                // Signed-in users go through openSso. Guests have the page tracked and are sent to
                // the public portal URL.
                if (userSession.hasUserDetails()) {
                    openSso("cssaccount");
                } else {
                    tracker.trackPage(Tracker.PageName.VIEW_ACCOUNT);
                    openUrl(getString(R.string.url_sso_portal));
                }
                break;
            case EXTERNAL_LINK_TARIFFS:
                openUrl(getString(R.string.url_external_products));
                break;
            case EXTERNAL_LINK_EFFICIENCY:
                openUrl(getString(R.string.url_external_efficiency));
                break;
            case EXTERNAL_LINK_FIT:
                openUrl(getString(R.string.url_external_fit));
                break;
            case CHAT: {
                // This flag makes the next onResume, when the user comes back from chat, skip the
                // session timeout check once and clear the flag.
                setOpeningChat(true);
                startActivity(ChatActivity.createIntent(this, ChatActivity.ChatType.LIVE));
                closeDrawer();
                break;
            }
            case MESSAGES: {
                setOpeningChat(true);
                startActivityForResult(ChatActivity.createIntent(this, ChatActivity.ChatType.MESSAGES), 203);
                closeDrawer();
                break;
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        sessionManager.recordPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Either runs the timeout check or just resets the opening-chat flag, never both.
        if (!isOpeningChat()) {
            sessionManager.onResume(this);
        } else {
            setOpeningChat(false);
        }
    }
}
