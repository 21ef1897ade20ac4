/*
 * Shows a web page inside a WebView, chosen by the NavigationDestination stored in the fragment's
 * arguments, and turns special links in that page into app actions. setupWebView reads the
 * destination, records analytics and push-notification state, and installs a WebViewClient. It
 * then asks resolveUrl for an address: an empty result starts a fetch of test page URLs, and
 * payment-type destinations first fetch a query string that is stored in the session before the
 * final URL is built. The client intercepts each navigation, mapping action links to finishing the
 * activity or going back. Load and SSL errors switch to the offline page.
 */
package com.renvolio.energy.common;

import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.renvolio.energy.analytics.Tracker;
import com.renvolio.energy.common.WebViewFragment.Companion.WebAction;
import com.renvolio.energy.dashboard.DashboardActivity;
import com.renvolio.energy.data.DataSource;
import com.renvolio.energy.data.KeyStore;
import com.renvolio.energy.data.model.paygquerystring.GetPaygQueryStringRequest;
import com.renvolio.energy.data.model.paygquerystring.GetPaygQueryStringResponse;
import com.renvolio.energy.data.model.paymentpage.GetPaymentPageQueryStringRequest;
import com.renvolio.energy.data.model.paymentpage.GetPaymentPageQueryStringResponse;
import com.renvolio.energy.data.model.testpageurls.GetTestPageUrlsResponse;
import com.renvolio.energy.data.model.testpageurls.WebUrls;
import com.renvolio.energy.data.model.userdetails.BillingAccount;
import com.renvolio.energy.data.model.userdetails.GetUserDetailsResponse;
import com.renvolio.energy.misc.AccountInfoHelper;
import com.renvolio.energy.misc.view.EonNextBannerLayout;
import com.renvolio.energy.navigation.NavigationDestination;
import com.renvolio.energy.pushnotifications.PushNotificationManager;
import com.renvolio.energy.util.Flag;
import com.renvolio.energy.util.UrlBuilder;
import com.grppl.android.shell.CMBeon2.R;

import io.reactivex.functions.Consumer;

import java.util.HashMap;

import javax.inject.Inject;

import lombok.Getter;

/**
 * Relies on field injection done in onCreate; every injected field below is null until then, and
 * setupWebView and the network loaders use them.
 */
public final class WebViewFragment extends BaseFragment {

    /**
     * Factory holder; create instances through newInstance or createInstance so that ARG_ACTION is
     * present in the arguments that setupWebView and updateToolbar read.
     */
    public static final Companion Companion = new Companion();
    public static final String className = WebViewFragment.class.getName();

    /**
     * ARG_TITLE and ARG_URL are read from the destination's own argument bundle
     * (action.getArguments()), not from this fragment's bundle; only ARG_ACTION is a key in the
     * fragment's arguments.
     */
    public static final String ARG_TITLE = "WebViewFragment.ARG_TITLE";
    public static final String ARG_ACTION = "WebViewFragment.ARG_ACTION";
    public static final String ARG_URL = "WebViewFragment.ARG_URL";

    @Inject
    public DataSource dataSource;

    @Inject
    public PushNotificationManager pushNotificationsManager;

    /**
     * When enabled, resolveUrl takes addresses from string resources; otherwise it reads them from
     * webUrls and the WebViewClient shows debug toasts.
     */
    @Inject
    public @Getter Flag isProductionBuild;

    @Inject
    public KeyStore keyStore;

    @Inject
    public UserSession sessionManager;

    @Inject
    public Tracker tracker;

    /**
     * Supplies the electricity and gas base ids sent in the top-up query-string request.
     */
    @Inject
    public AccountInfoHelper modelUtils;

    /**
     * Appends a session reference to a base URL; the OrNull variant is used for the test addresses
     * held in webUrls.
     */
    @Inject
    public UrlBuilder networkUtils;

    /**
     * Test-environment addresses read by the non-production branches of resolveUrl; replaced only
     * when a test-page response carries a non-null WebUrls.
     */
    private WebUrls webUrls = new WebUrls();

