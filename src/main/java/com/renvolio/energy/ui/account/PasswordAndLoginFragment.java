/*
 * Shows the password and login settings screen: a back control, a change-password link whose SSO
 * page depends on the account type, and a biometric login switch. The switch appears only when the
 * session holds user details and the host activity's authentication can run. Dependencies arrive
 * through public fields that the getters guard, and the authentication provider is taken from the
 * host activity on attach. Listeners are wired once the view exists. Views come from a
 * per-fragment cache that is emptied when the view is destroyed, and each user action sends an
 * analytics event before it acts.
 */
package com.renvolio.energy.ui.account;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.SwitchCompat;

import com.renvolio.energy.analytics.Tracker;
import com.renvolio.energy.analytics.Tracker.ActionType;
import com.renvolio.energy.analytics.Tracker.EventBuilder;
import com.renvolio.energy.analytics.Tracker.EventType;
import com.renvolio.energy.analytics.Tracker.Label;
import com.renvolio.energy.analytics.Tracker.NavigationElement;
import com.renvolio.energy.analytics.Tracker.PageName;
import com.renvolio.energy.common.AuthenticationProvider;
import com.renvolio.energy.common.BaseFragment;
import com.renvolio.energy.common.UserSession;
import com.renvolio.energy.data.KeyStore;
import com.renvolio.energy.navigation.NavigationDestination;
import com.grppl.android.shell.CMBeon2.R;

