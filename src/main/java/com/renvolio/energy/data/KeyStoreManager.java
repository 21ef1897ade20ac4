/*
 * Stores the app's login, biometric, onboarding, version and campaign settings as strings through
 * KeyStoreUtils, which encrypts each value before it is written to shared preferences. The typed
 * getters and setters turn booleans and ints into text with String.valueOf and parse them back on
 * read, returning a fixed default when a key is missing or cannot be decrypted. The constructor
 * must run checkNewKeyStore before anything else is read, because that step may wipe every stored
 * preference. Passing null to a String setter removes the entry, so the matching getter falls back
 * to its default.
 */
package com.renvolio.energy.data;

import android.content.Context;

import com.renvolio.energy.util.AppUtils;

public class KeyStoreManager implements KeyStore {

    /**
     * Marker entry holding the app version name; while it can be read back, the preference file is
     * treated as already written by this encrypted store.
     */
    private static final String PREF_NEW_KEYSTORE = "pref_new_keystore";

    private static final String PREF_VERSION_INSTALLED = "pref_version_installed";
    private static final String PREF_TERMS_ACCEPTED_VERSION = "terms_accepted_version";
    private static final String PREF_LAST_VERSION_MAJOR = "lastversion_major";
    private static final String PREF_USERNAME_ALWAYS_LOGGEDIN = "pref_username_always_loggedin";
    private static final String PREF_CSS_ALWAYS_LOGGEDIN = "pref_css_always_loggedin";
    private static final String PREF_LAST_LOGGEDIN_USERNAME = "pref_last_loggedin_username";
    private static final String PREF_USE_BIOMETRIC = "pref_use_fingerprint";
    private static final String PREF_ASK_BIOMETRIC = "pref_ask_fingerprint";
    private static final String PREF_IS_FEEDBACK_POPUP_ALLOWED = "is_feedback_popup_allowed";
    private static final String PREF_USERNAME = "pref_username";
    private static final String PREF_PASSWORD = "pref_password";
    private static final String PREF_USER_LEARNED_DRAWER = "user_learned_drawer";
    private static final String PREF_ONBOARDING_VIEWED = "pref_onboarding_viewed_chat";
    private static final String PREF_PUSH_NOTIFICATIONS_INFO_DISPLAYED =
            "pref_push_notifications_info_displayed";
    private static final String PREF_CAMPAIGN_IMAGE_DOWNLOAD_DATE =
            "pref_campaignImage_DownloadDate";
    private static final String PREF_SME = "pref_small_business_enterprise";
    private final KeyStoreUtils mSharedPrefUtils;

    public KeyStoreManager(Context context) {
        // KeyStoreUtils has to exist before checkNewKeyStore, because that check reads and writes
        // through it.
        mSharedPrefUtils = new KeyStoreUtils(context);
        checkNewKeyStore(context);
    }

    private void checkNewKeyStore(Context context) {
        // get returns null for a missing key and also for a value that can no longer be decrypted,
        // so both cases lead to the wipe below.
        if (getString(PREF_NEW_KEYSTORE, null) == null) {
            // Clearing must come before writing the marker; in the other order the marker would be
            // erased too. clear empties the whole default preference file, not only keys named in
            // this class.
            mSharedPrefUtils.clear();
            putString(PREF_NEW_KEYSTORE, AppUtils.getAppVersionName(context));
        }
    }

    private boolean getBoolean(String key, boolean defaultValue) {
        String result = mSharedPrefUtils.get(key);
        // Boolean.valueOf yields true only for the text "true" in any letter case; any other
        // stored text reads as false.
        return result != null ? Boolean.valueOf(result) : defaultValue;
    }

    private int getInt(String key, int defaultValue) {
        String result = mSharedPrefUtils.get(key);
        // Integer.valueOf throws NumberFormatException for non-numeric text; values written by
        // putInt always parse, so this only matters if another writer uses the same key.
        return result != null ? Integer.valueOf(result) : defaultValue;
    }

    private String getString(String key, String defaultValue) {
        String result = mSharedPrefUtils.get(key);
        return result != null ? result : defaultValue;
    }

    private void putBoolean(String key, boolean value) {
        mSharedPrefUtils.put(key, String.valueOf(value));
    }

    private void putInt(String key, int value) {
        mSharedPrefUtils.put(key, String.valueOf(value));
    }

    private void putString(String key, String value) {
        mSharedPrefUtils.put(key, value);
    }

    private void remove(String key) {
        mSharedPrefUtils.remove(key);
    }

    /**
     * Null strings remove the credential entries, while both biometric flags are written as false
     * rather than removed; either way the getters then return their defaults.
     */
    @Override
    public void clearAllBiometricData() {
        setUsernameAlwaysLoggedin(null);
        setUserName(null);
        setPassword(null);
        setUseBiometric(false);
        setAskedBiometric(false);
    }

