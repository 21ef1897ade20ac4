/*
 * Wraps an AndroidX BiometricPrompt bound to one activity and passes its callbacks, run on the
 * main executor, to a single replaceable BiometricListener. A caller checks canAuthenticate, sets
 * a listener, then calls showPrompt. The listener is read when each callback fires, so a listener
 * set after showPrompt still gets the result, and with no listener the result is dropped.
 */
package com.renvolio.energy.authentication;

import androidx.biometric.BiometricManager;
import androidx.biometric.BiometricPrompt;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.grppl.android.shell.CMBeon2.R;

import java.util.concurrent.Executor;

public final class BiometricHelper
{

    private final FragmentActivity activity;
    private final BiometricPrompt biometricPrompt;
    private BiometricListener listener;

    public BiometricHelper(FragmentActivity activity)
    {
        this.activity = activity;
        Executor executor = ContextCompat.getMainExecutor(activity);

        // The prompt is built once here and reused by every showPrompt call.
        biometricPrompt = new BiometricPrompt(activity, executor, new BiometricPrompt.AuthenticationCallback()
        {

            @Override
            public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result)
            {
                // Reads the listener at callback time rather than capturing it at construction.
                BiometricListener listener = getListener();
                if (listener != null)
                {
                    listener.onBiometricSucceeded();
                }
            }

            @Override
            public void onAuthenticationError(int errorCode, CharSequence errorString)
            {
                BiometricListener listener = getListener();
                if (listener != null)
                {
                    // 13 is the error code reported when the negative button was pressed
                    listener.onBiometricFailed(errorCode == 13);
                }
            }

            // A biometric that is valid but not recognised lands here; it is ignored and the
            // prompt stays open for another try.
            @Override
            public void onAuthenticationFailed()
            {
            }
        });
    }

    public final boolean canAuthenticate()
    {
        // The result is true only when the manager reports 0 (BIOMETRIC_SUCCESS); missing hardware
        // or no enrolled biometrics give false.
        return BiometricManager.from(activity).canAuthenticate() == 0;
    }

    public final BiometricListener getListener()
    {
        return listener;
    }

    public final void setListener(BiometricListener listener)
    {
        this.listener = listener;
    }

    public final void showPrompt()
    {
        BiometricPrompt.PromptInfo.Builder builder = new BiometricPrompt.PromptInfo.Builder();
        builder.setTitle(activity.getString(R.string.biometric_title));
        builder.setDescription(activity.getString(R.string.biometric_description));
        // The builder requires negative button text unless device credentials are allowed, so
        // build() would fail without this line.
        builder.setNegativeButtonText(activity.getString(R.string.biometric_cancel));
        // Lets passive biometrics such as face unlock succeed without an extra confirm tap.
        builder.setConfirmationRequired(false);
        BiometricPrompt.PromptInfo promptInfo = builder.build();
        biometricPrompt.authenticate(promptInfo);
    }
}