import java.util.HashMap;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class PasswordAndLoginFragment extends BaseFragment {
        /**
         * Holds the factory method; created once when the class loads, and null is passed only to
         * select the marker constructor.
         */
        public static final Companion Companion = new Companion(null);
        /**
         * Maps view ids to views found under getView(). getCachedView creates it lazily, and
         * onDestroyView empties it.
         */
        private HashMap viewCache;
        /**
         * The host activity, cast in onAttach. setupClickListeners reads it to decide whether the
         * biometric switch is shown; it throws if the field is read before attach.
         */
        private AuthenticationProvider biometricsProvider;

        /**
         * Returns the key store, or throws UninitializedPropertyAccessException while the field is
         * still null. The switch listener reads it through here at each flip.
         */
        public final KeyStore getKeyStore() {
                KeyStore keyStore = this.keyStore;
                if (keyStore == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("keyStore");
                }

                return keyStore;
        }

        /**
         * Same null guard for the session. The change-password listener uses it to choose the SME
         * or residential destination at the moment of the click.
         */
        public final UserSession getSessionManager() {
                UserSession sessionManager = this.sessionManager;
                if (sessionManager == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("sessionManager");
                }

                return sessionManager;
        }

        /**
         * Null-guarded accessor that the click listeners use, since they run long after injection.
         */
        public final Tracker getTracker() {
                Tracker tracker = this.tracker;
                if (tracker == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("tracker");
                }

                return tracker;
        }

        @Override
        public boolean onBackPressed() {
                // Logs a back-button click, then lets the base class decide whether the press is
                // consumed. A null tracker throws before anything is sent or handled.
                Tracker tracker = this.tracker;
                if (tracker == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("tracker");
                }

                EventBuilder event = tracker.newEvent(EventType.GENERIC_CLICK);
                event.setActionType(ActionType.BACK_BUTTON);
                event.send();
                return super.onBackPressed();
        }

        @Override
        public void onAttach(Activity activity) {
                super.onAttach(activity);
                // The cast makes AuthenticationProvider a requirement on any host activity; any
                // other activity type throws ClassCastException here.
                this.biometricsProvider = (AuthenticationProvider)activity;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                // Requests injection right after super.onCreate. onViewCreated and onResume read
                // the injected fields later, so they depend on this step having filled them.
                this.getApp().getAppComponent().inject(this);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
                // attachToRoot is false because the fragment manager adds the returned view to the
                // container itself.
                return inflater.inflate(R.layout.fragment_my_account_password_and_login, container, false);
        }

        @Override
        public void onResume() {
                super.onResume();
                // Status bar styling and hiding the bottom navigation are reapplied on every
                // resume, so they hold each time this screen returns to the foreground.
                this.setLightStatusBar();
                this.setStatusBarColor(R.color.onboarding_background_light);
                this.getActivityCallbacks().hideBottomNavigation();
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
                super.onViewCreated(view, savedInstanceState);
                // Listeners are wired here because getCachedView finds views through getView(),
                // which is set once onCreateView has returned.
                this.setupClickListeners();
        }

        private final void setupClickListeners() {
                Tracker tracker = this.tracker;
                if (tracker == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("tracker");
                }

                // The page view is logged once per view creation, not on each resume.
                tracker.trackPage(PageName.PASSWORD_AND_LOGIN);
                // The cast expects the layout to define this id as a FrameLayout. If the view is
                // missing, the lookup gives null and setOnClickListener throws
                // NullPointerException.
                FrameLayout backButton = (FrameLayout)this.getCachedView(R.id.fragment_my_account_password_and_login_back_cta);
                View.OnClickListener onClickListener = new View.OnClickListener() {
                        @Override
                        public final void onClick(View it) {
                                // Goes back through the activity callbacks without sending the
                                // event that onBackPressed sends.
                                PasswordAndLoginFragment.this.getActivityCallbacks().goBack();
                        }
                };
                backButton.setOnClickListener(onClickListener);
                RelativeLayout changePasswordButton = (RelativeLayout)this.getCachedView(R.id.fragment_my_account_password_and_login_cta_change_password);
                onClickListener = new View.OnClickListener() {
                        @Override
                        public final void onClick(View it) {
                                // Records the click as an SSO web link navigation, then picks the
                                // destination: SME accounts go to SSO_CHANGE_PASSWORD_SME, and
                                // every other account goes to SSO_CHANGE_PASSWORD_RES.
                                EventBuilder event = PasswordAndLoginFragment.this.getTracker().newEvent(EventType.NAVIGATION_CLICK);
                                event.setActionType(ActionType.CHANGE_YOUR_PASSWORD);
                                event.setNavigationElement(NavigationElement.SSO_WEB_LINK);
                                event.send();
                                if (PasswordAndLoginFragment.this.getSessionManager().isCurrentSme()) {
                                        PasswordAndLoginFragment.this.getActivityCallbacks().navigateTo(NavigationDestination.SSO_CHANGE_PASSWORD_SME);
                                } else {
                                        PasswordAndLoginFragment.this.getActivityCallbacks().navigateTo(NavigationDestination.SSO_CHANGE_PASSWORD_RES);
                                }

                        }
                };
                changePasswordButton.setOnClickListener(onClickListener);
                UserSession sessionManager = this.sessionManager;
                if (sessionManager == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("sessionManager");
                }

                // The switch needs both stored user details and a provider that can authenticate.
                // If either check fails, setupBiometricToggle is skipped and the container keeps
                // the visibility set in the layout.
                if (sessionManager.hasUserDetails()) {
                        AuthenticationProvider provider = this.biometricsProvider;
                        if (provider == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("biometricsProvider");
                        }

                        if (provider.getAuthentication().canAuthenticate()) {
                                this.setupBiometricToggle();
                        }
                }

        }

        private final void setupBiometricToggle() {
                LinearLayoutCompat container = (LinearLayoutCompat)this.getCachedView(R.id.fragment_my_account_password_and_login_biometric_container);
                // Reached only after both checks in setupClickListeners have passed, so the
                // container is made visible here.
                container.setVisibility(View.VISIBLE);
                SwitchCompat toggle = (SwitchCompat)this.getCachedView(R.id.fragment_my_account_password_and_login_biometric_toggle_switch);
                KeyStore keyStore = this.keyStore;
                if (keyStore == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("keyStore");
                }

                // The saved state is applied before the listener is attached, so restoring it
                // neither writes back to the key store nor sends a settings event.
                toggle.setChecked(keyStore.isBiometricUsed());
                // This second lookup is served from the view cache and returns the same switch.
                toggle = (SwitchCompat)this.getCachedView(R.id.fragment_my_account_password_and_login_biometric_toggle_switch);
                CompoundButton.OnCheckedChangeListener listener = new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
                                // Each flip stores the new choice first, then logs a SETTINGS
                                // event under ActionType.BIOMETRIC.
                                PasswordAndLoginFragment.this.getKeyStore().setUseBiometric(isChecked);
                                PasswordAndLoginFragment.trackBiometricToggle(PasswordAndLoginFragment.this, isChecked, ActionType.BIOMETRIC);
                                // Turning biometrics off also drops the remembered login
                                if (!isChecked) {
                                        PasswordAndLoginFragment.this.getKeyStore().clearKeepMeLoggedIn();
                                }

                        }
                };
                toggle.setOnCheckedChangeListener(listener);
        }

        /**
         * Sends a SETTINGS event for the given action, labelled ENABLE when isChecked is true and
         * DISABLE otherwise. For example, switching biometrics off sends BIOMETRIC with DISABLE.
         */
        private final void trackSettingToggle(boolean isChecked, ActionType actionType) {
                Tracker tracker = this.tracker;
                if (tracker == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("tracker");
                }

                EventBuilder event = tracker.newEvent(EventType.SETTINGS);
                event.setActionType(actionType);
                event.setLabel(isChecked ? Label.ENABLE : Label.DISABLE);
                event.send();
        }

        /**
         * Returns the view with this id, looking it up under getView() on first use and caching
         * it. It returns null while the fragment has no view. A view that findViewById cannot find
         * is stored as null and searched for again on the next call. For example, the first call
         * with the change-password id runs findViewById, and the second call returns the cached
         * RelativeLayout.
         */
        public View getCachedView(int viewId) {
                HashMap cache = this.viewCache;
                HashMap map;
                if (cache == null) {
                        map = new HashMap();
                        this.viewCache = map;
                        cache = map;
                }

                map = cache;
                // The int id is boxed to Integer for both get and put, so keys match by value.
                if ((View)cache.get(viewId) == null) {
                        View root = this.getView();
                        if (root == null) {
                                return null;
                        }

                        map.put(viewId, root.findViewById(viewId));
                }

                View view = (View)map.get(viewId);
                return view;
        }

        @Override
        public void clearViewCache() {
                // Clears the map instead of discarding it, so the same instance serves the next
                // view; a cache that was never used is still null and is left alone.
                if (this.viewCache != null) {
                        HashMap cache = this.viewCache;
                        cache.clear();
                }
        }

        @Override
        public void onDestroyView() {
                super.onDestroyView();
                // Emptying the cache here stops a later view from being handed views of the
                // destroyed hierarchy.
                this.clearViewCache();
        }

        /**
         * Static bridge that lets the switch listener reach the private trackSettingToggle through
         * the fragment passed to it.
         */
        public static final void trackBiometricToggle(PasswordAndLoginFragment fragment, boolean isChecked, ActionType actionType) {
                fragment.trackSettingToggle(isChecked, actionType);
        }

        /**
         * Public so PasswordLoginInjector can assign these; the getters above throw while they are
         * null.
         */
        public KeyStore keyStore;
        public UserSession sessionManager;
        public Tracker tracker;

        public static final class Companion {
                /**
                 * Builds a fragment with no arguments bundle; its dependencies come later through
                 * injection and onAttach.
                 */
                public final PasswordAndLoginFragment newInstance() {
                        return new PasswordAndLoginFragment();
                }

                private Companion() {
                }

                /**
                 * Public constructor taking an unused marker; the static Companion field calls it
                 * with null.
                 */
                public Companion(DefaultConstructorMarker constructorMarker) {
                        this();
                }
        }
}
