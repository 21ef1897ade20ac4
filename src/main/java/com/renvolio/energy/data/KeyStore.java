/*
 * Declares persisted user and app-state settings: login names, a stored password, biometric and
 * onboarding flags, the last installed version, a feedback popup state and a campaign image
 * download date. Its name matches java.security.KeyStore, so code in this package that needs the
 * platform class must name it fully qualified.
 */
package com.renvolio.energy.data;

public interface KeyStore {
    /**
     * Rating popup states as plain ints; the three values are distinct.
     */
    int RATING_POPUP_ALLOWED = 0;
    int RATING_POPUP_NOT_ALLOWED = 1;
    int RATING_POPUP_NEVER_SHOW = 2;
    void setIsSmallBusinessEnterprise(boolean isSMEuser);
    boolean isSmallBusinessEnterprise();

    void clearAllBiometricDataIfDifferentUser(String username);
    void clearAllBiometricData();

    void setUseBiometric(boolean useBiometric);
    boolean isBiometricUsed();

    void setAskedBiometric(boolean askedBiometric);
    boolean isBiometricAsked();

    void setUserName(String login);
    String getLastLoggedInUsername();
    String getUserName();
    void setLastLoggedInUsername(String userName);

    String getUsernameAlwaysLoggedin();
    void setUsernameAlwaysLoggedin(String username);
    boolean isLastLoggedUsername(String user);
    void clearKeepMeLoggedIn();
    void setPassword(String password);
    String getPassword();

    int getLastVersionMajor();
    void setLastVersionMajor(int version);

    String getVersionInstalled();
    void setVersionInstalled(String version);

    boolean isOnboardingShown();
    void setOnboardingShown(boolean isShown);

    void setIsFeedbackPopupAllowed(int isAllowed);
    int getFeedbackPopupAllowed();

    void setCampaignImageDownloadDate(String date);
    String getCampaignImageDownloadDate();
}
