package com.renvolio.energy.data;

import android.content.Context;
import android.text.TextUtils;

import com.renvolio.energy.common.security.NoSslV3SocketFactory;
import com.renvolio.energy.data.model.accountdetails.GetAccountDetailsRequest;
import com.renvolio.energy.data.model.accountdetails.GetAccountDetailsResponse;
import com.renvolio.energy.data.model.authenticate.AuthenticateByEmailAddressRequest;
import com.renvolio.energy.data.model.authenticate.AuthenticateByEmailAddressResponse;
import com.renvolio.energy.data.model.authenticate.AuthenticateByReferenceRequest;
import com.renvolio.energy.data.model.authenticate.AuthenticateByReferenceResponse;
import com.renvolio.energy.data.model.bill.GetAccountHistoryRequest;
import com.renvolio.energy.data.model.bill.GetAccountHistoryResponse;
import com.renvolio.energy.data.model.bill.GetBillSummaryRequest;
import com.renvolio.energy.data.model.bill.GetBillSummaryResponse;
import com.renvolio.energy.data.model.bill.GetListOfBillsRequest;
import com.renvolio.energy.data.model.bill.GetListOfBillsResponse;
import com.renvolio.energy.data.model.bill.GetPdfBillRequest;
import com.renvolio.energy.data.model.bill.GetPdfBillResponse;
import com.renvolio.energy.data.model.common.BaseResponse;
import com.renvolio.energy.data.model.common.ErrorCode;
import com.renvolio.energy.data.model.contactdetails.ContactDetails;
import com.renvolio.energy.data.model.directdebitdetails.GetDirectDebitDetailsRequest;
import com.renvolio.energy.data.model.directdebitdetails.GetDirectDebitDetailsResponse;
import com.renvolio.energy.data.model.energystats.EnergyStatsResponse;
import com.renvolio.energy.data.model.energytracker.RetrieveEnergyTrackerGraphRequest;
import com.renvolio.energy.data.model.energytracker.RetrieveEnergyTrackerGraphResponse;
import com.renvolio.energy.data.model.eonseetoken.GenerateEonSeeTokenRequest;
import com.renvolio.energy.data.model.eonseetoken.GenerateEonSeeTokenResponse;
import com.renvolio.energy.data.model.meter.MeterReadingsRequest;
import com.renvolio.energy.data.model.meter.SubmitMeterReadingResponse;
import com.renvolio.energy.data.model.meter.ValidateMeterReadingsResponse;
import com.renvolio.energy.data.model.nextbestaction.GetNextBestActionRequest;
import com.renvolio.energy.data.model.nextbestaction.GetNextBestActionResponse;
import com.renvolio.energy.data.model.paygaccount.GetPaygAccountSummaryRequest;
import com.renvolio.energy.data.model.paygaccount.GetPaygAccountSummaryResponse;
import com.renvolio.energy.data.model.paygaccountpoll.GetPaygAccountSummaryPollRequest;
import com.renvolio.energy.data.model.paygaccountpoll.GetPaygAccountSummaryPollResponse;
import com.renvolio.energy.data.model.paygalertsettings.GetPaygProductAlertSettingsRequest;
import com.renvolio.energy.data.model.paygalertsettings.GetPaygProductAlertSettingsResponse;
import com.renvolio.energy.data.model.paygalertsettings.PaygUpdateAlertSettingsRequest;
import com.renvolio.energy.data.model.paygalertsettings.PaygUpdateAlertSettingsResponse;
import com.renvolio.energy.data.model.paygdebtaccount.GetPaygDebtAccountSummaryRequest;
import com.renvolio.energy.data.model.paygdebtaccount.GetPaygDebtAccountSummaryResponse;
import com.renvolio.energy.data.model.paygdebtaccountpoll.GetPaygDebtAccountSummaryPollRequest;
import com.renvolio.energy.data.model.paygdebtaccountpoll.GetPaygDebtAccountSummaryPollResponse;
import com.renvolio.energy.data.model.paygquerystring.GetPaygQueryStringRequest;
import com.renvolio.energy.data.model.paygquerystring.GetPaygQueryStringResponse;
import com.renvolio.energy.data.model.paymentpage.GetPaymentPageQueryStringRequest;
import com.renvolio.energy.data.model.paymentpage.GetPaymentPageQueryStringResponse;
import com.renvolio.energy.data.model.ssotoken.GetSSoTokenRequest;
import com.renvolio.energy.data.model.ssotoken.GetSsoTokenResponse;
import com.renvolio.energy.data.model.testpageurls.GetTestPageUrlsResponse;
import com.renvolio.energy.data.model.transfer.GetPaygTransferSummaryPollRequest;
import com.renvolio.energy.data.model.transfer.GetPaygTransferSummaryPollResponse;
import com.renvolio.energy.data.model.transfer.GetPaygTransferSummaryRequest;
import com.renvolio.energy.data.model.transfer.GetPaygTransferSummaryResponse;
import com.renvolio.energy.data.model.transfer.PaygTransferCreditRequest;
import com.renvolio.energy.data.model.transfer.PaygTransferCreditResponse;
import com.renvolio.energy.data.model.userdetails.GetUserDetailsRequest;
import com.renvolio.energy.data.model.userdetails.GetUserDetailsResponse;
import com.renvolio.energy.data.model.version.GetAppVersionsResponse;
import com.renvolio.energy.data.model.voucher.GetPaygVoucherSummaryPollRequest;
import com.renvolio.energy.data.model.voucher.GetPaygVoucherSummaryPollResponse;
import com.renvolio.energy.data.model.voucher.PaygSaveVoucherPaymentRequest;
import com.renvolio.energy.data.model.voucher.PaygSaveVoucherPaymentResponse;
import com.renvolio.energy.data.model.voucher.PaygVerifyVoucherRequest;
import com.renvolio.energy.data.model.voucher.PaygVerifyVoucherResponse;
import com.grppl.android.shell.CMBeon2.R;
import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.okhttp3.OkHttp3Instrumentation;