    /**
     * We check if the user stored is still the same if not we remove data from keystore
     * @readme We remove the data if the user name stored is DIFFERENT than the one we are parsing
     * @param userName actual userName we are loading
     */
    @Override
    public void clearAllBiometricDataIfDifferentUser(final String userName) {
        // Runs only when a username is stored and differs: a stored "anna" with userName "ben" or
        // null clears everything, while no stored username or a matching one leaves the data in
        // place.
        if (getUserName() != null && !getUserName().equals(userName)) clearAllBiometricData();
    }

    @Override
    public void clearKeepMeLoggedIn() {
        // Same effect as setUsernameAlwaysLoggedin(null), since storing null also removes the
        // entry.
        remove(PREF_USERNAME_ALWAYS_LOGGEDIN);
    }

    @Override
    public String getCampaignImageDownloadDate() {
        return getString(PREF_CAMPAIGN_IMAGE_DOWNLOAD_DATE, null);
    }

    @Override
    public int getFeedbackPopupAllowed() {
        return getInt(PREF_IS_FEEDBACK_POPUP_ALLOWED, 0);
    }

    @Override
    public String getLastLoggedInUsername() {
        // The non-null default lets isLastLoggedUsername call contentEquals without checking for
        // null.
        return getString(PREF_LAST_LOGGEDIN_USERNAME, "");
    }

    @Override
    public int getLastVersionMajor() {
        // -1 is returned when no value was ever saved or the saved value can no longer be
        // decrypted.
        return getInt(PREF_LAST_VERSION_MAJOR, -1);
    }

    @Override
    public String getPassword() {
        return getString(PREF_PASSWORD, null);
    }

    @Override
    public String getUserName() {
        return getString(PREF_USERNAME, null);
    }

    @Override
    public String getUsernameAlwaysLoggedin() {
        return getString(PREF_USERNAME_ALWAYS_LOGGEDIN, null);
    }

    @Override
    public String getVersionInstalled() {
        return getString(PREF_VERSION_INSTALLED, "");
    }

    @Override
    public boolean isBiometricAsked() {
        return getBoolean(PREF_ASK_BIOMETRIC, false);
    }

    @Override
    public boolean isBiometricUsed() {
        return getBoolean(PREF_USE_BIOMETRIC, false);
    }

    @Override
    public boolean isLastLoggedUsername(String userName) {
        // Case-sensitive exact match: with "Anna" stored, "Anna" gives true and "anna" gives
        // false; a null argument always gives false.
        return userName != null && getLastLoggedInUsername().contentEquals(userName);
    }

    @Override
    public boolean isOnboardingShown() {
        return getBoolean(PREF_ONBOARDING_VIEWED, false);
    }

    @Override
    public boolean isSmallBusinessEnterprise() {
        return getBoolean(PREF_SME, false);
    }

    @Override
    public void setAskedBiometric(boolean isAsked) {
        putBoolean(PREF_ASK_BIOMETRIC, isAsked);
    }

    @Override
    public void setCampaignImageDownloadDate(String format) {
        putString(PREF_CAMPAIGN_IMAGE_DOWNLOAD_DATE, format);
    }

    @Override
    public void setIsFeedbackPopupAllowed(int value) {
        putInt(PREF_IS_FEEDBACK_POPUP_ALLOWED, value);
    }

    @Override
    public void setIsSmallBusinessEnterprise(boolean isSME) {
        putBoolean(PREF_SME, isSME);
    }

    @Override
    public void setLastLoggedInUsername(String userName) {
        putString(PREF_LAST_LOGGEDIN_USERNAME, userName);
    }

    @Override
    public void setLastVersionMajor(int major) {
        putInt(PREF_LAST_VERSION_MAJOR, major);
    }

    @Override
    public void setOnboardingShown(boolean isShown) {
        putBoolean(PREF_ONBOARDING_VIEWED, isShown);
    }

    @Override
    public void setPassword(String password) {
        putString(PREF_PASSWORD, password);
    }

    @Override
    public void setUseBiometric(boolean isUsed) {
        putBoolean(PREF_USE_BIOMETRIC, isUsed);
    }

    @Override
    public void setUserName(String userName) {
        putString(PREF_USERNAME, userName);
    }

    @Override
    public void setUsernameAlwaysLoggedin(String userName) {
        putString(PREF_USERNAME_ALWAYS_LOGGEDIN, userName);
    }

    @Override
    public void setVersionInstalled(String versionName) {
        putString(PREF_VERSION_INSTALLED, versionName);
    }
}
