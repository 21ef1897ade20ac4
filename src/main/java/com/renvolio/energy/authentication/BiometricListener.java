/*
 * Receives a biometric prompt's outcome; the flag marks a negative-button dismissal.
 */
package com.renvolio.energy.authentication;

public interface BiometricListener
{

    void onBiometricSucceeded();

    void onBiometricFailed(boolean isNegativeButton);
}
