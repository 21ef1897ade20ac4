package com.renvolio.energy.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.renvolio.energy.analytics.Tracker;
import com.renvolio.energy.data.DataSource;
import com.renvolio.energy.data.model.ssotoken.GetSSoTokenRequest;
import com.renvolio.energy.data.model.ssotoken.GetSsoTokenResponse;
import com.renvolio.energy.data.model.userdetails.BillingAccount;
import com.renvolio.energy.loading.LoadingDialogFragment;
import com.renvolio.energy.navigation.NavigationDestination;
import com.renvolio.energy.pushnotifications.PushNotificationManager;
import com.renvolio.energy.util.AppUtils;
import com.renvolio.energy.util.Flag;
import com.grppl.android.shell.CMBeon2.R;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Base of the app's activities. It answers its fragments' ActivityCallbacks, holds the toolbar,
 * drawer, session and tracker the screens share, hands the user to the self-service web pages
 * (openSso), and forwards the push service's "new_message" broadcasts to onMessageReceived while
 * resumed.
 */
public class BaseActivity extends AppCompatActivity implements ActivityCallbacks {
    DataSource dataSource;
    Flag flag;
    UserSession userSession;
    Tracker tracker;
    PushNotificationManager pushNotificationManager;

    private final CompositeDisposable compositeDisposable = new CompositeDisposable();
    private final List<ActionHandler> actionHandlers = new ArrayList<>();

    private Toolbar toolbar;
    private ActionMenuView toolbarMenu;
    private TextView toolbarTitle;
    private DrawerLayout drawer;
    private View drawerView;

    /** Told when the screen's loading has ended, see refreshToolbar. */
    private Callback loadedListener;

    /** Set while a chat screen opened from here is showing, so returning skips the session check once. */
    private boolean openingChat;

    /** Set by a screen when it comes to the foreground. */
    private boolean inForeground;

    private LoadingDialogFragment loading;