    public static WebViewFragment newInstance(NavigationDestination action) {
        return Companion.createInstance(action);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection runs after super.onCreate and before onViewCreated, so dependencies are ready
        // when setupWebView starts loading.
        getApp().getAppComponent().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_webview, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-applied on every resume so the title and home button match this destination again
        // after another screen changed them.
        updateToolbar();
        getActivityCallbacks().refreshUi();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs here rather than in onCreateView because getCachedView finds views through
        // getView(), which is only non-null after the view is created.
        setupWebView();
    }

    /**
     * CANCEL and LOGIN both close the host activity. Every payment, top-up and debt completion or
     * cancellation first passes through updatePushForCancel, which changes state only for the
     * payment and top-up cancellations, and then navigates back.
     */
    private void handleAction(WebAction action) {
        switch (action) {
            case CANCEL:
                requireActivity().finish();
                break;

            case LOGIN:
                requireActivity().finish();
                break;

            case CANCEL_PAYMENT:
            case CANCEL_WP_PAYMENT:
            case CANCEL_TOP_UP_BY_CARD:
            case CANCEL_WP_TOP_UP_BY_CARD:
            case CANCEL_DEBT_PAYMENT:
            case CANCEL_WP_DEBT_PAYMENT:
            case COMPLETED_PAYMENT:
            case COMPLETED_WP_PAYMENT:
            case COMPLETED_TOP_UP_BY_CARD:
            case COMPLETED_WP_TOP_UP_BY_CARD:
            case COMPLETED_DEBT_PAYMENT:
            case COMPLETED_WP_DEBT_PAYMENT:
                updatePushForCancel(action);
                getActivityCallbacks().goBack();
                break;
        }
    }

    /**
     * The shared handler in the base class gets first refusal; only when it declines is the
     * loading state hidden and the throwable's message shown in a dialog.
     */
    private void handleGenericError(Throwable throwable) {
        if (!handleCommonError(throwable)) {
            hideLoading();
            showErrorDialog(throwable.getMessage());
        }
    }

    /**
     * Loading is hidden in every case. Passing error=true makes resolveUrl fall back to the
     * offline URL when it finds no address. The isAdded check matters because this runs
     * asynchronously and may arrive after the fragment has detached.
     */
    private void handleUrlError(Throwable throwable, NavigationDestination action) {
        hideLoading();

        if (!handleCommonError(throwable) && isAdded()) {
            ((WebView) getCachedView(R.id.fragment_webview_webview)).loadUrl(resolveUrl(action, true));
            showErrorDialog(null);
        }
    }

    private void handlePaygResponse(GetPaygQueryStringResponse paygQueryStringResponse, NavigationDestination action) {
        hideLoading();

        // Must come before resolveUrl: the TOP_UP_BY_CARD, TRANSACTION_HISTORY and DEBT_PAYMENT
        // branches append getPendingRef(), so reversing the order would build the URL from the
        // previous reference.
        sessionManager.setPendingRef(paygQueryStringResponse.getQueryString());
        if (isAdded()) {
            ((WebView) getCachedView(R.id.fragment_webview_webview)).loadUrl(resolveUrl(action, false));
        }
    }

    /**
     * On success it clears the notice, which loadPaymentPageUrl sent as the payment amount, stores
     * the reference that resolveUrl appends to the MAKE_PAYMENT URL, and loads that URL. A null
     * response falls back to the offline page.
     */
    private void handlePaymentPageResponse(GetPaymentPageQueryStringResponse paygQueryStringResponse) {
        hideLoading();

        if (paygQueryStringResponse != null) {
            sessionManager.setNotice("");
            sessionManager.setPaymentReference(paygQueryStringResponse.getQueryString());
            String paymentPageUrl = resolveUrl(NavigationDestination.MAKE_PAYMENT, false);
            ((WebView) getCachedView(R.id.fragment_webview_webview)).loadUrl(paymentPageUrl);
        } else {
            showOfflinePage();
        }
    }

    /**
     * Falls back to the offline page unless the shared handler has already dealt with the error.
     */
    private void handlePaymentPageError(Throwable throwable) {
        hideLoading();

        if (!handleCommonError(throwable)) {
            showOfflinePage();
        }
    }

