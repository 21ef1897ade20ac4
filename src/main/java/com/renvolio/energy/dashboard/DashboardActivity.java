/*
 * Runs the signed-in dashboard screen: a navigation drawer and toolbar around one fragment
 * container, where screens are swapped in, other activities are started, and logout is confirmed.
 * onCreate finds the views, runs injection and builds the drawer toggle, then calls
 * setupNavigation. setupNavigation either logs out when the account has no billing accounts, or
 * installs a dashboard fragment chosen by account type, handles any deep link, and adds a
 * back-stack listener that puts the dashboard back whenever the stack empties. Drawer items,
 * toolbar badges, deep links and activity results all end in onMenuItemSelected, and most of its
 * branches go through replaceFragment. Logout uses two confirmation dialogs, told apart by request
 * codes 10 and 11 in onDialogResult.
 */
package com.renvolio.energy.dashboard;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentContainerView;
import androidx.fragment.app.FragmentManager;

import com.renvolio.energy.EONApplication;
import com.renvolio.energy.alerts.AlertsSettingsFragment;
import com.renvolio.energy.analytics.Tracker;
import com.renvolio.energy.authentication.AuthenticationActivity;
import com.renvolio.energy.authentication.BiometricHelper;
import com.renvolio.energy.balance.AccountSmartBalanceFragment;
import com.renvolio.energy.balance.PaygBalanceLoader;
import com.renvolio.energy.balance.WhatYouOweUsFragment;
import com.renvolio.energy.bill.BillAndTransactionsFragment;
import com.renvolio.energy.bill.EnergyBillFragment;
import com.renvolio.energy.chat.ChatActivity;
import com.renvolio.energy.chat.ChatHostListener;
import com.renvolio.energy.chat.ChatPreferences;
import com.renvolio.energy.common.ActivityCallbacks;
import com.renvolio.energy.common.AuthenticationProvider;
import com.renvolio.energy.common.BaseActivity;
import com.renvolio.energy.common.BaseFragment;
import com.renvolio.energy.common.CommonDialogFragment;
import com.renvolio.energy.common.SessionManager;
import com.renvolio.energy.common.SingleActivity;
import com.renvolio.energy.common.SingleMaterialActivity;
import com.renvolio.energy.common.WebViewFragment;
import com.renvolio.energy.contact.ContactCategory;
import com.renvolio.energy.contact.ContactUsFragment2;
import com.renvolio.energy.contact.ContactUsFragment3;
import com.renvolio.energy.contactus.offline.ContactNumbersFragment;
import com.renvolio.energy.data.KeyStore;
import com.renvolio.energy.data.TransitionAnimationSet;
import com.renvolio.energy.data.model.accountdetails.AccountDetails;
import com.renvolio.energy.data.model.accountdetails.GetAccountDetailsResponse;
import com.renvolio.energy.data.model.userdetails.BillingAccount;
import com.renvolio.energy.dashboard.migration.MigrationDashboardFragment;
import com.renvolio.energy.dashboard.notificationbadge.NotificationBadge;
import com.renvolio.energy.featureflag.FeatureSelectFragment;
import com.renvolio.energy.helpsupport.HelpAndSupportFragment;
import com.renvolio.energy.helpsupport.HelpArticleDetailFragment;
import com.renvolio.energy.meter.MeterReadParentFragment;
import com.renvolio.energy.meter.torch.TorchController;
import com.renvolio.energy.misc.AccountInfoHelper;
import com.renvolio.energy.misc.PaymentMethod;
import com.renvolio.energy.injection.MyAccountFragment;
import com.renvolio.energy.ui.account.PasswordAndLoginFragment;
import com.renvolio.energy.ui.payment.PaymentDetailsFragment;
import com.renvolio.energy.navigation.DeepLinkHandler;
import com.renvolio.energy.navigation.EonNavigationView;
import com.renvolio.energy.navigation.NavigationDestination;
import com.renvolio.energy.pushnotifications.AnnouncementsFragment;
import com.renvolio.energy.pushnotifications.InboxObserver;
import com.renvolio.energy.pushnotifications.RichPushMessageFragment;
import com.renvolio.energy.tracker.TrackerFragment;
import com.renvolio.energy.transfer.TransferConfirmationFragment;
import com.renvolio.energy.transfer.TransferFragment;
import com.renvolio.energy.transfer.TransferSentFragment;
import com.renvolio.energy.util.FragmentTransitions;
import com.renvolio.energy.voucher.TopUpByVoucherFragment;
import com.renvolio.energy.voucher.VoucherReallocationPaymentFragment;
import com.renvolio.energy.voucher.VoucherTopUpConfirmationFragment;
import com.renvolio.energy.voucher.VoucherTopUpThankFragment;
import com.google.android.material.appbar.AppBarLayout;
import com.grppl.android.shell.CMBeon2.R;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public final class DashboardActivity extends BaseActivity implements EonNavigationView.NavigationListener,
        CommonDialogFragment.ConfirmListener, ChatHostListener, AuthenticationProvider {

    /**
     * The constructor of LaunchIntentFactory is private, so this shared instance is the only way
     * to build launch intents for this activity.
     */
    public static final DashboardActivity.LaunchIntentFactory launcher = new DashboardActivity.LaunchIntentFactory();

    /**
     * None of the public fields from here to torch is assigned in this class; onCreate calls the
     * application component's inject before setupNavigation or any callback here reads them.
     */
    public SessionManager sessionHelper;

    public KeyStore keyStore;

    public ChatPreferences chatHelper;

    public PaygBalanceLoader accountBalanceHelper;

    public DeepLinkHandler deepLinkManager;

    public AccountInfoHelper modelUtils;

    public TorchController torch;

    /**
     * drawer, toggle and navigationView are set in onCreate before setupNavigation runs, and
     * setupNavigation uses toggle and navigationView directly.
     */
    private DrawerLayout drawer;

    private ActionBarDrawerToggle toggle;

    private EonNavigationView navigationView;

    /**
     * Starts true and is then kept by onResume and onPause; onMessageReceived forwards push
     * messages only while it is true.
     */
    private boolean isResumed = true;

    /**
     * Set by replaceFragment while it pops the back stack, so the back-stack listener in
     * setupNavigation does not reinstall the dashboard when that pop empties the stack in the
     * middle of a swap.
     */
    private boolean fragmentSwapInProgress;

    /**
     * Rebuilt on every onCreateOptionsMenu, and refreshed from the inbox in onResume and
     * refreshUi.
     */
    private NotificationBadge announcementsBadge;

    /**
     * Set together with animateChatBadge by setChatBadge; onCreateOptionsMenu reads both to choose
     * between the chat item and the announcements item and to decide whether the chat badge starts
     * with an empty badge.
     */
    private boolean showChatBadge;

    private boolean animateChatBadge;

    /**
     * Created on first use by getCachedView; raw map from boxed view id to the View found for it.
     */
    private HashMap viewCache;

    /**
     * Created in setupNavigation, so getAuthentication returns null before the first
     * setupNavigation call.
     */
    private BiometricHelper biometricManager;

    /**
     * Kept so that setupNavigation, which onNewIntent can run again, removes the listener it added
     * last time before adding a new one; without this each re-run would add one more listener and
     * the dashboard would be reselected several times.
     */
    private FragmentManager.OnBackStackChangedListener backStackListener;

    /**
     * A manual logout with biometric login in use asks first, with request code 11, whether to
     * keep biometrics; onDialogResult passes the answer to handleLogoutAction. An automatic
     * logout, or a manual one without biometrics, logs out at once and resets the asked-biometric
     * flag in the key store.
     */
    private final void performLogout(boolean autoLogout) {
        if (!autoLogout && keyStore.isBiometricUsed()) {
            CommonDialogFragment.newInstance(getString(R.string.logout_biometric_alert_msg), getString(R.string.login_biometric_alert_yes), getString(R.string.login_biometric_alert_no), 11).show(getSupportFragmentManager(), "CommonDialogFragment");
        } else {
            sessionHelper.logout(this, false, true, true);
            keyStore.setAskedBiometric(false);
        }
    }

    /**
     * Request code 10 ties this dialog to the chat branch of onDialogResult, where confirming
     * continues into performLogout(false); that call can then show the biometric dialog as a
     * second step.
     */
    private final void showChatLogoutDialog() {
        CommonDialogFragment.newInstance(getString(R.string.logout_chat_alert_msg), getString(R.string.logout_chat_alert_yes), getString(R.string.logout_chat_alert_cancel), 10).show(getSupportFragmentManager(), "CommonDialogFragment");
    }

    /**
     * Reads the activity's current intent rather than a parameter, so onNewIntent must call
     * setIntent before it. A link with a message id opens announcements at that message; any other
     * link is sent through onMenuItemSelected like a drawer choice. clearData runs only after both
     * reads, because the id and destination come from the same intent.
     */
    private final void handleDeepLink() {

        Intent activityIntent = getIntent();
        if (deepLinkManager.isDeepLink(activityIntent)) {
            String messageId = deepLinkManager.getMessageId(activityIntent);
            if (messageId != null) {
                showAnnouncement(messageId);
            } else {
                onMenuItemSelected(deepLinkManager.getDestination(activityIntent));
            }
            deepLinkManager.clearData(getIntent());
        }
    }

    /**
     * The fragment now shown in the dashboard container; the chat callbacks below forward to it
     * only when it implements ChatHostListener.
     */
    private final Fragment getContainerFragment() {
        return getSupportFragmentManager().findFragmentById(R.id.activity_dashboard_container);
    }

    /**
     * selectDashboardFragment installs every dashboard class under this one tag, so the result can
     * be a smart, pre-first-bill, migration or standard dashboard, or null when none is in the
     * manager.
     */
    private final Fragment findDashboardFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        return fragmentManager != null ? fragmentManager.findFragmentByTag("DashboardFragment") : null;
    }

    /**
     * Marks the session as logged in and refreshes the drawer toggle and menu before deciding what
     * to show. The dashboard is installed before handleDeepLink so that a linked screen is placed
     * on top of it. Example: after a deep link opens Transfer with a back-stack entry, pressing
     * back brings the count from 1 to 0 and the listener calls selectDashboardFragment(false),
     * which keeps the existing dashboard if it is still of the right type.
     */
    private final void setupNavigation() {
        biometricManager = new BiometricHelper(this);

        getAccountState().setLoggedIn(true);
        toggle.syncState();
        navigationView.updateMenu(true);
        // With a null or empty billing-account list nothing is shown; the user is logged out with
        // a different last flag than the ones performLogout passes.
        if (hasNoBillingAccounts()) {
            sessionHelper.logout(this, false, true, false);
        } else {
            selectDashboardFragment(false);
            navigationView.setSpinnerVisible(true);
            handleDeepLink();
            if (backStackListener != null) {
                getSupportFragmentManager().removeOnBackStackChangedListener(backStackListener);
            }
            backStackListener = new FragmentManager.OnBackStackChangedListener() {
                @Override
                public final void onBackStackChanged() {
                    FragmentManager fragmentManager = getSupportFragmentManager();
                    // The count is zero only once every pushed screen is gone; the swap flag keeps
                    // the pop made inside replaceFragment from starting a second dashboard swap
                    // while the first is still running.
                    if (fragmentManager.getBackStackEntryCount() == 0 && !fragmentSwapInProgress) {
                        selectDashboardFragment(false);
                    }
                }
            };
            getSupportFragmentManager().addOnBackStackChangedListener(backStackListener);
        }
    }

    /**
     * The badge wraps the announcements item's action view. On click, ANNOUNCEMENTS is first
     * offered to every registered action handler, and the default behaviour (tracking, opening the
     * announcements list and turning off the torch) runs only when none of them reports it
     * handled.
     */
    private final void setupAnnouncementsBadge(Menu menu) {
        MenuItem item = menu.findItem(R.id.announcements_badge);
        View actionView = item.getActionView();

        NotificationBadge badge = new NotificationBadge(actionView);
        announcementsBadge = badge;
        if (announcementsBadge != null) {
            announcementsBadge.setOnBadgeClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    boolean badgeHandled = false;
                    if (!getActionHandlers().isEmpty()) {
                        Iterator iterator = getActionHandlers().iterator();
                        while (iterator.hasNext()) {
                            ActivityCallbacks.ActionHandler handler = (ActivityCallbacks.ActionHandler) iterator.next();
                            // The non-short-circuit |= calls every handler even after one has
                            // returned true, so each registered handler sees the click.
                            badgeHandled |= handler.handleAction(NavigationDestination.ANNOUNCEMENTS);
                        }
                    }
                    if (!badgeHandled) {
                        Tracker.EventBuilder event = getTracker().newEvent(Tracker.EventType.NAVIGATION_CLICK);
                        event.setNavigationElement(Tracker.NavigationElement.NAVBAR);
                        event.setActionType(Tracker.ActionType.ANNOUNCEMENTS);
                        event.send();
                        showAnnouncement(null);
                        getTorch().turnOff();
                    }
                }
            });
        }

        // The badge is rebuilt each time the menu is created, so its count is refreshed here as
        // well as in onResume and refreshUi.
        InboxObserver.instance.updateBadge(announcementsBadge);
    }

    /**
     * Builds a new chat badge on each menu build and does not store it in a field. Clicking it
     * dispatches MESSAGES, which starts the chat screen for result 203 that onActivityResult then
     * handles.
     */
    private final void setupChatBadge(Menu menu) {
        MenuItem item = menu.findItem(R.id.chat_badge);
        View actionView = item.getActionView();

        NotificationBadge chatBadge = new NotificationBadge(actionView);
        if (animateChatBadge) {
            chatBadge.showEmptyBadge();
        }
        chatBadge.setOnBadgeClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                onNavigationAction(NavigationDestination.MESSAGES);
                Tracker.EventBuilder event = getTracker().newEvent(Tracker.EventType.NAVIGATION_CLICK);
                event.setActionType(Tracker.ActionType.CU_MESSAGES);
                event.send();
            }
        });
    }

    /**
     * Scans every fragment the manager holds and stops at the first announcements list or rich
     * push message; showAnnouncement uses the result so a second announcements screen is never
     * stacked over an existing one.
     */
    private final boolean hasPushNotificationFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        List fragments = fragmentManager.getFragments();
        boolean hasFragment = false;
        if (fragments != null) {
            Iterator iterator = fragments.iterator();

            while (iterator.hasNext()) {
                Fragment fragment = (Fragment) iterator.next();
                if (fragment instanceof AnnouncementsFragment || fragment instanceof RichPushMessageFragment) {
                    hasFragment = true;
                    break;
                }
            }
        }

        return hasFragment;
    }

    /**
     * Returns true when the account state's billing-account list is null or empty. Example: a null
     * list stays true and setupNavigation logs out; a list with one account gives false and the
     * dashboard is shown.
     */
    private final boolean hasNoBillingAccounts() {
        boolean hasNoBillingAccounts = true;
        if (getAccountState().getBillingAccounts() != null) {
            List<BillingAccount> billingAccounts = getAccountState().getBillingAccounts();
            if (billingAccounts == null || billingAccounts.size() != 0) {
                hasNoBillingAccounts = false;
            }
        }
        return hasNoBillingAccounts;
    }

    /**
     * An automatic logout skips the key checks and goes straight to performLogout(true), which
     * also skips the biometric dialog. For a manual logout, either non-empty key shows the same
     * chat dialog and nothing else happens until it is answered.
     */
    private final void handleLogout(boolean autoLogout) {
        // Stored chat keys need the user's confirmation before a manual logout.
        if (!autoLogout) {
            if (!(chatHelper.getChatSecureKey().length() == 0)) {
                this.showChatLogoutDialog();
                return;
            }
            if (!(chatHelper.getMessagesSecureKey().length() == 0)) {
                this.showChatLogoutDialog();
                return;
            }
        }

        this.performLogout(autoLogout);
    }

    /**
     * Answers the biometric logout dialog; the choice is saved as the use-biometric setting and
     * tracked before anything else happens. NEGATIVE resets the asked flag and logs out fully. Any
     * other action starts pending chat sessions, finishes this activity and opens the
     * authentication activity, leaving the session for biometric sign-in.
     */
    private final void handleLogoutAction(CommonDialogFragment.DialogAction action) {

        keyStore.setUseBiometric(action == CommonDialogFragment.DialogAction.POSITIVE);
        Tracker.EventBuilder event = getTracker().newEvent(Tracker.EventType.GENERIC_CLICK);
        event.setNavigationElement(Tracker.NavigationElement.MENU);
        event.setActionType((action == CommonDialogFragment.DialogAction.POSITIVE) ? Tracker.ActionType.LOGOUT_KEEP : Tracker.ActionType.LOGOUT_CLEAR);
        event.send();

        if (action == CommonDialogFragment.DialogAction.NEGATIVE) {
            keyStore.setAskedBiometric(false);
            sessionHelper.logout(this, false, true, true);
        } else {
            chatHelper.startPendingSessions();
            finish();
            this.startActivity(AuthenticationActivity.factory.create(this));
        }
    }

    /**
     * A null id opens the plain announcements list. The screen is pushed with clearBackStack true,
     * so it sits directly above the dashboard. Nothing happens when an announcements or rich push
     * fragment is already present.
     */
    private final void showAnnouncement(String messageId) {
        if (!this.hasPushNotificationFragment()) {
            AnnouncementsFragment fragment = AnnouncementsFragment.newInstance(messageId);
            String tag = AnnouncementsFragment.TAG;
            this.replaceFragment(fragment, tag, true, true, null, false);
        }
    }

    /**
     * Copies the chat helper's new-messages flag onto the contact item of the drawer.
     */
    private final void updateChatNavigation() {
        boolean hasNewMessages = chatHelper.hasNewMessages();
        navigationView.setContactItemEnabled(hasNewMessages);
    }

    /**
     * Destinations are enum constants, so the bundle set here stays on the shared constant and is
     * seen by every later use of that destination.
     */
    private final void setAnimateOnBackPressed(NavigationDestination destination) {
        Bundle arguments = new Bundle();
        arguments.putBoolean("ARG_SHOULD_ANIMATE_ON_BACK_PRESSED", true);
        destination.setArguments(arguments);
    }

    /**
     * Choice order: migrating account, then smart pay-as-you-go, then pre-first-bill or
     * pre-payment method, then the standard dashboard. The migration dashboard is always created
     * new. The others reuse the fragment found under the dashboard tag unless useTopUp is true or
     * its class differs. Example: a smart account with a SmartDashboardFragment already shown and
     * useTopUp false passes that same instance to replaceFragment.
     */
    private final void selectDashboardFragment(boolean useTopUp) {

        boolean isSmart = getAccountState().isCurrentResSmartPayg();
        // Stays null when account details or their inner details are missing, and is then passed
        // to getPaymentMethodType as null.
        Integer paymentMethodId = null;
        GetAccountDetailsResponse accountDetailsResponse = getAccountState().getAccountDetails();
        if (accountDetailsResponse != null) {
            AccountDetails accountDetails = accountDetailsResponse.getDetails();
            if (accountDetails != null) {
                paymentMethodId = accountDetails.getPaymentMethodId();
            }
        }
        PaymentMethod paymentMethod = modelUtils.getPaymentMethodType(paymentMethodId);
        boolean isPreBill = getAccountState().isCurrentAccountMigrating();
        Fragment newDashboard = findDashboardFragment();
        if (isPreBill) {
            newDashboard = MigrationDashboardFragment.Companion.newInstance();
        } else if (isSmart) {
            if (useTopUp || newDashboard instanceof SmartDashboardFragment == false) {
                newDashboard = SmartDashboardFragment.Companion.newInstance();
            }
        } else if (getAccountState().isCurrentPreFirstBill() || paymentMethod == PaymentMethod.PRE_PAYMENT) {
            if (useTopUp || newDashboard instanceof DashboardPreFirstBillFragment == false) {
                newDashboard = DashboardPreFirstBillFragment.companion.newInstance();
            }
        } else if (useTopUp || newDashboard instanceof DashboardFragment == false) {
            newDashboard = DashboardFragment.Companion.create();
        }

        // No back-stack entry is added, so the dashboard is always the bottom screen;
        // clearBackStack true pops any pushed screens first when a non-dashboard fragment is
        // showing.
        replaceFragment(newDashboard, "DashboardFragment", false, true, null, false);
    }

    /**
     * Swaps the fragment in the dashboard container. When clearBackStack is set and the current
     * fragment is not a DashboardBaseFragment, the back stack is popped back to its first entry
     * before the new fragment is added. With replaceIfExists set and a fragment with the same tag
     * already present, the stack is popped back to that tagged entry and the new instance passed
     * in is left unused.
     */
    private final void replaceFragment(
            Fragment currentDashboard, String tag, boolean addToBackStack, boolean clearBackStack, TransitionAnimationSet transitionAnimation, boolean replaceIfExists) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment currentFragment = fragmentManager.findFragmentById(R.id.activity_dashboard_container);
        if (clearBackStack && currentFragment != null && currentFragment instanceof DashboardBaseFragment == false) {
            // popBackStackImmediate runs synchronously, so the back-stack listener fires inside
            // this block while the flag is still true.
            fragmentSwapInProgress = true;
            if (fragmentManager.getBackStackEntryCount() > 0) {
                FragmentManager.BackStackEntry backStackEntry = fragmentManager.getBackStackEntryAt(0);
                fragmentManager.popBackStackImmediate(backStackEntry.getId(), 1);
            }
        }

        // Cleared on every swap, before the new fragment is added, so the announcements badge
        // click no longer reaches handlers registered for the screen being replaced.
        getActionHandlers().clear();
        if (replaceIfExists) {
            currentFragment = fragmentManager.findFragmentByTag(tag);
            if (currentFragment != null) {
                fragmentManager.popBackStackImmediate(tag, 0);
            } else {
                // Works only when the tag was added as a back-stack name; otherwise the pop above
                // matches nothing and the existing fragment stays as it is.
                FragmentTransitions.INSTANCE.replaceFragment(R.id.activity_dashboard_container, fragmentManager, transitionAnimation, currentDashboard, tag, addToBackStack);
            }
        } else {
            FragmentTransitions.INSTANCE.replaceFragment(R.id.activity_dashboard_container, fragmentManager, transitionAnimation, currentDashboard, tag, addToBackStack);
        }

        // Reset on every path, including when nothing was popped.
        fragmentSwapInProgress = false;
    }

    /**
     * Resets the navigation view at once, then does the swap 100 ms later on the navigation view's
     * message queue and closes the drawer. Only DASHBOARD and the three payment destinations
     * change the screen; any other destination only closes the drawer. DASHBOARD passes useTopUp
     * true, which forces a new dashboard instance even when one of the right type is shown.
     */
    private final void navigateAfterDelay(final NavigationDestination destination) {
        resetNavigation();
        FrameLayout navigationLayout = navigationView;
        navigationLayout.postDelayed(new Runnable() {
            @Override
            public final void run() {
                String fragmentClassName;
                WebViewFragment topUpFragment;
                switch (destination) {
                    case DASHBOARD:
                        selectDashboardFragment(true);
                        break;
                    case DEBT_PAYMENT:
                    case TOP_UP_BY_CARD:
                    case MAKE_PAYMENT:
                        // The web view is built from the destination itself and pushed above a
                        // cleared stack, so pressing back from it returns to the dashboard.
                        topUpFragment = WebViewFragment.newInstance(destination);
                        fragmentClassName = WebViewFragment.className;
                        replaceFragment(topUpFragment, fragmentClassName, true, true, (TransitionAnimationSet) null, false);
                        break;
                    default:
                        break;
                }

                closeDrawer();
            }
        }, 100L);
    }

    /**
     * Pushes onto the back stack without clearing it and uses the default transition set; the
     * second parameter is used as the fragment tag.
     */
    private final void replaceFragmentWithDefaultAnimation(Fragment enrty, String destination) {
        replaceFragment(enrty, destination, true, false, FragmentTransitions.INSTANCE.defaultTransitionSet(), false);
    }

    @Override
    public void hideNavigationItem(NavigationDestination item) {
        navigationView.hideItem(item);
    }

    @Override
    public void enableNavigationItem(NavigationDestination item) {
        navigationView.showItem(item);
    }

    @Override
    public void onMessagesChanged(boolean isAvailable) {
        Fragment fragment = getContainerFragment();
        if (fragment instanceof ChatHostListener) {
            ((ChatHostListener) fragment).onMessagesChanged(isAvailable);
        }

    }

    @Override
    public void refreshUi() {
        InboxObserver.instance.updateBadge(announcementsBadge);
        updateChatNavigation();
    }

    @Override
    public void onNewMessagesChanged(boolean hasNewMessages) {
        chatHelper.setNewMessages(hasNewMessages);
        Fragment fragment = getContainerFragment();
        if (fragment instanceof ChatHostListener) {
            ((ChatHostListener) fragment).onNewMessagesChanged(hasNewMessages);
        }
        navigationView.setContactItemEnabled(hasNewMessages);
    }

    @Override
    public void onNavigationAction(NavigationDestination destination) {
        onMenuItemSelected(destination);
    }

    public final TorchController getTorch() {
        return torch;
    }

    public static final class LaunchIntentFactory {
        /**
         * Copies the data URI and any extras of the calling activity's own intent, so a deep link
         * that reached that activity arrives here, where handleDeepLink reads it from getIntent.
         * When the caller has no extras, only the data is copied.
         */
        public final Intent createIntent(Activity context) {

            Intent intent = new Intent(context, DashboardActivity.class);
            intent.setData(context.getIntent().getData());
            Bundle extras = context.getIntent().getExtras();
            if (extras != null) {
                intent.putExtras(extras);
            }
            return intent;
        }

        private LaunchIntentFactory() {
        }
    }

    @Override
    public void onDialogResult(CommonDialogFragment.DialogAction action, int requestCode) {
        if (requestCode != 10) {
            if (requestCode == 11) {
                this.handleLogoutAction(action);
            }

        } else if (action == CommonDialogFragment.DialogAction.POSITIVE) {
            performLogout(false);
            Tracker.EventBuilder event = getTracker().newEvent(Tracker.EventType.NAVIGATION_CLICK);
            event.setActionType(Tracker.ActionType.LOGOUT_CLEAR_CHAT);
            event.setNavigationElement(Tracker.NavigationElement.PRIMARY_CTA);
            event.send();
        } else {
            Tracker.EventBuilder event = getTracker().newEvent(Tracker.EventType.NAVIGATION_CLICK);
            event.setActionType(Tracker.ActionType.LOGOUT_CHAT_DATA_CANCEL);
            event.setNavigationElement(Tracker.NavigationElement.SECONDARY_CTA);
            event.send();
        }
    }

    @Override
    public void showToolbar() {
        // Resolves the theme's action bar size, converts the packed dimension to pixels and pads
        // the container top by it, so content starts below the visible bar. Example: a 56dp size
        // at density 3.0 gives 168 px of padding. When the attribute does not resolve, the bar is
        // shown but the padding is left as it was.
        AppBarLayout appBarLayout = (AppBarLayout) getCachedView(R.id.activity_dashboard_toolbar);
        appBarLayout.setVisibility(View.VISIBLE);
        TypedValue typedValue = new TypedValue();
        if (getTheme().resolveAttribute(android.R.attr.actionBarSize, typedValue, true)) {
            int actionBarHeight = typedValue.data;
            int actionBarHeightPx = TypedValue.complexToDimensionPixelSize(actionBarHeight, getResources().getDisplayMetrics());
            ((FragmentContainerView) getCachedView(R.id.activity_dashboard_container)).setPadding(0, actionBarHeightPx, 0, 0);
        }
    }

    @Override
    public BiometricHelper getAuthentication() {
        return biometricManager;
    }

    @Override
    public void showAnnouncementFragment(String messageId) {
        replaceFragment(RichPushMessageFragment.newInstance(messageId), RichPushMessageFragment.TAG, true, false, null, false);
    }

    @Override
    public void onMenuItemSelected(NavigationDestination destination) {
        if (destination != null) {
            String fragmentClassName;
            switch (destination) {
                case DASHBOARD:
                    navigateAfterDelay(destination);
                    break;

                case ACCOUNT_BALANCE:
                    AccountSmartBalanceFragment accountBalanceFragment = AccountSmartBalanceFragment.newInstance();
                    fragmentClassName = "AccountSmartBalanceFragment";
                    replaceFragment(accountBalanceFragment, fragmentClassName, true, true, (TransitionAnimationSet) null, false);
                    closeDrawer();
                    break;
                case BILLS_AND_TRANSACTIONS:
                    // The stack is cleared unless the bill breakdown is showing, and
                    // replaceIfExists reuses an existing bills entry. Example: bills, then
                    // breakdown, then bills again finds the tagged bills entry and pops back to it
                    // instead of adding a copy.
                    Fragment prev = getSupportFragmentManager().findFragmentById(R.id.activity_dashboard_container);
                    boolean clearBackStack = prev != null && prev instanceof EnergyBillFragment == false;
                    TransitionAnimationSet transitionSet = new TransitionAnimationSet(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);
                    replaceFragment(BillAndTransactionsFragment.Companion.newInstance(), "BillAndTransactionsFragment", true, clearBackStack, transitionSet, true);
                    closeDrawer();
                    break;
                case TRANSFER:
                    TransferFragment transferFragment = TransferFragment.newInstance();
                    fragmentClassName = TransferFragment.TAG;
                    replaceFragment(transferFragment, fragmentClassName, true, true, (TransitionAnimationSet) null, false);
                    closeDrawer();
                    break;
                case WEB_IN_APP:
                    startActivity(SingleMaterialActivity.Companion.createIntent(this, destination, true));
                    closeDrawer();
                    break;
                case DEBT_PAYMENT:
                    navigateAfterDelay(destination);
                    break;

                // Card top-up is offered only to smart pay-as-you-go accounts, and MAKE_PAYMENT
                // below only to the others.
                case TOP_UP_BY_CARD:

                    if (getAccountState().isCurrentResSmartPayg()) {
                        navigateAfterDelay(destination);
                    }
                    break;
                case MAKE_PAYMENT:

                    if (!getAccountState().isCurrentResSmartPayg()) {
                        navigateAfterDelay(destination);
                    }
                    break;
                // The transfer confirmation and sent screens are pushed without clearing and
                // without closing the drawer, so they stack on top of the transfer flow.
                case TRANSFER_CONFIRMATION:
                    TransferConfirmationFragment transferConfirmationFragment = TransferConfirmationFragment.newInstance();
                    fragmentClassName = TransferConfirmationFragment.TAG;
                    replaceFragment(transferConfirmationFragment, fragmentClassName, true, false, (TransitionAnimationSet) null, false);
                    break;
                case TRANSFER_SENT:
                    TransferSentFragment transferSentFragment = TransferSentFragment.newInstance();
                    fragmentClassName = TransferSentFragment.TAG;
                    replaceFragment(transferSentFragment, fragmentClassName, true, false, (TransitionAnimationSet) null, false);
                    break;

                case ALERTS_AND_SETTINGS:

                    replaceFragment(AlertsSettingsFragment.Companion.newInstance(), AlertsSettingsFragment.Companion.getTAG(), true, false, null, false);
                    closeDrawer();
                    break;

                // Opens the referral address from resources with a plain VIEW intent; the drawer
                // is left as it is.
                case REFER_FRIEND:
                    startActivity(new Intent("android.intent.action.VIEW", Uri.parse(getString(R.string.url_refer_friend))));
                    break;
                // Every contact screen shares the tag ContactUsListFragment. The two top-level
                // lists clear the back stack; the category screens are pushed on top of whatever
                // is shown.
                case CONTACT:

                    replaceFragment(ContactUsFragment3.Companion.newInstance(false), "ContactUsListFragment", true, true, (TransitionAnimationSet) null, false);
                    closeDrawer();
                    break;
                case CONTACT_US_PAYMENT:
                    replaceFragment(ContactUsFragment2.Companion.newInstance(ContactCategory.MAKE_PAYMENT), "ContactUsListFragment", true, false, null, false);
                    closeDrawer();
                    break;
                case CONTACT_US_METER:
                    replaceFragment(ContactUsFragment2.Companion.newInstance(ContactCategory.METER_READINGS), "ContactUsListFragment", true, false, null, false);
                    closeDrawer();
                    break;
                case CONTACT_US_EMERGENCIES:
                    ContactNumbersFragment emergencyNumbersFragment = ContactNumbersFragment.newInstanceWithToolbar(R.string.contact_emergency_title, R.array.numbers_emergency, R.drawable.image_emergency_numbers, true);
                    replaceFragment(emergencyNumbersFragment, "ContactUsListFragment", true, false, null, false);
                    closeDrawer();
                    break;

                case CONTACT_US_BILL:
                    replaceFragment(ContactUsFragment2.Companion.newInstance(ContactCategory.QUERY_YOUR_BILL), "ContactUsListFragment", true, false, null, false);
                    closeDrawer();
                    break;

                case CONTACT_US_RES_MOVE:
                    replaceFragment(ContactUsFragment2.Companion.newInstance(ContactCategory.MOVING_HOME), "ContactUsListFragment", true, false, null, false);
                    closeDrawer();
                    break;
                case CONTACT_US_SME_MOVE:
                    replaceFragment(ContactUsFragment2.Companion.newInstance(ContactCategory.TELL_US_YOU_ARE_MOVING), "ContactUsListFragment", true, false, null, false);
                    closeDrawer();
                    break;

                case CONTACT_US_ALL_OTHER_ENQURIES:
                    replaceFragment(ContactUsFragment2.Companion.newInstance(ContactCategory.ALL_OTHER_ENQUIRIES), "ContactUsListFragment", true, false, null, false);
                    closeDrawer();
                    break;
                case CONTACT_US_GENERAL_BUSINESS_ENQUIRIES:
                    replaceFragment(ContactUsFragment2.Companion.newInstance(ContactCategory.GENERAL_BUSINESS), "ContactUsListFragment", true, false, null, false);
                    closeDrawer();
                    break;
                case CONTACT_US_WITH_MENU:
                    replaceFragment(ContactUsFragment3.Companion.newInstance(true), "ContactUsListFragment", true, true, (TransitionAnimationSet) null, false);
                    closeDrawer();
                    break;
                case MENU_OPEN:

                    // Uses the same gravity value as onBackPressed, so opening, closing and the
                    // back check all act on the same drawer edge.
                    drawer.openDrawer(8388611);
                    break;
                case MENU_CLOSE:

                    drawer.closeDrawer(8388611);
                    break;
                // The voucher confirmation, thank-you and reallocation screens are pushed without
                // clearing and leave the drawer open.
                case VOUCHER_THANK_YOU:
                    VoucherTopUpThankFragment voucherThankFragment = VoucherTopUpThankFragment.newInstance();
                    String tag = VoucherTopUpThankFragment.TAG;
                    replaceFragment(voucherThankFragment, tag, true, false, null, false);
                    break;
                case VOUCHER_CONFIRMATION:
                    VoucherTopUpConfirmationFragment voucherConfirmationFragment = VoucherTopUpConfirmationFragment.newInstance();
                    tag = VoucherTopUpConfirmationFragment.TAG;
                    replaceFragment(voucherConfirmationFragment, tag, true, false, null, false);
                    break;
                case VOUCHER_REALOCATION:
                    VoucherReallocationPaymentFragment voucherReallocationFragment = VoucherReallocationPaymentFragment.newInstance();
                    tag = VoucherReallocationPaymentFragment.TAG;
                    replaceFragment(voucherReallocationFragment, tag, true, false, null, false);
                    break;
                case TOP_UP_BY_VOUCHER:

                    // Voucher top-up is available only to smart pay-as-you-go accounts; for other
                    // accounts nothing is shown.
                    if (getAccountState().isCurrentResSmartPayg()) {
                        TopUpByVoucherFragment voucherFragment = TopUpByVoucherFragment.newInstance();
                        tag = TopUpByVoucherFragment.CLASS_NAME;
                        replaceFragment(voucherFragment, tag, true, true, null, false);
                        closeDrawer();
                    }
                    break;
                case AUTO_LOGOUT:
                    handleLogout(true);
                    break;
                case USER_LOGOUT:
                    handleLogout(false);
                    break;
                case CHAT:

                    // The opening-chat flag makes the next onResume skip the session resume once,
                    // so returning from chat does not count as coming back to the app.
                    setOpeningChat(true);
                    startActivity(ChatActivity.Companion.createIntent(this, ChatActivity.ChatType.LIVE));
                    closeDrawer();
                    break;
                case MESSAGES:

                    setOpeningChat(true);
                    // Started with request code 203; onActivityResult maps the chat screen's
                    // result codes to further navigation.
                    startActivityForResult(ChatActivity.Companion.createIntent(this, ChatActivity.ChatType.MESSAGES), 203);
                    closeDrawer();
                    break;

                case BILL_BREAKDOWN:
                    TransitionAnimationSet enterTransitionSet = new TransitionAnimationSet(R.anim.enter_from_right, R.anim.dummy, R.anim.dummy, R.anim.exit_to_right);
                    // replaceIfExists pops back to an existing breakdown instead of stacking a
                    // second one.
                    replaceFragment(EnergyBillFragment.Companion.createInstance(), "EnergyBillFragment", true, false, enterTransitionSet, true);
                    closeDrawer();
                    break;


                case ANNOUNCEMENTS:

                    showAnnouncement(null);
                    closeDrawer();
                    break;

                case ENERGY_ADVICE_SME:

                    startActivity(SingleActivity.createIntent(this, destination));
                    closeDrawer();
                    break;

                case SSO:

                    // The SSO activity comes from the "activityID" query parameter or the last path segment.
                    Intent intent = getIntent();
                    // Works only on the current intent's data. Example: a path of /open/getintouch
                    // with no activityID parameter has its last slash at index 5, so the id is
                    // getintouch. A null path or a path without a slash opens nothing.
                    if (intent != null && intent.getData() != null) {
                        Uri data = intent.getData();
                        String id = data.getQueryParameter("activityID");

                        if (id == null) {
                            final Uri data1 = intent.getData();
                            String path = data1.getPath();


                            if (path != null) {
                                int index = kotlin.text.StringsKt.lastIndexOf(path, "/", kotlin.text.StringsKt.getLastIndex(path), false);
                                if (index != -1) {
                                    id = path.substring(index + 1);

                                }
                            }

                        }
                        if (id != null) {
                            openSso(id);
                        }
                    }
                    break;

                case METER_READ:

                    // Meter reading is offered only to accounts that are not smart pay-as-you-go,
                    // and it clears the back stack.
                    if (!getAccountState().isCurrentResSmartPayg()) {
                        MeterReadParentFragment meterReadParentFragment = MeterReadParentFragment.newDefaultInstance();
                        String meterReadParentTag = "MeterReadParentFragment";
                        replaceFragment(meterReadParentFragment, meterReadParentTag, true, true, null, false);
                        closeDrawer();
                    }
                    break;
                case HELP_AND_SUPPORT:
                    replaceFragment(HelpAndSupportFragment.Companion.newInstance(), "HelpAndSupportFragment", true, true, (TransitionAnimationSet) null, false);
                    closeDrawer();
                    break;

                case HELP_AND_SUPPORT_ARTICLE:
                    TransitionAnimationSet enterTransitionSet1 = new TransitionAnimationSet(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);
                    // Uses the arguments stored on the destination constant by whoever dispatched
                    // it.
                    HelpArticleDetailFragment helpArticleDetailFragment = HelpArticleDetailFragment.Companion.newInstance(destination.getArguments());
                    String helpArticleDetailTag = "HelpAndSupportArticleDetailFragment";
                    replaceFragment(helpArticleDetailFragment, helpArticleDetailTag, true, false, enterTransitionSet1, false);
                    closeDrawer();
                    break;
                // Both alert edit destinations open the same SSO page.
                case ALERTS_EDIT_SERVICING_CONTENT:
                case ALERTS_EDIT_CONTACT_DETAILS:
                    openSso("contactandconsent");
                    break;
                case WHAT_YOU_OWE_US:

                    WhatYouOweUsFragment whatYouOweUsFragment = WhatYouOweUsFragment.newInstance();
                    String whatYouOweUsTag = "WhatYouOweUsFragment";
                    replaceFragment(whatYouOweUsFragment, whatYouOweUsTag, true, false, null, false);
                    break;

                case SSO_EON_SEE:
                    // This SSO page opens only for SME accounts; for other accounts nothing
                    // happens.
                    if (getAccountState().isCurrentSme()) {
                        openSso("eonsee");
                    }
                    break;

                case SSO_VIEW_BILL:
                    openSso("downloadbill");
                    break;

                case SSO_CHECK_TARIFF:
                    // SME accounts get the SME switch page and other accounts the residential one;
                    // SSO_RENEWAL below uses the same mapping.
                    if (getAccountState().isCurrentSme())
                        openSso("smeproductswitch");
                    else
                        openSso("productswitch");
                    break;

                case SSO_GET_SMART_READER:
                    openSso("smartonlineappointment");
                    break;

                case SSO_DIRECT_DEBIT:
                    if (getAccountState().isCurrentSme()) {
                        openSso("smeddmanager");
                    } else {
                        openSso("ddmanager");
                    }
                    break;

                case SSO_SMART_METER_ONLINE:
                    openSso("smartonlineappointment");
                    break;

                case SSO_RENEWAL:
                    if (getAccountState().isCurrentSme()) {
                        openSso("smeproductswitch");
                    } else {
                        openSso("productswitch");
                    }
                    break;

                case SSO_CHANGE_ADDRESS:
                    openSso("changeaddress");
                    break;

                case SSO_CHANGE_PASSWORD_RES:
                    openSso("forgottenpassword");
                    break;

                case SSO_CHANGE_PASSWORD_SME:
                    openSso("SMEforgottenpassword");
                    break;

                case SSO_PRODUCT_SWITCH:
                    openSso("productswitch");
                    break;

                case SSO_SME_PRODUCT_SWTICH:
                    openSso("smeproductswitch");
                    break;

                case SSO_GETTING_TOUCH:
                    openSso("getintouch");
                    break;

                case SSO_PRE_PAYMENT_LOCATION:
                    openSso("prepaylocation");
                    break;

                case SSO_PRE_PAYMENT_ORDERING:
                    openSso("prepayordering");
                    break;

                case SSO_SETUP_FIXED_DD:
                    openSso("setupfdd");
                    break;

                case SSO_CHANGE_MY_PAYMENT_DETAILS:
                    openSso("changedetailsdd");
                    break;

                case SSO_SWITCH_TO_SMART:
                    openSso("prepayspayg");
                    break;

                case SSO_FIND_OUT_MORE:
                    openSso("renewable");
                    break;

                case SSO_TCO:
                    openSso("tcoproductswitch");
                    break;

                // These go to SingleMaterialActivity with the last argument false, whereas
                // WEB_IN_APP above passes true.
                case TERMS_AND_CONDITIONS:
                case BILLING_ACCOUNT_SELECTOR:
                    startActivity(SingleMaterialActivity.Companion.createIntent(this, destination, false));
                    closeDrawer();
                    break;

                case DEBUG_SETTINGS:
                    replaceFragment(FeatureSelectFragment.Companion.newInstance(), "FeatureSelectFragment", true, false, null, false);
                    closeDrawer();
                    break;

                case TRACKER:
                    replaceFragment(TrackerFragment.newInstance(), TrackerFragment.TAG, true, true, null, false);
                    closeDrawer();
                    break;
                case TERMS_AND_CONDITIONS_WITH_TRANSITION_ANIMATION:
                    // Sets the animate-on-back argument on the shared destination before the
                    // intent is built, then overrides the transition right after startActivity so
                    // the new screen enters from the right.
                    setAnimateOnBackPressed(destination);
                    startActivity(SingleMaterialActivity.Companion.createIntent(this, destination, false));
                    overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);
                    closeDrawer();
                    break;

                case MY_ACCOUNT_PERSONAL_DETAILS:
                case MY_ACCOUNT_NOTIFICATION_SETTINGS:
                    setAnimateOnBackPressed(destination);
                    // Uses request code 203, the same as the messages screen, so these screens'
                    // results go through the same branches of onActivityResult.
                    startActivityForResult(SingleMaterialActivity.Companion.createIntent(this, destination, false), 203);
                    overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);
                    closeDrawer();
                    break;

                case MY_ACCOUNT_PAYMENT_DETAILS:
                    replaceFragmentWithDefaultAnimation(PaymentDetailsFragment.Companion.newInstance(), "MyAccountPaymentDetailsFragment");
                    closeDrawer();
                    break;
                case MY_ACCOUNT_PASSWORD_AND_LOGIN:
                    replaceFragmentWithDefaultAnimation(PasswordAndLoginFragment.Companion.newInstance(), "MyAccountPasswordAndLoginFragment");
                    closeDrawer();
                    break;
                case MY_ACCOUNT:
                    replaceFragment(MyAccountFragment.Companion.newInstance(), "MyAccountFragment", true, false, null, false);
                    closeDrawer();
                    break;
                // Does nothing here, and the check at the end also leaves the torch on for this
                // destination.
                case CLOSE_DRAWER:
                    break;
                default:
                    // Every destination not listed above is shown in SingleActivity; a null
                    // destination takes the same path in the else branch.
                    startActivity(SingleActivity.createIntent(this, destination));
                    closeDrawer();
            }
        } else {
            startActivity(SingleActivity.createIntent(this, destination));
            this.closeDrawer();
        }

        // Every other destination, null included, turns the torch off.
        if (destination != NavigationDestination.CLOSE_DRAWER) {
            torch.turnOff();
        }
    }


    @Override
    public void onChatChanged(boolean isVisible) {
        Fragment fragment = getContainerFragment();
        if (fragment instanceof ChatHostListener) {
            ((ChatHostListener) fragment).onChatChanged(isVisible);
        }

    }

    @Override
    public void goBack() {
        onBackPressed();
    }

    @Override
    public void launchAction(NavigationDestination item) {
        navigationView.selectItemFor(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 203) {
            if (resultCode == ChatActivity.RESULT_LIST_UPDATED) {
                onNavigationAction(NavigationDestination.DASHBOARD);
            } else if (resultCode == 8002) {
                if (getAccountState().isCurrentSme()) {
                    onNavigationAction(NavigationDestination.CONTACT_US_GENERAL_BUSINESS_ENQUIRIES);
                } else {
                    onNavigationAction(NavigationDestination.CONTACT_US_ALL_OTHER_ENQURIES);
                }
            } else if (resultCode == 8003) {
                onNavigationAction(NavigationDestination.SSO_CHANGE_ADDRESS);
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (drawer.isDrawerOpen(8388611)) {
            drawer.closeDrawer(8388611);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);

        View rootView = this.findViewById(android.R.id.content);
        View contentView = rootView instanceof ViewGroup ? ((ViewGroup) rootView).getChildAt(0) : null;

        setContentToolbar(contentView.findViewById(R.id.toolbar));

        rootView = this.findViewById(android.R.id.content);
        contentView = rootView instanceof ViewGroup ? ((ViewGroup) rootView).getChildAt(0) : null;

        drawer = contentView.findViewById(R.id.activity_dashboard_drawer_layout);

        rootView = this.findViewById(android.R.id.content);
        contentView = rootView instanceof ViewGroup ? ((ViewGroup) rootView).getChildAt(0) : null;

        navigationView = contentView.findViewById(R.id.activity_dashboard_navigation_view);

        ((EONApplication) getApplication()).getAppComponent().inject(this);

        setSupportActionBar(getToolbar());

        // Registered as the drawer listener so drawer movement updates the toolbar icon;
        // setupNavigation later calls syncState on it.
        toggle = new ActionBarDrawerToggle(this, drawer, getToolbar(), R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        navigationView.setNavigationItemSelectedListener(this);

        setupDrawer(drawer, navigationView);
        setupNavigation();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getToolbarMenu().getMenu().clear();
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.announcements, getToolbarMenu().getMenu());

        setupAnnouncementsBadge(getToolbarMenu().getMenu());
        // Checked before the visibility changes below, so the title is padded whenever the
        // inflated menu has any visible item.
        if (getToolbarMenu().getMenu().hasVisibleItems()) {
            int margin = (int) getResources().getDimension(R.dimen.nav_bar_margin);
            getToolbarTitle().setPadding(margin, 0, 0, 0);
        }

        MenuItem chatMenuItem = getToolbarMenu().getMenu().findItem(R.id.chat_badge);
        MenuItem announcementMenuItem = getToolbarMenu().getMenu().findItem(R.id.announcements_badge);

        // The chat badge's click listener is set only when the chat item is shown; the
        // announcements badge is wired in both cases.
        if (showChatBadge) {
            chatMenuItem.setVisible(true);
            announcementMenuItem.setVisible(false);
            setupChatBadge(getToolbarMenu().getMenu());
        } else {
            chatMenuItem.setVisible(false);
            announcementMenuItem.setVisible(true);
        }

        return true;
    }

    @Override
    protected void onNewIntent(Intent intent) {

        super.onNewIntent(intent);
        setIntent(intent);
        if (deepLinkManager.isDeepLink(intent)) {
            handleDeepLink();
        } else {
            setupNavigation();
        }

    }

    @Override
    protected void onPause() {
        sessionHelper.recordPause();
        isResumed = false;
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        isResumed = true;
        InboxObserver.instance.updateBadge(announcementsBadge);
        if (!isOpeningChat()) {
            sessionHelper.onResume(this);
        } else {
            setOpeningChat(false);
        }

        sessionHelper.enableTimeout();
    }

    @Override
    protected void onMessageReceived(String type, String content) {
        if (isResumed) {
            Fragment fragment = getContainerFragment();
            if (fragment instanceof BaseFragment) {
                ((BaseFragment) fragment).onMessageReceived(type, content);
            }

            if ("message".equals(type)) {
                navigationView.setContactItemEnabled(true);
            }
        }

    }

    @Override
    public void setChatBadge(boolean showChatBadge, boolean animateChatBadge) {
        this.showChatBadge = showChatBadge;
        this.animateChatBadge = animateChatBadge;
        invalidateOptionsMenu();
    }

    @Override
    public void hideToolbar() {
        // Counterpart of showToolbar and uses the same cached views.
        AppBarLayout appBarLayout = (AppBarLayout) getCachedView(R.id.activity_dashboard_toolbar);
        // The padding is removed too, so content moves up into the freed space.
        appBarLayout.setVisibility(View.GONE);
        ((FragmentContainerView) getCachedView(R.id.activity_dashboard_container)).setPadding(0, 0, 0, 0);
    }

    /**
     * Looks a view up once and caches it. A null result is stored too, but since get then returns
     * null, the next call searches again.
     */
    public View getCachedView(int label) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }

        View view = (View) viewCache.get(label);
        if (view == null) {
            view = this.findViewById(label);
            viewCache.put(label, view);
        }

        return view;
    }


}
