/*
 * Hosts the onboarding flow. onCreate injects dependencies, inflates the layout, places the first
 * OnboardingPageFragment on a fresh start, enables the toolbar and tells the push notification
 * manager that onboarding has begun. Pressing back ends the activity with result code 2 instead of
 * the default back navigation.
 */
package com.renvolio.energy.onboarding;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.renvolio.energy.EONApplication;
import com.renvolio.energy.common.BaseActivity;
import com.grppl.android.shell.CMBeon2.R;

public final class OnboardingActivity extends BaseActivity  {

    public static final Companion COMPANION = new Companion();

    public static final class Companion {
        private Companion() {
        }

        public final Intent createIntent(Context context) {
            return new Intent(context, OnboardingActivity.class);
        }
    }

    @Override
    public void onBackPressed() {
        // The result is set before finish() so that the code reaches whichever caller started this
        // activity for a result.
        setResult(2);
        finish();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Light status bar (dark status bar icons)
        getWindow().getDecorView().setSystemUiVisibility(8192);
        // Injection runs before the onboarding is started with push at the end of onCreate.
        ((EONApplication) getApplication()).getAppComponent().inject(this);
        setContentView(R.layout.activity_onboarding);
        // Runs only on a fresh start. After recreation the fragment manager restores the existing
        // page fragment, so adding another one here would stack a duplicate.
        if (bundle == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.activity_onboarding_container, OnboardingPageFragment.Companion.create());
            transaction.commit();
        }

        getToolbar().setEnabled(true);

        getPushNotificationManager().startOnboarding();
    }
}