    private void handleTestPageUrls(GetTestPageUrlsResponse getTestPageUrlsResponse, NavigationDestination action) {
        WebUrls urlsContainer = getTestPageUrlsResponse.getWebUrls();
        // Keeps the earlier addresses when the response has no WebUrls, so a partial response does
        // not erase them.
        webUrls = urlsContainer != null ? urlsContainer : webUrls;

        // Payment destinations are routed to their own loaders, which show and hide their own
        // loading state; the loading state of this fetch is hidden first.
        hideLoading();
        // Mirrors the routing in setupWebView: once test addresses are known, payment destinations
        // still need their query-string fetch before a URL can be built.
        if (action != null) {
            switch (action) {
                case MAKE_PAYMENT:
                    loadPaymentPageUrl();
                    return;

                case TOP_UP_BY_CARD:
                case TRANSACTION_HISTORY:
                case DEBT_PAYMENT:
                    loadPaygUrl(action);
                    return;

                default:
                    break;
            }
        }

        ((WebView) getCachedView(R.id.fragment_webview_webview)).loadUrl(resolveUrl(action, false));
    }

    /**
     * Compared case-insensitively with the offline URL resource; onPageStarted uses this to skip
     * the progress bar for the offline page.
     */
    private boolean isOfflineUrl(String url) {
        return kotlin.text.StringsKt.equals(getString(R.string.url_offline), url, true);
    }

