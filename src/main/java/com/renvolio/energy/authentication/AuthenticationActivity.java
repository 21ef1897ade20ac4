/*
 * Hosts the logged-out entry flow. Unless a deep link can go straight to the dashboard, it plays a
 * bundled intro video, animates the logo into place, and after fixed delays fetches app versions.
 * When the video completes, a root check (run only when the injected flag is true) either diverts
 * to a rooted-device screen or goes on to session and version bookkeeping. The version response
 * picks a killswitch screen, onboarding (whose result code returns through onActivityResult) or
 * the login/register fragment. Drawer menu choices reuse the same fragment container, and the
 * injected SessionManager, DeepLinkHandler and KeyStore are shared across all these steps.
 */
package com.renvolio.energy.authentication;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.renvolio.energy.EONApplication;
import com.renvolio.energy.accountselection.UserNameAccountSelectorFragment;
import com.renvolio.energy.alerts.AlertsSettingsFragment;
import com.renvolio.energy.common.BaseActivity;
import com.renvolio.energy.common.AuthenticationProvider;
import com.renvolio.energy.common.LoginStateHolder;
import com.renvolio.energy.common.SessionManager;
import com.renvolio.energy.common.SingleActivity;
import com.renvolio.energy.common.SingleMaterialActivity;
import com.renvolio.energy.common.SingleMaterialWhiteActivity;
import com.renvolio.energy.dashboard.DashboardActivity;
import com.renvolio.energy.data.ApiException;
import com.renvolio.energy.data.KeyStore;
import com.renvolio.energy.data.model.authenticate.UserAccounts;
import com.renvolio.energy.data.model.common.ErrorCode;
import com.renvolio.energy.data.model.version.GetAppVersionsResponse;
import com.renvolio.energy.data.model.version.Killswitch;
import com.renvolio.energy.featureflag.ComponentsFragment;
import com.renvolio.energy.featureflag.FeatureSelectFragment;
import com.renvolio.energy.navigation.DeepLinkHandler;
import com.renvolio.energy.navigation.EonNavigationView;
import com.renvolio.energy.navigation.NavigationDestination;
import com.renvolio.energy.onboarding.OnboardingActivity;
import com.renvolio.energy.util.AppUtils;
import com.renvolio.energy.util.BooleanHolder;
import com.grppl.android.shell.CMBeon2.R;
import com.scottyab.rootbeer.RootBeer;

import java.util.HashMap;
import java.util.Objects;

import javax.inject.Inject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Acts as the listener for the logged-out drawer, the AuthScreen host for its fragments, and the
 * AuthenticationProvider that hands out one BiometricHelper.
 */
