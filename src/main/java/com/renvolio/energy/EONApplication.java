/*
 * Sets up app-wide services when the process starts. onCreate first builds the dependency
 * component, which injects keyStore and pushNotificationManager into this object. It then installs
 * the RxJava error handler, starts ACRA crash reporting, Qualtrics and the analytics services, and
 * finally loads the feature flags. getAppComponent returns the component built there, so it is
 * null until onCreate has run.
 */
package com.renvolio.energy;

import android.app.Application;

import com.renvolio.energy.apptimize.ServicesInitializer;
import com.renvolio.energy.data.KeyStore;
import com.renvolio.energy.featureflag.FeatureFlags;
import com.renvolio.energy.injection.component.AppComponentImpl;
import com.renvolio.energy.injection.component.ScreenVisitor;
import com.renvolio.energy.di.module.AppModule;
import com.renvolio.energy.pushnotifications.PushNotificationManager;
import com.grppl.android.shell.CMBeon2.R;
import com.qualtrics.digital.Qualtrics;

import io.reactivex.exceptions.UndeliverableException;
import io.reactivex.plugins.RxJavaPlugins;
import logging.core.ErrorLogger;

public class EONApplication extends Application {
    /**
     * Package-visible so that ApplicationFieldInjector can set it, as with pushNotificationManager
     * below.
     */
    KeyStore keyStore;

    private ScreenVisitor appComponent;

    PushNotificationManager pushNotificationManager;

    public ScreenVisitor getAppComponent() {
        return appComponent;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Runs before the other init steps, so the component and the injected fields are in place
        // while those steps run.
        initAppComponent();

        initDefaults();
        initCrashReporting();
        initQualtrics();
        initAnalytics();

        FeatureFlags.init(getBaseContext(), false);
        // Outside production the flags set on the debug screen outrank the defaults.
        if (!getResources().getBoolean(R.bool.conf_production)) {
            FeatureFlags.init(getBaseContext(), true);
        }
    }

    private void initDefaults() {
        // An error that comes after its flow has ended (the second of two zipped calls that both fail,
        // as when the session has ended) is logged; other errors end the app as RxJava's default does.
        RxJavaPlugins.setErrorHandler(error -> {
            if (error instanceof UndeliverableException) {
                ErrorLogger.logError(error);
            } else {
                // If no handler was set on the thread, Java returns its ThreadGroup, which passes
                // the error on to the default uncaught handler.
                Thread.currentThread().getUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), error);
            }
        });
    }

    private void initAnalytics() {
        ServicesInitializer.setup(this);
    }

    private void initAppComponent() {
        AppComponentImpl.AppComponentBuilder builder = AppComponentImpl.builder();
        builder.appModule(new AppModule(this));
        appComponent = builder.build();
        appComponent.inject(this);
    }

    private void initQualtrics() {
        // All three Qualtrics ids come from string resources, so each build's resources decide
        // them.
        Qualtrics.instance().initialize(
                getString(R.string.qualtrics_brand_id),
                getString(R.string.qualtrics_project_id),
                getString(R.string.qualtrics_intercept_id),
                this
        );
    }

    private void initCrashReporting() {
        org.acra.ACRA.init(this);
    }
}