    /**
     * Does nothing when there is no current billing account: no loading state and no page load.
     * Otherwise it sends customer ref, account number, account reference, email and the two base
     * ids. It expects getUserDetails() to be non-null here.
     */
    private void loadPaygUrl(NavigationDestination action) {
        BillingAccount account = sessionManager.getCurrentBillingAccount();
        if (account != null) {
            showLoading();
            GetPaygQueryStringRequest getPaygQueryStringRequest =
                    new GetPaygQueryStringRequest(sessionManager.getCustomerRef(), sessionManager.getAccountNumber())
                            .setAccountReference(account.getAccountReference())
                            .setEmailAddress(sessionManager.getUserDetails().getEmail())
                            .setElectricityBaseId(modelUtils.getElectricityBaseId(account))
                            .setGasBaseId(modelUtils.getGasBaseId(account));

            // Works on the io scheduler and delivers on the main thread, because both handlers
            // touch views. Adding the subscription to getDisposables ties it to the collection the
            // base fragment manages.
            getDisposables().add(dataSource.getPaygQueryString(getPaygQueryStringRequest)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<GetPaygQueryStringResponse>() {
                        @Override
                        public void accept(GetPaygQueryStringResponse response) {
                            // The action is captured from the method parameter so the success
                            // handler can resolve the right destination.
                            WebViewFragment.this.handlePaygResponse(response, action);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable e) {
                            WebViewFragment.this.handleUrlError(e, action);
                        }
                    }));
        }
    }

    /**
     * Like loadPaygUrl, silent when no billing account exists. The session notice is sent as the
     * payment amount, and handlePaymentPageResponse clears it once a reference comes back.
     */
    private void loadPaymentPageUrl() {
        BillingAccount account = sessionManager.getCurrentBillingAccount();
        if (account != null) {
            showLoading();
            getDisposables().add(dataSource.getPaymentPageQueryString(new GetPaymentPageQueryStringRequest(sessionManager.getCustomerRef(), sessionManager.getAccountNumber())
                    .setAccountReference(account.getAccountReference())
                    .setEmailAddress(sessionManager.getUserDetails().getEmail())
                    .setPaymentAmount(sessionManager.getNotice()))
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<GetPaymentPageQueryStringResponse>() {
                        @Override
                        public void accept(GetPaymentPageQueryStringResponse response) {
                            WebViewFragment.this.handlePaymentPageResponse(response);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable e) {
                            WebViewFragment.this.handlePaymentPageError(e);
                        }
                    }));
        }
    }

    /**
     * Called when resolveUrl returns an empty address. handleTestPageUrls then resolves the same
     * action again against the newly fetched addresses.
     */
    private void loadTestPageUrls(NavigationDestination action) {
        showLoading();
        getDisposables().add(dataSource.getTestPageUrls()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<GetTestPageUrlsResponse>() {
                    @Override
                    public void accept(GetTestPageUrlsResponse result) {
                        WebViewFragment.this.handleTestPageUrls(result, action);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) {
                        WebViewFragment.this.onTestUrlsError(e);
                    }
                }));
    }

    private void onTestUrlsError(Throwable throwable) {
        // Test-URL failures get only the generic handling; no offline page is loaded.
        handleGenericError(throwable);
    }

    /**
     * Returns the address for a destination, or null. For most destinations, production builds use
     * a string resource and other builds read webUrls. FEEDBACK_CAMPAIGN and the entries after it
     * always use resources. error only matters when no address was found. MAKE_PAYMENT and
     * TOP_UP_BY_CARD also set the title and launch the action each time they are resolved, which
     * can happen more than once per page.
     */
    private String resolveUrl(NavigationDestination action, boolean error) {
        String url = null;

        GetUserDetailsResponse getUserDetailsResponse = sessionManager.getUserDetails();
        // isCustomerMigratedToWorldPay is a nullable Boolean; a null value, or missing user
        // details, counts as not migrated, which selects the non-WP addresses.
        boolean isMigrated = getUserDetailsResponse != null && getUserDetailsResponse.isCustomerMigratedToWorldPay() != null && getUserDetailsResponse.isCustomerMigratedToWorldPay();
        if (action != null) {
            switch (action) {
                case REGISTER:
                    if (isProductionBuild.isEnabled()) {
                        url = getString(R.string.url_register);
                    } else {
                        url = webUrls.getRegisterUrl();
                    }
                    break;

                // Taken from the destination's own arguments; with no bundle or no ARG_URL the
                // result is null.
                case WEB_IN_APP:
                    Bundle bundle2 = action.getArguments();
                    if (bundle2 != null) {
                        url = bundle2.getString(ARG_URL);
                    }
                    break;

                case FORGOTTEN_PASSWORD:
                    if (isProductionBuild.isEnabled()) {
                        url = getString(R.string.url_forgotten_password);
                    } else {
                        url = webUrls.getForgottenPasswordUrl();
                    }
                    break;

                case HELP_ME_LOGIN:
                    if (isProductionBuild.isEnabled()) {
                        url = getString(R.string.url_help_me_login);
                    } else {
                        url = webUrls.getHelpMeLoginUrl();
                    }
                    break;

                case MAKE_PAYMENT:
                    getActivityCallbacks().showTitle(getString(R.string.navigation_make_payment));
                    getActivityCallbacks().launchAction(NavigationDestination.MAKE_PAYMENT);

                    // Four-way choice. Example: production and migrated uses the WP payment
                    // resource, production alone uses the plain resource, a migrated test build
                    // uses the WP test address, and anything else uses the plain test address.
                    // Each gets the payment reference appended.
                    if (isProductionBuild.isEnabled() && isMigrated) {
                        url = networkUtils.buildSearchUrl(getString(R.string.url_payment_wp), sessionManager.getPaymentReference());
                    } else if (isProductionBuild.isEnabled()) {
                        url = networkUtils.buildSearchUrl(getString(R.string.url_payment), sessionManager.getPaymentReference());
                    } else if (isMigrated) {
                        url = networkUtils.buildSearchUrlOrNull(webUrls.getTestMobileAppPaymentWpUrl(), sessionManager.getPaymentReference());
                    } else {
                        url = networkUtils.buildSearchUrlOrNull(webUrls.getTestMobileAppPaymentUrl(), sessionManager.getPaymentReference());
                    }
                    break;

                case TOP_UP_BY_CARD:
                    // getString needs an attached fragment; when detached, no side effects run and
                    // the result is null.
                    if (isAdded()) {
                        getActivityCallbacks().showTitle(getString(R.string.navigation_top_up_by_card));
                        getActivityCallbacks().launchAction(NavigationDestination.TOP_UP_BY_CARD);

                        if (isProductionBuild.isEnabled() && isMigrated) {
                            url = networkUtils.buildSearchUrl(getString(R.string.url_top_up_wp), sessionManager.getPendingRef());
                        } else if (isProductionBuild.isEnabled()) {
                            url = networkUtils.buildSearchUrl(getString(R.string.url_top_up), sessionManager.getPendingRef());
                        } else if (isMigrated) {
                            url = networkUtils.buildSearchUrlOrNull(webUrls.getTestTopUpByCardWpUrl(), sessionManager.getPendingRef());
                        } else {
                            url = networkUtils.buildSearchUrlOrNull(webUrls.getTestTopUpByCardUrl(), sessionManager.getPendingRef());
                        }
                    }
                    break;

                // Unlike the payment cases, transaction history has no migrated variant.
                case TRANSACTION_HISTORY:
                    if (isProductionBuild.isEnabled()) {
                        url = networkUtils.buildSearchUrl(getString(R.string.url_transaction_history), sessionManager.getPendingRef());
                    } else {
                        url = networkUtils.buildSearchUrlOrNull(webUrls.getTestTransactionHistoryUrl(), sessionManager.getPendingRef());
                    }
                    break;

                case DEBT_PAYMENT:
                    if (isProductionBuild.isEnabled() && isMigrated) {
                        url = networkUtils.buildSearchUrl(getString(R.string.url_debt_payment_wp), sessionManager.getPendingRef());
                    } else if (isProductionBuild.isEnabled()) {
                        url = networkUtils.buildSearchUrl(getString(R.string.url_debt_payment), sessionManager.getPendingRef());
                    } else if (isMigrated) {
                        url = networkUtils.buildSearchUrlOrNull(webUrls.getTestDebtPaymentByCardWpUrl(), sessionManager.getPendingRef());
                    } else {
                        url = networkUtils.buildSearchUrlOrNull(webUrls.getTestDebtPaymentByCardUrl(), sessionManager.getPendingRef());
                    }
                    break;

                case FEEDBACK_CAMPAIGN:
                    url = getString(R.string.url_feedback_campaign);
                    break;

                case METER_READ_HELP:
                    url = getString(R.string.url_meter_read_help);
                    break;

                case SMART_METER_PROMO:
                    url = getString(R.string.url_meter_promo);
                    break;

                case SMART_METER_PROMO_SME:
                    url = getString(R.string.url_meter_promo_sme);
                    break;

                case BILL_BREAKDOWN:
                    url = getString(R.string.url_external_home);
                    break;

                case ENERGY_ADVICE_SME:
                    url = getString(R.string.url_energy_advice_sme);
                    break;

                default:
                    break;
            }
        }
        // Example: handleUrlError for WEB_IN_APP without ARG_URL gets the offline URL.
        // setupWebView passes false, so the same null makes it fetch test URLs instead.
        if (url == null && error) {
            url = getString(R.string.url_offline);
        }
        return url;
    }

    /**
     * A URL containing the feedback-thanks address (case-sensitive) enables the feedback popup and
     * returns null, so the page still loads. Otherwise the action query parameter wins over
     * actionName, and an unknown or absent value gives null. Example: a URL ending in
     * ?action=cancel_payment yields CANCEL_PAYMENT.
     */
    private WebAction parseAction(String url) {
        WebAction actionName = null;
        if (kotlin.text.StringsKt.contains(url, getString(R.string.url_feedbak_campaign_thanks), false)) {
            keyStore.setIsFeedbackPopupAllowed(1);
        } else {
            Uri uri = Uri.parse(url);
            String action = uri.getQueryParameter("action");

            if (action == null) {
                action = uri.getQueryParameter("actionName");
            }

            actionName = WebAction.Companion.fromValue(action);
        }
        return actionName;
    }

    /**
     * Resolves MAKE_PAYMENT with error=true, so the offline URL is used only when that resolution
     * yields null; the payment title and launchAction side effects also run.
     */
    private void showOfflinePage() {
        ((WebView) getCachedView(R.id.fragment_webview_webview)).loadUrl(resolveUrl(NavigationDestination.MAKE_PAYMENT, true));
        showErrorDialog(null);
    }

    private void hideProgressBar() {
        // Assumes the view exists; getCachedView returns null when getView() is null.
        ProgressBar progressView = (ProgressBar) getCachedView(R.id.fragment_webview_progress);
        progressView.setVisibility(View.GONE);
    }

    private void showProgressBar() {
        ProgressBar progressView = (ProgressBar) getCachedView(R.id.fragment_webview_progress);
        progressView.setVisibility(View.VISIBLE);
    }

    private void setupWebView() {
        WebView webView;
        Bundle bundle = getArguments();
        // Null when the fragment was created without arguments; every switch below handles null
        // separately.
        NavigationDestination actionName = bundle != null ? (NavigationDestination) bundle.getSerializable(ARG_ACTION) : null;

        // Analytics and push state are recorded once per view creation, before any page loads.
        trackNavigation(actionName);
        registerPushForAction(actionName);

        webView = (WebView) getCachedView(R.id.fragment_webview_webview);
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // WebView callbacks can arrive after the fragment detaches, when getActivity() and
                // getString would fail, so each one checks isAdded.
                if (WebViewFragment.this.isAdded()) {

                    // Don't show the loader if going offline.
                    if (!WebViewFragment.this.isOfflineUrl(url)) {
                        WebViewFragment.this.showProgressBar();
                    }
                    // Test builds toast each page URL as it starts loading.
                    if (!WebViewFragment.this.getIsProductionBuild().isEnabled()) {
                        Toast.makeText(WebViewFragment.this.getActivity(), url, Toast.LENGTH_SHORT).show();
                    }
                    super.onPageStarted(view, url, favicon);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (WebViewFragment.this.isAdded()) {
                    WebViewFragment.this.hideProgressBar();
                }

                // Runs even when detached, unlike the fragment-side work above.
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Any reported load error replaces the page with the offline URL; test builds also
                // show a toast.
                if (WebViewFragment.this.isAdded() && !WebViewFragment.this.getIsProductionBuild().isEnabled()) {
                    Toast.makeText(WebViewFragment.this.getActivity(), "load error", Toast.LENGTH_SHORT).show();
                }
                if (WebViewFragment.this.isAdded()){
                    ((WebView) WebViewFragment.this.getCachedView(R.id.fragment_webview_webview)).loadUrl(WebViewFragment.this.getString(R.string.url_offline));
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Logs the error and lets the default WebViewClient handling run before switching
                // to the offline page.
                timber.log.Timber.d("error: %s", error);
                super.onReceivedSslError(view, handler, error);
                if (WebViewFragment.this.isAdded()) {
                    ((WebView) WebViewFragment.this.getCachedView(R.id.fragment_webview_webview)).loadUrl(WebViewFragment.this.getString(R.string.url_offline));
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                timber.log.Timber.i("url: %s", url);
                if (WebViewFragment.this.isAdded()) {
                    WebAction action = WebViewFragment.this.parseAction(url);

                    if (action != null) {
                        WebViewFragment.this.handleAction(action);

                    } else {
                        view.loadUrl(url);
                    }
                }
                return true;

            }
        });
        webView = (WebView) getCachedView(R.id.fragment_webview_webview);
        WebSettings webSettings = webView.getSettings();
        // JavaScript is turned on for the loaded pages. Repeated getCachedView calls return the
        // same cached WebView.
        webSettings.setJavaScriptEnabled(true);
        webView = (WebView) getCachedView(R.id.fragment_webview_webview);
        webSettings = webView.getSettings();
        webSettings.setUseWideViewPort(true);
        ((WebView) getCachedView(R.id.fragment_webview_webview)).requestFocus(View.FOCUS_DOWN);
        // Resolved with error=false so that a missing address gives null and starts the test-URL
        // fetch. For payment destinations the URL found here is not loaded: the query-string fetch
        // follows, and its handler resolves again with the fresh reference. Resolving also runs
        // the MAKE_PAYMENT and TOP_UP_BY_CARD title side effects.
        String url = resolveUrl(actionName, false);
        if (TextUtils.isEmpty(url)) {
            loadTestPageUrls(actionName);
        } else if (actionName != null) {
            switch (actionName) {
                case MAKE_PAYMENT:
                    loadPaymentPageUrl();
                    break;

                case TOP_UP_BY_CARD:
                case TRANSACTION_HISTORY:
                case DEBT_PAYMENT:
                    loadPaygUrl(actionName);
                    break;

                default:
                    ((WebView) getCachedView(R.id.fragment_webview_webview)).loadUrl(url);
                    break;
            }
        } else {
            ((WebView) getCachedView(R.id.fragment_webview_webview)).loadUrl(url);
        }
        // Only MAKE_PAYMENT lets the banner decide its own visibility; all other destinations,
        // including null, hide it.
        if (actionName != null) {
            switch (actionName) {
                case MAKE_PAYMENT:

                    ((EonNextBannerLayout) getCachedView(R.id.fragment_webview_eon_next_banner)).updateVisibility();

                    break;

                default:
                    ((EonNextBannerLayout) getCachedView(R.id.fragment_webview_eon_next_banner)).hide();
                    break;
            }
        } else {
            ((EonNextBannerLayout) getCachedView(R.id.fragment_webview_eon_next_banner)).hide();

        }
        // Inside DashboardActivity the fragment's root view gets zero top padding.
        if (requireActivity() instanceof DashboardActivity) {
            View v = getView();
            if (v != null) {
                org.jetbrains.anko.CustomViewPropertiesKt.setTopPadding(v, 0);
            }
        }


    }

    /**
     * REGISTER, MAKE_PAYMENT and TOP_UP_BY_CARD set their push state when the page opens;
     * updatePushForCancel sets the payment and top-up results back to false on cancellation. Other
     * destinations change nothing.
     */
    private void registerPushForAction(NavigationDestination action) {
        if (action != null) {
            switch (action) {
                case REGISTER:
                    pushNotificationsManager.setRegistrationOpen();
                    break;

                case MAKE_PAYMENT:
                    pushNotificationsManager.setPaymentResult(true);
                    break;

                case TOP_UP_BY_CARD:
                    pushNotificationsManager.setTopupResult(true);
                    break;
            }
        }
    }

    /**
     * Counterpart of registerPushForAction. Completions and debt-payment cancellations leave push
     * state as it is.
     */
    private void updatePushForCancel(WebAction action) {
        switch (action) {
            case CANCEL_PAYMENT:
            case CANCEL_WP_PAYMENT:
                pushNotificationsManager.setPaymentResult(false);
                break;

            case CANCEL_TOP_UP_BY_CARD:
            case CANCEL_WP_TOP_UP_BY_CARD:
                pushNotificationsManager.setTopupResult(false);
                break;
        }
    }

    /**
     * Records an analytics page only for the seven destinations listed; all others are not
     * tracked.
     */
    private void trackNavigation(NavigationDestination action) {
        if (action != null) {
            switch (action) {
                case MAKE_PAYMENT:
                    tracker.trackPage(Tracker.PageName.MAKE_PAYMENT);
                    break;

                case TOP_UP_BY_CARD:
                    tracker.trackPage(Tracker.PageName.CARD);
                    break;

                case TRANSACTION_HISTORY:
                    tracker.trackPage(Tracker.PageName.TRANSACTION_HISTORY);
                    break;

                case DEBT_PAYMENT:
                    tracker.trackPage(Tracker.PageName.DEBT_PAYMENT);
                    break;

                case REGISTER:
                    tracker.trackPage(Tracker.PageName.REGISTER);
                    break;

                case SMART_METER_PROMO:
                    tracker.trackPage(Tracker.PageName.SOAB);
                    break;

                case SMART_METER_PROMO_SME:
                    tracker.trackPage(Tracker.PageName.METER_READ_SME_BANNER);
                    break;
            }
        }
    }

    private void updateToolbar() {
        // Refreshing is set on first, and only the DEBT_PAYMENT case turns it off again.
        getActivityCallbacks().setRefreshing(true);

        Bundle bundle = getArguments();
        NavigationDestination action = bundle != null ? (NavigationDestination) bundle.getSerializable(ARG_ACTION) : null;
        String title = "";
        // Every case that returns early skips the default home-button reset at the end. WEB_IN_APP
        // takes its title from the destination's arguments and shows an empty title when none is
        // given.
        if (action != null) {
            switch (action) {
                case REGISTER:
                    getActivityCallbacks().setHomeButton(true, R.drawable.ic_chevron_bold_left);
                    getActivityCallbacks().showTitle(getString(R.string.webview_register));
                    return;

                case FORGOTTEN_PASSWORD:
                    getActivityCallbacks().setHomeButton(true, R.drawable.ic_chevron_bold_left);
                    getActivityCallbacks().showTitle(getString(R.string.webview_forgotten_password));
                    return;

                case WEB_IN_APP:
                    ActivityCallbacks callbacks = getActivityCallbacks();
                    Bundle bundle2 = action.getArguments();
                    if (bundle2 != null) {
                        title = bundle2.getString(WebViewFragment.ARG_TITLE);
                        if (title == null) {
                            title = "";
                        }
                    }
                    callbacks.showTitle(title);
                    return;

                case MAKE_PAYMENT:
                    // Same title and launchAction calls as the MAKE_PAYMENT branch of resolveUrl,
                    // repeated on each resume.
                    getActivityCallbacks().showTitle(getString(R.string.navigation_make_payment));
                    getActivityCallbacks().launchAction(NavigationDestination.MAKE_PAYMENT);
                    return;

                case TOP_UP_BY_CARD:
                    getActivityCallbacks().showTitle(getString(R.string.navigation_top_up_by_card));
                    getActivityCallbacks().launchAction(NavigationDestination.TOP_UP_BY_CARD);
                    return;

                case DEBT_PAYMENT:
                    getActivityCallbacks().setRefreshing(false);
                    getActivityCallbacks().setHomeButton(true, null);
                    getActivityCallbacks().showTitle(getString(R.string.navigation_pay_debt_by_card));
                    return;

                default:
                    break;
            }
        }


        // just default empty title
        getActivityCallbacks().setHomeButton(false, null);
        getActivityCallbacks().showTitle(title);
    }

    public static final class Companion {
        private Companion() {
        }


        /**
         * Action names carried in the action or actionName query parameter of URLs the page
         * navigates to; each value must match exactly, including case.
         */
        public enum WebAction {

            LOGIN("login"),
            CANCEL("cancel"),
            CANCEL_PAYMENT("cancel_payment"),
            CANCEL_WP_PAYMENT("cancel_wp_payment"),
            CANCEL_TOP_UP_BY_CARD("cancel_top_up"),
            CANCEL_WP_TOP_UP_BY_CARD("cancel_wp_topupbycard"),
            CANCEL_DEBT_PAYMENT("cancel_debtcardpayment"),
            CANCEL_WP_DEBT_PAYMENT("cancel_wp_debtcardpayment"),
            COMPLETED_PAYMENT("completed_payment"),
            COMPLETED_WP_PAYMENT("completed_wp_payment"),
            COMPLETED_TOP_UP_BY_CARD("completed_topupbycard"),
            COMPLETED_WP_TOP_UP_BY_CARD("completed_wp_topupbycard"),
            COMPLETED_DEBT_PAYMENT("completed_debtcardpayment"),
            COMPLETED_WP_DEBT_PAYMENT("completed_wp_debtcardpayment");

            public static final WebActionCompanion Companion = new WebActionCompanion();

            private final String value;

            private WebAction(String value) {
                this.value = value;
            }

            public final String getValue() {
                return this.value;
            }

            public static final class WebActionCompanion {
                private WebActionCompanion() {
                }

                /**
                 * Linear scan over all values; a null or unknown value returns null because equals
                 * never matches it.
                 */
                public final WebAction fromValue(String value) {

                    for (WebAction action : WebAction.values()) {
                        if (action.getValue().equals(value)) {
                            return action;
                        }
                    }
                    return null;

                }
            }
        }

        /**
         * The literal key equals ARG_ACTION. Only the destination is stored; the title and URL
         * travel in the destination's own arguments.
         */
        public final WebViewFragment createInstance(NavigationDestination action) {
            WebViewFragment fragment = new WebViewFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("WebViewFragment.ARG_ACTION", action);
            fragment.setArguments(bundle);
            return fragment;
        }
    }

    /**
     * Lazily creates the cache and remembers each lookup by id. When there is no view it returns
     * null without caching, so a later call retries. A lookup that found nothing is stored as null
     * and searched again on the next call.
     */
    public View getCachedView(int id) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View v = (View) viewCache.get(id);
        if (v == null) {
            View vnew = getView();
            if (vnew == null) {
                return null;
            }
            v = vnew.findViewById(id);
            viewCache.put(id, v);
        }
        return v;
    }

    @Override
    public void clearViewCache() {
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    /**
     * Keyed by boxed view ids; holds views from the current hierarchy only.
     */
    private HashMap viewCache;


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so that a recreated view hierarchy is not served views from the destroyed one.
        clearViewCache();
    }
}