public final class AuthenticationActivity extends BaseActivity
        implements EonNavigationView.NavigationListener, AuthScreen, AuthenticationProvider {
    /**
     * Created once in onCreate, after injection, and returned by getAuthentication.
     */
    private BiometricHelper biometricManager;

    @Inject
    public SessionManager sessionHelper;

    @Inject
    public DeepLinkHandler deepLinkManager;

    @Inject
    public KeyStore keyStore;

    /**
     * When getValue() is false, the && in checkRootAndRoute short-circuits and RootBeer never
     * runs.
     */
    @Inject
    public BooleanHolder validateServerCert;

    @Override
    public void removeContainerPadding() {
        FrameLayout frameLayout = findViewById(R.id.activity_authentication_container);
        frameLayout.setPadding(0, 0, 0, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((EONApplication) getApplication()).getAppComponent().inject(this);
        biometricManager = new BiometricHelper(this);
        // When the deep link goes straight to the dashboard, no layout is inflated and this
        // activity finishes, so no video or drawer is set up.
        if (!handleDeepLinkToDashboard()) {
            setContentView(R.layout.activity_authentication);
            // The logged-out drawer, as the dashboard registers its own: a swipe from the start edge opens it.
            EonNavigationView navigationView = findViewById(R.id.activity_authentication_navigation_view);
            navigationView.setNavigationItemSelectedListener(this);
            navigationView.updateMenu(false);
            setupDrawer(findViewById(R.id.activity_authentication_drawer_layout), navigationView);
            // savedInstanceState is captured here and reused when the video completes.
            setupVideo(savedInstanceState);
        }
    }

    private boolean handleDeepLinkToDashboard() {
        // Both conditions are required; a deep link from a user without stored details falls
        // through to the normal intro flow.
        if (deepLinkManager.isDeepLink(getIntent()) && getAccountState().hasUserDetails()) {
            startActivity(DashboardActivity.launcher.createIntent(this));
            finish();
            return true;
        }
        return false;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent lets getIntent in routeInitialScreen see the new link. Routing then runs at
        // once, with no video replay and no saved state.
        setIntent(intent);
        checkRootAndRoute(null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Switches on resultCode, not requestCode: 1 shows the login/register fragment, 2 closes
        // this activity, and anything else goes to the superclass. The only request started here
        // is onboarding, with request code 0.
        switch (resultCode) {
            case 1: {
                showFragment(LoginRegisterFragment.Companion.newInstance(), "LoginRegisterFragment", false);
                break;
            }
            case 2: {
                finish();
                break;
            }
            default: {
                super.onActivityResult(requestCode, resultCode, data);
                break;
            }
        }
    }

    private void setupVideo(Bundle savedInstanceState) {
        FrameLayout frameLayout = findViewById(R.id.activity_authentication_container);
        // Hidden so the fragment container appears only when animateLogo fades it to full alpha.
        frameLayout.setAlpha(0);

        // Builds an android.resource URI pointing at the raw video packaged with the app.
        Uri videoUri = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.eon_texture_video);
        ((VideoView) findViewById(R.id.activity_authentication_video_view)).setVideoURI(videoUri);

        ((VideoView) findViewById(R.id.activity_authentication_video_view)).setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                ((VideoView) findViewById(R.id.activity_authentication_video_view)).setBackgroundDrawable(null);
                ((VideoView) findViewById(R.id.activity_authentication_video_view)).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!((VideoView) (findViewById(R.id.activity_authentication_video_view))).isPlaying()) {
                            return;
                        }
                        ((VideoView) findViewById(R.id.activity_authentication_video_view)).setBackgroundResource(R.drawable.eon_texture_last_frame);
                        ((RelativeLayout) findViewById(R.id.activity_authentication_container_screen)).setBackgroundResource(R.drawable.eon_texture_last_frame);
                    }
                }, 5500);

                // animateLogo posts its own work 3.5 s out, so the logo moves half a second after
                // the version request below has been posted at 3 s.
                animateLogo((VideoView) findViewById(R.id.activity_authentication_video_view));
                ((VideoView) findViewById(R.id.activity_authentication_video_view)).start();
                ((VideoView) findViewById(R.id.activity_authentication_video_view)).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadAppVersions();
                    }
                }, 3000);

                // keep the first-frame image shown until playback has moved past position 0
                while (mediaPlayer.isPlaying()) {
                    if (mediaPlayer.getCurrentPosition() != 0) {
                        findViewById(R.id.activity_authentication_video_first_image).setVisibility(View.GONE);
                        break;
                    } else {
                        findViewById(R.id.activity_authentication_video_first_image).setVisibility(View.VISIBLE);
                    }
                }
                ((VideoView) findViewById(R.id.activity_authentication_video_view)).setOnPreparedListener(null);
            }
        });

        ((VideoView) findViewById(R.id.activity_authentication_video_view)).setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Routing waits for playback to finish, so the root and session checks run only
                // after the intro.
                checkRootAndRoute(savedInstanceState);
                trackLoggedOut();
            }
        });
    }

    private void checkRootAndRoute(Bundle savedInstanceState) {
        // With validateServerCert false, every device is treated as not rooted and routing
        // continues.
        boolean isDeviceRooted = validateServerCert.getValue() && new RootBeer(this).isRooted();
        if (isDeviceRooted) {
            startActivity(SingleMaterialActivity.Companion.createIntent(this, NavigationDestination.ROOTED_DEVICE));
            finish();
        } else {
            routeInitialScreen(savedInstanceState);
        }
    }

    private void routeInitialScreen(Bundle savedInstanceState) {
        // Non-deep-link launches and deep links carrying a username both reach the session checks.
        // Only a deep link without a username, for an account that has user details, jumps to the
        // dashboard. All other links also fall through to startSessionIfNeeded.
        if (!deepLinkManager.isDeepLink(getIntent()) || deepLinkManager.hasUsername(getIntent())) {
            AuthenticationActivity.this.startSessionIfNeeded(savedInstanceState);
        } else if (getAccountState().hasUserDetails()) {
            startActivity(DashboardActivity.launcher.createIntent(this));
            finish();
        } else {
            startSessionIfNeeded(savedInstanceState);
        }
    }

    private void startSessionIfNeeded(Bundle savedInstanceState) {
        // A missing saved username or password forces a logout; the version check runs either way.
        if (!hasStoredCredentials()) {
            sessionHelper.logout(this, false, false, false);
        }
        checkAppVersionChanged();
    }

    private boolean hasStoredCredentials() {
        // Both values must be non-empty; TextUtils.isEmpty treats null and "" alike.
        if (TextUtils.isEmpty(keyStore.getUsernameAlwaysLoggedin()) || TextUtils.isEmpty(keyStore.getPassword())) {
            return false;
        }
        return true;
    }

    private void checkAppVersionChanged() {
        String currentVersion = AppUtils.getAppVersionName(getApplication());

        // Objects.equals tolerates a null stored version. For example, stored null against current
        // "2.1" differs, so account state is notified and "2.1" is saved; the next launch then
        // matches and skips this.
        if (!Objects.equals(keyStore.getVersionInstalled(), currentVersion)) {
            getAccountState().onAppVersionChanged();

            keyStore.setVersionInstalled(currentVersion);
        }
    }

    private void loadAppVersions() {
        // The request is made only when a CompositeDisposable exists, and the subscription is
        // added to it so it is disposed along with it.
        CompositeDisposable compositeDisposable = getCompositeDisposable();

        if (compositeDisposable != null) {
            Disposable disposable =
                    getDataSource().getAppVersions()
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Consumer<GetAppVersionsResponse>() {
                                @Override
                                public void accept(GetAppVersionsResponse response) {
                                    // A null response is wrapped in an ApiException and sent down
                                    // the same killswitch path as a failure.
                                    if (response != null) {
                                        handleAppVersions(response);
                                    } else {
                                        showKillswitch(
                                                new ApiException(ErrorCode.OTHER,
                                                        "GetAppVersionsResponse is null"));
                                    }
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) {
                                    // Any error, including a network failure, opens the killswitch
                                    // screen and finishes this activity.
                                    showKillswitch(throwable);
                                }
                            });

            compositeDisposable.add(disposable);
        }
    }

    private void showKillswitch(Throwable throwable) {
        startActivity(SingleMaterialWhiteActivity.Companion.createIntent(this, NavigationDestination.KILLSWITCH));
        finish();
    }

    private void handleAppVersions(GetAppVersionsResponse appVersionsResponse) {
        // Null-safe lookup: a missing response or a missing killswitch set yields null, which
        // means no Android killswitch is active.
        Killswitch killswitch = (appVersionsResponse != null && appVersionsResponse.getKillswitches() != null) ? appVersionsResponse.getKillswitches().getAndroid() : null;

        if (killswitch != null) {
            // Title and message are set as arguments on the KILLSWITCH enum constant, which is
            // shared state, before its intent is built.
            NavigationDestination.KILLSWITCH.setArguments(KillswitchFragment.factory.newArguments(killswitch.getTitle(), killswitch.getMessage()));
            startActivity(SingleMaterialWhiteActivity.Companion.createIntent(this, NavigationDestination.KILLSWITCH));
            finish();
        } else {
            if (!keyStore.isOnboardingShown()) {
                // Request code 0; this activity stays underneath, and the outcome comes back
                // through the result-code switch in onActivityResult.
                startActivityForResult(OnboardingActivity.COMPANION.createIntent(this), 0);
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            } else {
                AuthenticationActivity.this.showFragment(LoginRegisterFragment.Companion.newInstance(), "LoginRegisterFragment", false);
            }
        }
    }

    private void animateLogo(VideoView videoView) {
        // Marks onboarding completed in account state when the KeyStore says onboarding was
        // already shown.
        if (keyStore.isOnboardingShown()) {
            getAccountState().setOnboardingCompleted(true);
        }

        // Runs 3.5 s after the video starts playing.
        findViewById(R.id.activity_authentication_logo).postDelayed(new Runnable() {
            @Override
            public void run() {
                ((FrameLayout) findViewById(R.id.activity_authentication_container)).animate().setDuration(500)
                        .alpha(1)
                        .setInterpolator(new AccelerateDecelerateInterpolator());

                DisplayMetrics displayMetrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

                float logoEndY = getResources().getDimension(R.dimen.login_register_eon_logo_height);

                float y = findViewById(R.id.activity_authentication_logo).getY();
                // Ends with the logo's position at logoEndY. For example, getY() of 800 px and a
                // dimension of 120 px animate translationY from 0 to -680.
                ObjectAnimator moveAnim = ObjectAnimator.ofFloat(findViewById(R.id.activity_authentication_logo), "translationY", 0, -(y - logoEndY));

                moveAnim.setInterpolator(new AccelerateInterpolator());

                // Scales both axes to 37% while the move runs.
                ObjectAnimator scaleDownX = ObjectAnimator.ofPropertyValuesHolder(findViewById(R.id.activity_authentication_logo), PropertyValuesHolder.ofFloat("scaleX", 0.37F),
                        PropertyValuesHolder.ofFloat("scaleY", 0.37F));
                scaleDownX.setInterpolator(new AccelerateDecelerateInterpolator());
                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.playTogether(scaleDownX, moveAnim);
                // Duration set on the AnimatorSet overrides each child's own duration, so the move
                // and the scale both take 500 ms.
                animatorSet.setDuration(500);
                animatorSet.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Clears the animating flag in account state once the move and scale
                        // finish.
                        getAccountState().setAnimating(false);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }
                });
                animatorSet.start();

            }
        }, 3500);
    }

    private void trackLoggedOut() {
        // The reset comes first, then the device name and a Logged Out status are set as user
        // properties.
        getTracker().reset();

        getTracker().setUserProperty("mobileDevice", com.jaredrummler.android.device.DeviceName.getDeviceName());
        getTracker().setUserProperty("loginStatus", "Logged Out");
    }

    /**
     * Replaces whatever is in the container. backStackTag is used only when addToBackStack is
     * true. commitAllowingStateLoss lets this run from delayed and Rx callbacks even after state
     * has been saved, and such a commit may be lost on restore.
     */
    private void showFragment(Fragment fragment, String backStackTag, boolean addToBackStack) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

        fragmentTransaction.replace(R.id.activity_authentication_container, fragment);

        if (addToBackStack) {
            fragmentTransaction.addToBackStack(backStackTag);
        }

        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    public void restoreStatusBar() {
        Window window = getWindow();
        if (window != null) {
            // Reverses enableTranslucentStatusBar and lets the window draw the status bar
            // background.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }
    }

    @Override
    public void enableTranslucentStatusBar() {
        Window window = getWindow();
        if (window != null) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    @Override
    public void onNavigationAction(NavigationDestination navigationDestination) {
        onMenuItemSelected(navigationDestination);
    }

    @Override
    public void onMenuItemSelected(NavigationDestination menuItemNavigationType) {
        // The drawer is closed before any action is taken.
        closeDrawer();
        switch (menuItemNavigationType) {
            case LOGIN: {
                showFragment(LoginRegisterFragment.Companion.newInstance(), "LoginRegisterFragment", false);
                break;
            }
            case AUTO_LOGOUT:
            case USER_LOGOUT: {
                //logout session
                sessionHelper.logout(this, false, true, true);
                keyStore.setAskedBiometric(false);
                break;
            }
            case TERMS_AND_CONDITIONS: {
                // Terms use an extra false argument; forgotten password and register below use the
                // two-argument intent.
                startActivity(SingleMaterialActivity.Companion.createIntent(this, menuItemNavigationType, false));
                break;
            }
            case FORGOTTEN_PASSWORD:
            case REGISTER: {
                startActivity(SingleMaterialActivity.Companion.createIntent(this, menuItemNavigationType));
                break;
            }
            case DEBUG_SETTINGS: {
                // These three fragments go on the back stack, so back returns to the previous
                // fragment; the login fragment above does not.
                showFragment(FeatureSelectFragment.Companion.newInstance(), "FeatureSelectFragment", true);
                break;
            }
            case COMPONENTS: {
                showFragment(ComponentsFragment.companion.newInstance(), "ComponentsFragment", true);
                break;
            }
            case ALERTS_AND_SETTINGS: {
                showFragment(AlertsSettingsFragment.Companion.newInstance(), AlertsSettingsFragment.Companion.getTAG(), true);
                break;
            }
            default:
                // Any other destination opens in the generic SingleActivity.
                startActivity(SingleActivity.createIntent(this, menuItemNavigationType));
                break;
        }
    }

    @Override
    public void showLogo() {
        findViewById(R.id.activity_authentication_logo).setVisibility(View.VISIBLE);
    }

    @Override
    public void onAccountsLoaded(UserAccounts userAccounts, String username) {
        // Hides the logo while the account selector is shown; showLogo makes it visible again.
        findViewById(R.id.activity_authentication_logo).setVisibility(View.GONE);
        showFragment(UserNameAccountSelectorFragment.Companion.newInstance(userAccounts, username), UserNameAccountSelectorFragment.Companion.getTAG(), true);
    }

    @Override
    public void onBackPressed() {
        // Back is swallowed while the container holds a LoginStateHolder reporting logged in;
        // every other case gets default handling.
        Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.activity_authentication_container);

        if (currentFragment instanceof LoginStateHolder) {
            if (!((LoginStateHolder) currentFragment).isLoggedIn()) {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void addContainerPadding() {
        TypedValue tv = new TypedValue();
        // Top padding equals the theme's action bar height in pixels (for example 56dp at density
        // 3.0 gives 168 px). If the attribute does not resolve, the padding is left unchanged.
        if (getTheme().resolveAttribute(R.attr.actionBarSize, tv, true)) {
            int actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
            FrameLayout frameLayout = findViewById(R.id.activity_authentication_container);
            frameLayout.setPadding(0, actionBarHeight, 0, 0);
        }

    }

    @Override
    public BiometricHelper getAuthentication() {
        return biometricManager;
    }

    /**
     * Delegates to the single shared IntentFactory instance.
     */
    public static final Intent createIntent(Context context) {
        return factory.create(context);
    }

    /**
     * Creates the map on first use and caches each lookup by id. A null from findViewById is
     * stored, but get then returns null, so that id is looked up again on the next call.
     */
    public View findCachedView(int resId) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }

        View view = viewCache.get(resId);
        if (view == null) {
            view = findViewById(resId);
            viewCache.put(resId, view);
        }

        return view;
    }

    public static final AuthenticationActivity.IntentFactory factory =
            new AuthenticationActivity.IntentFactory();

    private HashMap<Integer, View> viewCache;

    /**
     * The private constructor makes the static factory field its only instance.
     */
    public static final class IntentFactory {
        public Intent create(Context context) {
            return new Intent(context, AuthenticationActivity.class);
        }

        private IntentFactory() {
        }
    }
}
