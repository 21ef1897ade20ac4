package com.renvolio.energy.common;

import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.appcompat.widget.Toolbar;

import com.renvolio.energy.navigation.NavigationDestination;

/**
 * Operations a fragment or helper can ask of the activity hosting it.
 */
public interface ActivityCallbacks {

    void resetNavigation();
    void refreshToolbar();

    void dismissDialog();

    void showMessage(String msg);

    void addActionHandler(ActionHandler handler);

    void removeActionHandler(ActionHandler handler);

    /**
     * Leaves the current screen, as the callers' "done" and "back" buttons ask.
     */
    void goBack();

    void showBlockingDialog();

    void dismissBlockingDialog();

    void setTitles(String title, String subtitle);

    void setOnBackListener(Callback listener);

    void finishActivity();

    void hideKeyboard(View v);

    boolean handleError(Throwable error);

    void showKeyboard(View v);

    void setDrawerEnabled(boolean enabled);

    void setDismissListener(Callback callback);

    void hideSplash();

    void showLoading();

    void hideLoading();

    void enableBack();

    void hideDrawer();

    void refreshUi();

    void showOfflineBanner();

    void hideOfflineBanner();

    /**
     * back may be null; SingleActivity passes null here.
     */
    void setHomeButton(boolean visible, @DrawableRes Integer back);

    void showTitle(String title);
    void onNavigationAction(NavigationDestination action);
    void setRefreshing(boolean refreshing);

    void showSnackbar();

    void setChatBadge(boolean showChatBadge, boolean animateChatBadge);

    void setToolbar(Toolbar toolbar);

    void hideToolbar();

    /**
     * Opens the announcement (inbox message) with this id.
     */
    void showAnnouncementFragment(String messageId);

    /**
     * Callback with a single method, used by setOnBackListener and setDismissListener.
     */
    interface Callback {
        void onDismissed();
    }

    interface ActionHandler {
        boolean handleAction(NavigationDestination navigationDestination);
    }

    void launchAction(NavigationDestination action);

    void showToolbar();

    void hideNavigationItem(NavigationDestination item);

    void enableNavigationItem(NavigationDestination item);

    void navigateTo(NavigationDestination destination);

    /**
     * The app's activities have no bottom navigation, so these do nothing unless one has it.
     */
    default void showBottomNavigation() {
    }

    default void hideBottomNavigation() {
    }

    /**
     * Starts the payment pages afresh; no activity keeps payment state, so this does nothing unless one does.
     */
    default void resetPaymentFlow() {
    }
}