    private final BroadcastReceiver messageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onMessageReceived(intent.getStringExtra("type"), intent.getStringExtra("msg"));
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        LocalBroadcastManager.getInstance(this).registerReceiver(messageReceiver, new IntentFilter("new_message"));
    }

    @Override
    protected void onPause() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(messageReceiver);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        compositeDisposable.clear();
        super.onDestroy();
    }

    /**
     * A push message of the given type ("message" or "chat") with its text.
     */
    protected void onMessageReceived(String type, String content) {
    }

    public DataSource getDataSource() {
        return dataSource;
    }

    public Tracker getTracker() {
        return tracker;
    }

    public PushNotificationManager getPushNotificationManager() {
        return pushNotificationManager;
    }

    public UserSession getAccountState() {
        return userSession;
    }

    public CompositeDisposable getCompositeDisposable() {
        return compositeDisposable;
    }

    public List<ActionHandler> getActionHandlers() {
        return actionHandlers;
    }

    public void setOpeningChat(boolean openingChat) {
        this.openingChat = openingChat;
    }

    public boolean isOpeningChat() {
        return openingChat;
    }

    /**
     * The app state a screen updates; the activity holds it.
     */
    public BaseActivity getAppState() {
        return this;
    }

    public void setInForeground(boolean inForeground) {
        this.inForeground = inForeground;
    }

    public void openUrl(String url) {
        AppUtils.openUrl(this, url);
    }

    /**
     * Opens the self-service portal at the given activity for the current account, signed in with
     * a token fetched from the API.
     */
    public void openSso(final String activityId) {
        BillingAccount account = userSession.getCurrentBillingAccount();
        GetSSoTokenRequest request = new GetSSoTokenRequest(userSession.getCustomerRef(), userSession.getAccountNumber())
                .setAccountReference(account != null ? account.getAccountReference() : null)
                .setActivityId(activityId);
        showLoading();
        compositeDisposable.add(dataSource.getSSoToken(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<GetSsoTokenResponse>() {
                    @Override
                    public void accept(GetSsoTokenResponse response) {
                        hideLoading();
                        openUrl(Uri.parse(getString(R.string.url_sso_portal)).buildUpon()
                                .appendQueryParameter("token", response.getAccessToken())
                                .appendQueryParameter("activityId", activityId)
                                .build().toString());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable error) {
                        hideLoading();
                        if (!handleError(error)) {
                            showMessage(getString(R.string.generic_error));
                        }
                    }
                }));
    }

    /**
     * A screen that set no toolbar gets the one its layout holds, if any.
     */
    public Toolbar getToolbar() {
        if (toolbar == null) {
            toolbar = findViewById(R.id.toolbar_container);
        }
        return toolbar;
    }

    public ActionMenuView getToolbarMenu() {
        return toolbarMenu;
    }

    public TextView getToolbarTitle() {
        return toolbarTitle;
    }

    public void setToolbarMenu(ActionMenuView toolbarMenu) {
        this.toolbarMenu = toolbarMenu;
    }

    public void setToolbarTitle(TextView toolbarTitle) {
        this.toolbarTitle = toolbarTitle;
    }

    /**
     * Takes the shared toolbar block: its toolbar, menu and title views.
     */
    public void setContentToolbar(View toolbarBlock) {
        setToolbar((Toolbar) toolbarBlock.findViewById(R.id.toolbar_container));
        setToolbarMenu((ActionMenuView) toolbarBlock.findViewById(R.id.toolbar_menu));
        setToolbarTitle((TextView) toolbarBlock.findViewById(R.id.toolbar_title));
    }

    public void setupDrawer(DrawerLayout drawer, View drawerView) {
        this.drawer = drawer;
        this.drawerView = drawerView;
    }

    public void closeDrawer() {
        if (drawer != null) {
            drawer.closeDrawer(drawerView);
        }
    }

    /**
     * Leaves the current screen, as the callers' "done" and "back" buttons ask.
     */
    @Override
    public void goBack() {
        onBackPressed();
    }

    // ActivityCallbacks

    @Override
    public void setToolbar(Toolbar toolbar) {
        this.toolbar = toolbar;
    }

    @Override
    public void hideToolbar() {
        if (toolbar != null) {
            toolbar.setVisibility(View.GONE);
        }
    }

    /**
     * Only an activity that shows the announcements opens one.
     */
    @Override
    public void showAnnouncementFragment(String messageId) {
    }

    @Override
    public void showTitle(String title) {
        if (toolbarTitle != null) {
            toolbarTitle.setText(title);
        } else {
            setTitle(title);
        }
    }

    @Override
    public void setTitles(String title, String subtitle) {
        showTitle(title);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setSubtitle(subtitle);
        }
    }

    /**
     * back is the drawable of the up button; null keeps the theme's.
     */
    @Override
    public void setHomeButton(boolean visible, Integer back) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(visible);
            if (back != null) {
                actionBar.setHomeAsUpIndicator(back);
            }
        }
    }

    @Override
    public void enableBack() {
        setHomeButton(true, null);
    }

    /**
     * The screen has loaded: the menu is rebuilt and the callback registered by setOnBackListener
     * is told, once.
     */
    @Override
    public void refreshToolbar() {
        invalidateOptionsMenu();
        Callback listener = loadedListener;
        loadedListener = null;
        if (listener != null) {
            listener.onDismissed();
        }
    }

    @Override
    public void refreshUi() {
        invalidateOptionsMenu();
    }

    @Override
    public void resetNavigation() {
        hideKeyboard(getCurrentFocus());
    }

    @Override
    public void setDrawerEnabled(boolean enabled) {
        if (drawer != null) {
            drawer.setDrawerLockMode(enabled ? DrawerLayout.LOCK_MODE_UNLOCKED : DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }
    }

    @Override
    public void hideDrawer() {
        closeDrawer();
    }

    @Override
    public void onNavigationAction(NavigationDestination action) {
    }

    @Override
    public void navigateTo(NavigationDestination destination) {
        onNavigationAction(destination);
    }

    /**
     * Marks the destination as the current one; an activity with a navigation menu selects it there.
     */
    @Override
    public void launchAction(NavigationDestination action) {
    }

    @Override
    public void showToolbar() {
        if (toolbar != null) {
            toolbar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * An activity with a navigation menu hides the destination's item there.
     */
    @Override
    public void hideNavigationItem(NavigationDestination item) {
    }

    /**
     * An activity with a navigation menu shows the destination's item there again.
     */
    @Override
    public void enableNavigationItem(NavigationDestination item) {
    }

    @Override
    public void finishActivity() {
        finish();
    }

    @Override
    public void showMessage(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }

    /**
     * An authentication failure (the session has expired on the server) logs the user out.
     */
    @Override
    public boolean handleError(Throwable error) {
        if (SessionManager.isAuthenticationFailure(error)) {
            onNavigationAction(NavigationDestination.AUTO_LOGOUT);
            return true;
        }
        return false;
    }

    @Override
    public void addActionHandler(ActionHandler handler) {
        actionHandlers.add(handler);
    }

    @Override
    public void removeActionHandler(ActionHandler handler) {
        actionHandlers.remove(handler);
    }

    /**
     * The splash loading dialog (the campaign image) covers the activity until hideLoading.
     */
    @Override
    public void showLoading() {
        if (loading == null) {
            loading = LoadingDialogFragment.newInstance(false);
            loading.setCancelable(false);
            getSupportFragmentManager().beginTransaction().add(loading, "LoadingDialogFragment").commitAllowingStateLoss();
        }
    }

    @Override
    public void hideLoading() {
        if (loading != null) {
            // still pending its add: removed by the next transaction
            if (loading.getFragmentManager() != null) {
                loading.dismissAllowingStateLoss();
            } else {
                getSupportFragmentManager().beginTransaction().remove(loading).commitAllowingStateLoss();
            }
            loading = null;
        }
    }

    @Override
    public void hideSplash() {
        hideLoading();
    }

    @Override
    public void showBlockingDialog() {
        showLoading();
    }

    @Override
    public void dismissBlockingDialog() {
        hideLoading();
    }

    @Override
    public void dismissDialog() {
        hideLoading();
    }

    /**
     * The callback hears the next refreshToolbar, when the screen has loaded.
     */
    @Override
    public void setOnBackListener(Callback listener) {
        loadedListener = listener;
    }

    /**
     * Withdraws a callback given to setOnBackListener.
     */
    @Override
    public void setDismissListener(Callback callback) {
        if (loadedListener == callback) {
            loadedListener = null;
        }
    }

    @Override
    public void hideKeyboard(View v) {
        if (v != null) {
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    @Override
    public void showKeyboard(View v) {
        v.requestFocus();
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(v, InputMethodManager.SHOW_IMPLICIT);
    }

    @Override
    public void setRefreshing(boolean refreshing) {
    }

    @Override
    public void showSnackbar() {
    }

    @Override
    public void setChatBadge(boolean showChatBadge, boolean animateChatBadge) {
    }

    @Override
    public void showOfflineBanner() {
    }

    @Override
    public void hideOfflineBanner() {
    }
}