import f.c.s;
import f.c.w;

import i.b0;
import i.e0;
import i.y;

import java.io.IOException;
import java.io.InputStream;
import java.net.SocketTimeoutException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Implements DataSource over one ApiService created in the constructor. Most calls pass parseError
 * and then checkErrors, so failures reach callers as ApiException. getAppVersions and
 * getEonSeeEnergyStatsResponse use neither, and the two contact-details calls use only parseError.
 */
@Instrumented
public class DataSourceProvider implements DataSource {

    private final ApiService mApiService;

    /**
     * Value in seconds. It is the client-wide default and also the per-call value when a request
     * carries no TIMEOUT header.
     */
    private static final int NETWORK_TIMEOUT = 60;
    /**
     * Request header whose value is a whole number of seconds. For example, "120" gives that one
     * call 120 seconds for each of the three timeouts set in the interceptor.
     */
    private static final String TIMEOUT = "TIMEOUT";


    /**
     * baseUrl goes to Retrofit, which rejects a base URL whose path does not end in "/". When
     * handleTLS is false, the client keeps its default trust settings.
     */
    public DataSourceProvider(String baseUrl, Context context, boolean handleTLS) {
        // A request may override the network timeouts through the TIMEOUT header, which is removed before sending
        y interceptor =
                chain -> {
                    // Stays at NETWORK_TIMEOUT when the header is absent.
                    Integer timeout = NETWORK_TIMEOUT;
                    final e0 request = chain.request();
                    String newTimeOut = request.c(TIMEOUT);

                    // TextUtils.isEmpty treats null and "" alike, so both keep the default. Any
                    // other value must parse as an int, or Integer.valueOf throws
                    // NumberFormatException and the call fails.
                    if (!TextUtils.isEmpty(newTimeOut)) {
                        timeout = Integer.valueOf(newTimeOut);
                    }
                    final e0.a_2 b = request.g();

                    // The value has already been read, so dropping the header here loses nothing
                    // the call needs.
                    b.g(TIMEOUT);

                    // The same value is applied three times, for this call only; other calls keep
                    // their own. The request is built through New Relic's OkHttp3Instrumentation
                    // so that the call is traced.
                    return chain
                            .f(timeout, TimeUnit.SECONDS)
                            .h(timeout, TimeUnit.SECONDS)
                            .c(timeout, TimeUnit.SECONDS)
                            .g(OkHttp3Instrumentation.build(b));
                };

        // Bodies are parsed with Gson and returned as RxJava2 types.
        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.a())
                .addConverterFactory(GsonConverterFactory.create());

