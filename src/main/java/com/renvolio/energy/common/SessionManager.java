/*
 * Logs the user out after the app has been away too long, and also handles explicit logout. An
 * activity calls recordPause when it pauses, which stamps the current time. It calls onResume when
 * it comes back, which compares the elapsed time with the timeout, logs out if the timeout has
 * passed, then zeroes the stamp. disableTimeout makes the next onResume skip the check, and every
 * onResume clears that flag again.
 */
package com.renvolio.energy.common;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.renvolio.energy.analytics.Tracker;
import com.renvolio.energy.authentication.AuthenticationActivity;
import com.renvolio.energy.balance.PaygBalanceLoader;
import com.renvolio.energy.chat.ChatPreferences;
import com.renvolio.energy.data.ApiException;
import com.renvolio.energy.data.KeyStore;
import com.renvolio.energy.data.model.common.ErrorCode;
import com.grppl.android.shell.CMBeon2.R;
import com.jakewharton.retrofit2.adapter.rxjava2.HttpException;

public class SessionManager {
    private final PaygBalanceLoader balanceCache;
    private final KeyStore keyStore;
    private final Tracker analytics;
    private final UserSession loginState;
    private final ChatPreferences chatSession;

    public SessionManager(UserSession loginState, PaygBalanceLoader balanceCache, KeyStore keyStore, Tracker analytics, ChatPreferences chatSession) {
        this.analytics = analytics;
        this.loginState = loginState;
        this.balanceCache = balanceCache;
        this.keyStore = keyStore;
        this.chatSession = chatSession;
    }

    /**
     * A value of 0 means no pause is recorded, and isTimedOut never reports a timeout in that
     * state.
     */
    private long pauseTimestamp = 0;
    private boolean suspended;

    /**
     * Returns 30,000 ms when the stored chat secure key is empty and 420,000 ms (seven minutes)
     * otherwise.
     */
    private long getTimeoutMillis(Activity activity) {
        int minute = 60 * 1000;

        String secureChatKey = chatSession.getChatSecureKey();

        return secureChatKey.isEmpty() ? minute / 2 : 7 * minute;
    }

    private long getCurrentTime() {
        return System.currentTimeMillis();
    }

    private void clearLoginStatus() {
        analytics.reset();
        analytics.setUserProperty("loginStatus", "Logged Out");
    }

    /**
     * Returns true when the error is an ApiException carrying either authentication error code, or
     * when its cause is an HttpException with status 401. A null error gives false, because
     * instanceof fails on null and the second test checks for null first.
     */
    public static boolean isAuthenticationFailure(Throwable error) {
        boolean result = false;

        if (error instanceof ApiException) {
            ApiException apiException = (ApiException) error;
            ErrorCode errorCode = apiException.getErrorCode();
            result = errorCode == ErrorCode.CSS_AUTHENTICATION_FAILURE_EXCEPTION
                    || errorCode == ErrorCode.AUTHENTICATION_FAILURE;
        }

        result = error != null
                && error.getCause() instanceof HttpException
                && ((HttpException) error.getCause()).code() == 401 || result;

        return result;
    }

    public boolean isTimedOut(Activity activity) {
        // Example: a pause stamped at 1,000,000 ms and a resume at 1,040,000 ms with an empty chat
        // key give 40,000 > 30,000, so the session is timed out. With a key set, the limit is
        // 420,000 ms and it is not.
        boolean isTimedOut = pauseTimestamp != 0 && (getCurrentTime() - pauseTimestamp) > getTimeoutMillis(activity);

        return isTimedOut;
    }

    public void logout(Activity activity, boolean showAlert, boolean redirect, boolean clearBiometricData) {
        clearLoginStatus();
        if (showAlert) {
            Toast.makeText(activity, activity.getString(R.string.session_logged_out_message), Toast.LENGTH_LONG).show();
        }

        // Finishes the current screen and starts authentication in a fresh task with the old task
        // cleared, so the back button cannot return to signed-in screens.
        if (redirect) {
            activity.finish();
            Intent intent = AuthenticationActivity.createIntent(activity);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            activity.startActivity(intent);
        }

        pauseTimestamp = 0;

        balanceCache.cancel();

        loginState.clear();

        if (clearBiometricData) {
            keyStore.clearAllBiometricData();
            chatSession.startPendingSessions();
        }
    }

    public void disableTimeout() {
        suspended = true;
    }

    public void recordPause() {
        setPauseTime(false);
    }

    public void onResume(Activity activity) {
        if (!suspended && isTimedOut(activity) && loginState.hasUserDetails()) {
            logout(activity, true, true, false);
        }

        setPauseTime(true);
        enableTimeout();
    }

    public void enableTimeout() {
        suspended = false;
    }

    public void setPauseTime(boolean isPaused) {
        pauseTimestamp = isPaused ? 0 : getCurrentTime();
    }
}