        b0.b_2 httpClient = new b0.b_2();
        // All three defaults use NETWORK_TIMEOUT, the same value the interceptor falls back to, so
        // a call without the header gets 60 seconds either way.
        httpClient.e(NETWORK_TIMEOUT, TimeUnit.SECONDS);
        httpClient.d(NETWORK_TIMEOUT, TimeUnit.SECONDS);
        httpClient.h(NETWORK_TIMEOUT, TimeUnit.SECONDS);
        // Added before the client is built, so every call made through mApiService passes through
        // it.
        httpClient.a(interceptor);

        httpClient.f(false);
        // If trust setup fails, the error is only logged, and the client is still built without
        // the bundled certificates.
        if (handleTLS) {
            buildSslSocketFactory(context, httpClient);
        }

        // Built only after the trust step, so the client picks up any socket factory installed on
        // the builder.
        b0 client = httpClient.b();

        builder.client(client);
        Retrofit retrofit = builder.build();

        mApiService = retrofit.create(ApiService.class);
    }

    /*
    configures the client's SSL socket factory to trust the bundled server certificates
     */
    private static void buildSslSocketFactory(Context context, b0.b_2 httpClient) {
        InputStream caInput = null;
        try {
            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            caInput = context.getResources().openRawResource(R.raw.servercertificate);
            Certificate ca = cf.generateCertificate(caInput);

            cf = CertificateFactory.getInstance("X.509");
            caInput = context.getResources().openRawResource(R.raw.servercertificate_see);
            Certificate seeCA = cf.generateCertificate(caInput);

            cf = CertificateFactory.getInstance("X.509");
            caInput = context.getResources().openRawResource(R.raw.new_servercertificate_see);
            Certificate newSeeCA = cf.generateCertificate(caInput);

            // Create a KeyStore containing our trusted CAs
            String keyStoreType = java.security.KeyStore.getDefaultType();
            // Written fully qualified because KeyStore in this package names the app's own
            // interface.
            java.security.KeyStore keyStore = java.security.KeyStore.getInstance(keyStoreType);
            // Loading with null creates an empty store. A KeyStore must be loaded before entries
            // can be set.
            keyStore.load(null, null);
            // Aliases must stay distinct, because reusing one replaces the earlier certificate.
            keyStore.setCertificateEntry("ca", ca);
            keyStore.setCertificateEntry("ca-2", seeCA);
            keyStore.setCertificateEntry("ca-3", newSeeCA);

            // Create a TrustManager that trusts the CAs in our KeyStore
            String tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(tmfAlgorithm);
            tmf.init(keyStore);

            // Create an SSLContext instance
            SSLContext sslContext = SSLContext.getInstance("TLS");
            // No key managers means no client certificate is offered. A null SecureRandom means
            // the default source is used.
            sslContext.init(null, tmf.getTrustManagers(), null);
            final TrustManager[] trustManagers = tmf.getTrustManagers();
            // The same trust manager is passed with the socket factory, so the client checks
            // certificates against the bundled set too.
            final X509TrustManager trustManager = (X509TrustManager) trustManagers[0];
            SSLSocketFactory factory = new NoSslV3SocketFactory(sslContext.getSocketFactory());
            httpClient.g(factory, trustManager);
        } catch (KeyManagementException | CertificateException | NoSuchAlgorithmException | KeyStoreException | IOException ex) {
            // Logged and not rethrown, so the constructor carries on with the builder as it was.
            timber.log.Timber.e(ex, ex.getClass().getSimpleName());
        } finally {
            // Errors while closing are logged and do not undo a factory that was already
            // installed.
            try {
                if (caInput != null) {
                    caInput.close();
                }
            } catch (Exception ex) {
                timber.log.Timber.e(ex, "closing caInput");
            }
        }
    }
    @Override
    public s<AuthenticateByEmailAddressResponse> authenticateByEmailAddress(AuthenticateByEmailAddressRequest request) {
        return this.mApiService.authenticateByEmailAddress(request).n(this::parseError).j(this::checkErrors);
    }

    @Override
    public s<AuthenticateByReferenceResponse> authenticateByReference(AuthenticateByReferenceRequest request) {
        return this.mApiService.authenticateByReference(request).n(this::parseError).j(this::checkErrors);
    }

    @Override
    public s<GenerateEonSeeTokenResponse> generateEonSeeToken(GenerateEonSeeTokenRequest request) {
        return this.mApiService.generateEonSeeToken(request).n(this::parseError).j(this::checkErrors);
    }

    @Override
    public s<GetAccountDetailsResponse> getAccountDetails(GetAccountDetailsRequest request) {
        return this.mApiService.getAccountDetails(request).n(this::parseError).j(this::checkErrors);
    }

    @Override
    public s<GetAccountHistoryResponse> getAccountHistory(GetAccountHistoryRequest request) {
        return this.mApiService.getAccountHistory(request).n(this::parseError).j(this::checkErrors);
    }

    @Override
    public s<GetAppVersionsResponse> getAppVersions() {
        // Returned as ApiService gives it. Without parseError or checkErrors, errors are not
        // wrapped in ApiException and the body is not checked for success.
        return mApiService.getAppVersions();
    }

    @Override
    public s<GetBillSummaryResponse> getBillSummary(GetBillSummaryRequest request) {
        return this.mApiService.getBillSummary(request).n(this::parseError).j(this::checkErrors);
    }

    @Override
    public s<ContactDetails> getContactDetails(String apiBrand, String appVersion, String sessionId) {
        // Only parseError is applied. The result is not put through checkErrors.
        return this.mApiService.getContactDetails(apiBrand, appVersion, sessionId).n(this::parseError);
    }

    @Override
    public s<GetDirectDebitDetailsResponse> getDirectDebitDetails(GetDirectDebitDetailsRequest request) {
        return this.mApiService.getDirectDebitDetails(request).n(this::parseError).j(this::checkErrors);
    }

    @Override
    public s<EnergyStatsResponse> getEonSeeEnergyStatsResponse(String userId, String url) {
        // Neither parseError nor checkErrors is applied, so errors and bodies reach the caller
        // unmapped.
        return this.mApiService.getEonSeeEnergyStatsResponse(userId, url);
    }

    @Override
    public s<GetListOfBillsResponse> getListOfBills(GetListOfBillsRequest request) {
        return this.mApiService.getListOfBills(request).n(this::parseError).j(this::checkErrors);
    }

    @Override
    public s<GetNextBestActionResponse> getNextBestAction(GetNextBestActionRequest request) {
        return this.mApiService.getNextBestAction(request).n(this::parseError).j(this::checkErrors);
    }

    @Override
    public s<GetPaygAccountSummaryResponse> getPaygAccountSummary(GetPaygAccountSummaryRequest request) {
        return this.mApiService.getPaygAccountSummary(request).n(this::parseError).j(this::checkErrors);
    }

    @Override
    public s<GetPaygAccountSummaryPollResponse> getPaygAccountSummaryPoll(GetPaygAccountSummaryPollRequest request) {
        return this.mApiService.getPaygAccountSummaryPoll(request).n(this::parseError).j(this::checkErrors);
    }

    @Override
    public s<GetPaygDebtAccountSummaryResponse> getPaygDebtAccountSummary(GetPaygDebtAccountSummaryRequest request) {
        return this.mApiService.getPaygDebtAccountSummary(request).n(this::parseError).j(this::checkErrors);
    }


    @Override
    public s<GetPaygDebtAccountSummaryPollResponse> getPaygDebtAccountSummaryPoll(GetPaygDebtAccountSummaryPollRequest request) {
        return this.mApiService.getPaygDebtAccountSummaryPoll(request).n(this::parseError).j(this::checkErrors);
    }

    @Override
    public s<GetPaygProductAlertSettingsResponse> getPaygProductAlertSettings(GetPaygProductAlertSettingsRequest request) {
        return this.mApiService.getPaygProductAlertSettings(request).n(this::parseError).j(this::checkErrors);
    }

    @Override
    public s<GetPaygQueryStringResponse> getPaygQueryString(GetPaygQueryStringRequest request) {
        return this.mApiService.getPaygQueryString(request).n(this::parseError).j(this::checkErrors);
    }

    @Override
    public s<GetPaygTransferSummaryResponse> getPaygTransferSummary(GetPaygTransferSummaryRequest request) {
        return this.mApiService.getPaygTransferSummary(request).n(this::parseError).j(this::checkErrors);
    }

    @Override
    public s<GetPaygTransferSummaryPollResponse> getPaygTransferSummaryPoll(GetPaygTransferSummaryPollRequest request) {
        return this.mApiService.getPaygTransferSummaryPoll(request).n(this::parseError).j(this::checkErrors);
    }

    @Override
    public s<GetPaygVoucherSummaryPollResponse> getPaygVoucherSummaryPoll(GetPaygVoucherSummaryPollRequest request) {
        return this.mApiService.getPaygVoucherSummaryPoll(request).n(this::parseError).j(this::checkErrors);
    }

    @Override
    public s<GetPaymentPageQueryStringResponse> getPaymentPageQueryString(GetPaymentPageQueryStringRequest request) {
        return this.mApiService.getPaymentPageQueryString(request).n(this::parseError).j(this::checkErrors);

    }

    @Override
    public s<GetPdfBillResponse> getPdfBill(GetPdfBillRequest request) {
        return this.mApiService.getPdfBill(request).n(this::parseError).j(this::checkErrors);
    }

    @Override
    public s<GetSsoTokenResponse> getSSoToken(GetSSoTokenRequest request) {
        return this.mApiService.getSSoToken(request).n(this::parseError).j(this::checkErrors);
    }

    @Override
    public s<GetTestPageUrlsResponse> getTestPageUrls() {
        return mApiService.getTestPageUrls().n(this::parseError).j(this::checkErrors);
    }

    @Override
    public s<GetUserDetailsResponse> getUserDetails(GetUserDetailsRequest request) {
        return this.mApiService.getUserDetails(request).n(this::parseError).j(this::checkErrors);
    }

    @Override
    public s<PaygSaveVoucherPaymentResponse> paygSaveVoucherPayment(PaygSaveVoucherPaymentRequest request) {
        return this.mApiService.paygSaveVoucherPayment(request).n(this::parseError).j(this::checkErrors);
    }

    @Override
    public s<PaygTransferCreditResponse> paygTransferCredit(PaygTransferCreditRequest request) {
        return this.mApiService.paygTransferCredit(request).n(this::parseError).j(this::checkErrors);
    }

    @Override
    public s<PaygUpdateAlertSettingsResponse> paygUpdateAlertSettings(PaygUpdateAlertSettingsRequest request) {
        return this.mApiService.paygUpdateAlertSettings(request).n(this::parseError).j(this::checkErrors);
    }

    @Override
    public s<PaygVerifyVoucherResponse> paygVerifyVoucher(PaygVerifyVoucherRequest request) {
        return this.mApiService.paygVerifyVoucher(request).n(this::parseError).j(this::checkErrors);
    }

    @Override
    public s<RetrieveEnergyTrackerGraphResponse> retrieveEnergyTrackerGraph(RetrieveEnergyTrackerGraphRequest request) {
        return this.mApiService.retrieveEnergyTrackerGraph(request).n(this::parseError).j(this::checkErrors);
    }

    @Override
    public s<SubmitMeterReadingResponse> submitCustomerMeterReadings(MeterReadingsRequest request) {
        return this.mApiService.submitCustomerMeterReadings(request).n(this::parseError).j(this::checkErrors);
    }

    @Override
    public s<SubmitMeterReadingResponse> submitMeterReadings(MeterReadingsRequest request) {
        return this.mApiService.submitMeterReadings(request).n(this::parseError).j(this::checkErrors);
    }

    @Override
    public s<ContactDetails> updateContactDetails(String apiBrand, String appVersion, String sessionId, ContactDetails request) {
        // Like getContactDetails, only parseError is applied.
        return this.mApiService.updateContactDetails(apiBrand, appVersion, sessionId, request).n(this::parseError);
    }

    @Override
    public s<ValidateMeterReadingsResponse> validateMeterReadings(MeterReadingsRequest request) {
        return this.mApiService.validateMeterReadings(request).n(this::parseError).j(this::checkErrors);
    }

    /**
     * Check the BaseResponse models for success criteria.
     */
    private <T> w<? extends T> checkErrors(BaseResponse response) {
        if (response == null) {
            return this.onError(ErrorCode.OTHER, null);
        } else if (response.isSuccess()) {
            return s.k(response);
        }
        return this.onError(response.getErrorCodeMapped(), response.getErrorMessage());
    }

    /**
     * Maps socket timeouts to "time out" and all other errors to "other"
     */
    private <P> w<? extends P> parseError(Throwable throwable) {
        if (throwable instanceof SocketTimeoutException) {
            return s.g(new ApiException(ErrorCode.TIME_OUT, null, throwable));
        }
        return s.g(new ApiException(ErrorCode.OTHER, null, throwable));
    }

    /**
     * On error sends observable error the onError consumer.
     */
    private <S> w<? extends S> onError(ErrorCode errorCode, String errorMessage) {
        return s.g(new ApiException(errorCode, errorMessage));
    }
}
