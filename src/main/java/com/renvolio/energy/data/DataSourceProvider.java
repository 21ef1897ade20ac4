/*
 * Builds one Retrofit service on an OkHttp client and exposes the backend calls of DataSource as
 * RxJava Singles. The constructor wires a per-request timeout interceptor, 60-second default
 * timeouts, disabled connection retries and, when asked, a trust store loaded from three bundled
 * certificates. Most calls then pass through two shared steps in order: parseError turns any
 * transport or parsing failure into an ApiException, and checkErrors turns a null response, or a
 * decoded response whose isSuccess is false, into an ApiException carrying the mapped code and
 * message. A few calls skip one or both steps and hand back the less processed Single.
 */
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

import io.reactivex.Single;
import io.reactivex.SingleSource;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;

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
 * Implements DataSource by delegation: the generated ApiService does the HTTP work, and this class
 * adds only client setup and uniform error mapping.
 */
@Instrumented
public class DataSourceProvider implements DataSource {

    /**
     * Retrofit-generated implementation of ApiService, created once in the constructor and shared
     * by all calls; it carries the client, converter and call adapter chosen there.
     */
    private final ApiService mApiService;

    /**
     * Default connect, read and write timeout in seconds, used both on the client builder and as
     * the interceptor's fallback when a request has no TIMEOUT header.
     */
    private static final int NETWORK_TIMEOUT = 60;
    /**
     * Name of the request header that carries a per-call timeout override in seconds; the
     * interceptor reads it and strips it so it is not sent to the server.
     */
    private static final String TIMEOUT = "TIMEOUT";


    /**
     * baseUrl goes to Retrofit as given; context is only read when handleTLS is true, to open the
     * bundled certificate resources. Order matters: the interceptor and socket factory must be
     * added to the OkHttp builder before build(), and the built client must be set on the Retrofit
     * builder before Retrofit is built, or Retrofit would create its own default client.
     */
    public DataSourceProvider(String baseUrl, Context context, boolean handleTLS) {
        // A request may override the network timeouts through the TIMEOUT header, which is removed before sending
        Interceptor interceptor =
                chain -> {
                    // Example: a request with header TIMEOUT: 120 gets 120-second connect, read
                    // and write timeouts for this call only; with no header or an empty value it
                    // keeps 60. A value that is not a decimal integer makes Integer.valueOf throw
                    // NumberFormatException inside the interceptor.
                    Integer timeout = NETWORK_TIMEOUT;
                    final Request request = chain.request();
                    String newTimeOut = request.header(TIMEOUT);

                    if (!TextUtils.isEmpty(newTimeOut)) {
                        timeout = Integer.valueOf(newTimeOut);
                    }
                    // The header is removed from a copy built from the request, since OkHttp
                    // requests are immutable; the copy, not the original, is what proceeds.
                    final Request.Builder b = request.newBuilder();

                    b.removeHeader(TIMEOUT);

                    // withConnectTimeout and the other two return a new Chain whose limits apply
                    // to this call only, so the client-wide settings stay at 60 seconds for other
                    // requests.
                    return chain
                            .withConnectTimeout(timeout, TimeUnit.SECONDS)
                            .withReadTimeout(timeout, TimeUnit.SECONDS)
                            .withWriteTimeout(timeout, TimeUnit.SECONDS)
                            .proceed(OkHttp3Instrumentation.build(b));
                };

        // Gson converts request bodies and responses, and the RxJava2 adapter lets ApiService
        // methods return Single.
        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create());

        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        httpClient.readTimeout(NETWORK_TIMEOUT, TimeUnit.SECONDS);
        httpClient.connectTimeout(NETWORK_TIMEOUT, TimeUnit.SECONDS);
        httpClient.writeTimeout(NETWORK_TIMEOUT, TimeUnit.SECONDS);
        httpClient.addInterceptor(interceptor);

        // With retries off, OkHttp does not silently repeat a request after a connection failure;
        // the failure reaches parseError and is reported as TIME_OUT or OTHER.
        httpClient.retryOnConnectionFailure(false);
        // When handleTLS is false the client keeps the platform's default trust; when true,
        // buildSslSocketFactory replaces it only if all three certificates load, otherwise it logs
        // and the defaults remain.
        if (handleTLS) {
            buildSslSocketFactory(context, httpClient);
        }

        OkHttpClient client = httpClient.build();

        builder.client(client);
        Retrofit retrofit = builder.build();

        // create returns a proxy whose methods build and run the HTTP calls declared by
        // ApiService's annotations.
        mApiService = retrofit.create(ApiService.class);
    }

    /*
    configures the client's SSL socket factory to trust the bundled server certificates
     */
    private static void buildSslSocketFactory(Context context, OkHttpClient.Builder httpClient) {
        // caInput is reassigned for each of the three resources; the first two are closed inline,
        // and the finally block closes whichever stream is held last, which on success is the
        // third one.
        InputStream caInput = null;
        try {
            // Each certificate is parsed as X.509 from its raw resource; generateCertificate
            // throws CertificateException if the stream does not hold a parsable certificate.
            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            caInput = context.getResources().openRawResource(R.raw.servercertificate);
            Certificate ca = cf.generateCertificate(caInput);
            caInput.close();

            cf = CertificateFactory.getInstance("X.509");
            caInput = context.getResources().openRawResource(R.raw.servercertificate_see);
            Certificate seeCA = cf.generateCertificate(caInput);
            caInput.close();

            cf = CertificateFactory.getInstance("X.509");
            caInput = context.getResources().openRawResource(R.raw.new_servercertificate_see);
            Certificate newSeeCA = cf.generateCertificate(caInput);

            // Create a KeyStore containing our trusted CAs
            String keyStoreType = java.security.KeyStore.getDefaultType();
            // Fully qualified because this package declares its own KeyStore interface, which an
            // unqualified KeyStore here would resolve to.
            java.security.KeyStore keyStore = java.security.KeyStore.getInstance(keyStoreType);
            // load(null, null) initializes an empty store; calling setCertificateEntry on an
            // uninitialized store throws KeyStoreException.
            keyStore.load(null, null);
            // Three distinct aliases keep all three certificates; reusing an alias would replace
            // the earlier entry.
            keyStore.setCertificateEntry("ca", ca);
            keyStore.setCertificateEntry("ca-2", seeCA);
            keyStore.setCertificateEntry("ca-3", newSeeCA);

            // Create a TrustManager that trusts the CAs in our KeyStore
            String tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(tmfAlgorithm);
            // Trust managers built from this store accept only server chains that lead to the
            // three certificates above, not the system's default authorities.
            tmf.init(keyStore);

            // Create an SSLContext instance
            SSLContext sslContext = SSLContext.getInstance("TLS");
            // Null key managers mean no client certificate is offered, and null randomness selects
            // the default SecureRandom.
            sslContext.init(null, tmf.getTrustManagers(), null);
            final TrustManager[] trustManagers = tmf.getTrustManagers();
            // The first trust manager is cast to X509TrustManager because OkHttp's
            // sslSocketFactory overload needs it alongside the factory.
            final X509TrustManager trustManager = (X509TrustManager) trustManagers[0];
            // The context's socket factory is wrapped in NoSslV3SocketFactory and handed to the
            // client together with the same trust manager used to initialize the context.
            SSLSocketFactory factory = new NoSslV3SocketFactory(sslContext.getSocketFactory());
            httpClient.sslSocketFactory(factory, trustManager);
        } catch (KeyManagementException | CertificateException | NoSuchAlgorithmException | KeyStoreException | IOException ex) {
            // Any of these failures is only logged, with its class name as the message; the
            // builder keeps whatever socket factory it had, so the constructor still builds a
            // client.
            timber.log.Timber.e(ex, ex.getClass().getSimpleName());
        } finally {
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
    public Single<AuthenticateByEmailAddressResponse> authenticateByEmailAddress(AuthenticateByEmailAddressRequest request) {
        // Typical call shape: parseError comes first so it maps only transport and parsing errors;
        // an ApiException raised by checkErrors arises later in the chain and so is not rewritten
        // to OTHER.
        return this.mApiService.authenticateByEmailAddress(request).onErrorResumeNext(this::parseError).flatMap(this::checkErrors);
    }

    @Override
    public Single<AuthenticateByReferenceResponse> authenticateByReference(AuthenticateByReferenceRequest request) {
        return this.mApiService.authenticateByReference(request).onErrorResumeNext(this::parseError).flatMap(this::checkErrors);
    }

    @Override
    public Single<GenerateEonSeeTokenResponse> generateEonSeeToken(GenerateEonSeeTokenRequest request) {
        return this.mApiService.generateEonSeeToken(request).onErrorResumeNext(this::parseError).flatMap(this::checkErrors);
    }

    @Override
    public Single<GetAccountDetailsResponse> getAccountDetails(GetAccountDetailsRequest request) {
        return this.mApiService.getAccountDetails(request).onErrorResumeNext(this::parseError).flatMap(this::checkErrors);
    }

    @Override
    public Single<GetAccountHistoryResponse> getAccountHistory(GetAccountHistoryRequest request) {
        return this.mApiService.getAccountHistory(request).onErrorResumeNext(this::parseError).flatMap(this::checkErrors);
    }

    @Override
    public Single<GetAppVersionsResponse> getAppVersions() {
        // Returned with neither error mapping nor success check, so subscribers see raw Retrofit
        // or network exceptions and the decoded body as-is.
        return mApiService.getAppVersions();
    }

    @Override
    public Single<GetBillSummaryResponse> getBillSummary(GetBillSummaryRequest request) {
        return this.mApiService.getBillSummary(request).onErrorResumeNext(this::parseError).flatMap(this::checkErrors);
    }

    @Override
    public Single<ContactDetails> getContactDetails(String apiBrand, String appVersion, String sessionId) {
        // Transport errors are mapped, but no checkErrors step follows, so the ContactDetails body
        // is passed on without a success check.
        return this.mApiService.getContactDetails(apiBrand, appVersion, sessionId).onErrorResumeNext(this::parseError);
    }

    @Override
    public Single<GetDirectDebitDetailsResponse> getDirectDebitDetails(GetDirectDebitDetailsRequest request) {
        return this.mApiService.getDirectDebitDetails(request).onErrorResumeNext(this::parseError).flatMap(this::checkErrors);
    }

    @Override
    public Single<EnergyStatsResponse> getEonSeeEnergyStatsResponse(String userId, String url) {
        // No error mapping here: failures arrive as raw exceptions rather than the ApiException
        // most calls produce.
        return this.mApiService.getEonSeeEnergyStatsResponse(userId, url);
    }

    @Override
    public Single<GetListOfBillsResponse> getListOfBills(GetListOfBillsRequest request) {
        return this.mApiService.getListOfBills(request).onErrorResumeNext(this::parseError).flatMap(this::checkErrors);
    }

    @Override
    public Single<GetNextBestActionResponse> getNextBestAction(GetNextBestActionRequest request) {
        return this.mApiService.getNextBestAction(request).onErrorResumeNext(this::parseError).flatMap(this::checkErrors);
    }

    @Override
    public Single<GetPaygAccountSummaryResponse> getPaygAccountSummary(GetPaygAccountSummaryRequest request) {
        return this.mApiService.getPaygAccountSummary(request).onErrorResumeNext(this::parseError).flatMap(this::checkErrors);
    }

    @Override
    public Single<GetPaygAccountSummaryPollResponse> getPaygAccountSummaryPoll(GetPaygAccountSummaryPollRequest request) {
        return this.mApiService.getPaygAccountSummaryPoll(request).onErrorResumeNext(this::parseError).flatMap(this::checkErrors);
    }

    @Override
    public Single<GetPaygDebtAccountSummaryResponse> getPaygDebtAccountSummary(GetPaygDebtAccountSummaryRequest request) {
        return this.mApiService.getPaygDebtAccountSummary(request).onErrorResumeNext(this::parseError).flatMap(this::checkErrors);
    }


    @Override
    public Single<GetPaygDebtAccountSummaryPollResponse> getPaygDebtAccountSummaryPoll(GetPaygDebtAccountSummaryPollRequest request) {
        return this.mApiService.getPaygDebtAccountSummaryPoll(request).onErrorResumeNext(this::parseError).flatMap(this::checkErrors);
    }

    @Override
    public Single<GetPaygProductAlertSettingsResponse> getPaygProductAlertSettings(GetPaygProductAlertSettingsRequest request) {
        return this.mApiService.getPaygProductAlertSettings(request).onErrorResumeNext(this::parseError).flatMap(this::checkErrors);
    }

    @Override
    public Single<GetPaygQueryStringResponse> getPaygQueryString(GetPaygQueryStringRequest request) {
        return this.mApiService.getPaygQueryString(request).onErrorResumeNext(this::parseError).flatMap(this::checkErrors);
    }

    @Override
    public Single<GetPaygTransferSummaryResponse> getPaygTransferSummary(GetPaygTransferSummaryRequest request) {
        return this.mApiService.getPaygTransferSummary(request).onErrorResumeNext(this::parseError).flatMap(this::checkErrors);
    }

    @Override
    public Single<GetPaygTransferSummaryPollResponse> getPaygTransferSummaryPoll(GetPaygTransferSummaryPollRequest request) {
        return this.mApiService.getPaygTransferSummaryPoll(request).onErrorResumeNext(this::parseError).flatMap(this::checkErrors);
    }

    @Override
    public Single<GetPaygVoucherSummaryPollResponse> getPaygVoucherSummaryPoll(GetPaygVoucherSummaryPollRequest request) {
        return this.mApiService.getPaygVoucherSummaryPoll(request).onErrorResumeNext(this::parseError).flatMap(this::checkErrors);
    }

    @Override
    public Single<GetPaymentPageQueryStringResponse> getPaymentPageQueryString(GetPaymentPageQueryStringRequest request) {
        return this.mApiService.getPaymentPageQueryString(request).onErrorResumeNext(this::parseError).flatMap(this::checkErrors);

    }

    @Override
    public Single<GetPdfBillResponse> getPdfBill(GetPdfBillRequest request) {
        return this.mApiService.getPdfBill(request).onErrorResumeNext(this::parseError).flatMap(this::checkErrors);
    }

    @Override
    public Single<GetSsoTokenResponse> getSSoToken(GetSSoTokenRequest request) {
        return this.mApiService.getSSoToken(request).onErrorResumeNext(this::parseError).flatMap(this::checkErrors);
    }

    @Override
    public Single<GetTestPageUrlsResponse> getTestPageUrls() {
        return mApiService.getTestPageUrls().onErrorResumeNext(this::parseError).flatMap(this::checkErrors);
    }

    @Override
    public Single<GetUserDetailsResponse> getUserDetails(GetUserDetailsRequest request) {
        return this.mApiService.getUserDetails(request).onErrorResumeNext(this::parseError).flatMap(this::checkErrors);
    }

    @Override
    public Single<PaygSaveVoucherPaymentResponse> paygSaveVoucherPayment(PaygSaveVoucherPaymentRequest request) {
        return this.mApiService.paygSaveVoucherPayment(request).onErrorResumeNext(this::parseError).flatMap(this::checkErrors);
    }

    @Override
    public Single<PaygTransferCreditResponse> paygTransferCredit(PaygTransferCreditRequest request) {
        return this.mApiService.paygTransferCredit(request).onErrorResumeNext(this::parseError).flatMap(this::checkErrors);
    }

    @Override
    public Single<PaygUpdateAlertSettingsResponse> paygUpdateAlertSettings(PaygUpdateAlertSettingsRequest request) {
        return this.mApiService.paygUpdateAlertSettings(request).onErrorResumeNext(this::parseError).flatMap(this::checkErrors);
    }

    @Override
    public Single<PaygVerifyVoucherResponse> paygVerifyVoucher(PaygVerifyVoucherRequest request) {
        return this.mApiService.paygVerifyVoucher(request).onErrorResumeNext(this::parseError).flatMap(this::checkErrors);
    }

    @Override
    public Single<RetrieveEnergyTrackerGraphResponse> retrieveEnergyTrackerGraph(RetrieveEnergyTrackerGraphRequest request) {
        return this.mApiService.retrieveEnergyTrackerGraph(request).onErrorResumeNext(this::parseError).flatMap(this::checkErrors);
    }

    @Override
    public Single<SubmitMeterReadingResponse> submitCustomerMeterReadings(MeterReadingsRequest request) {
        return this.mApiService.submitCustomerMeterReadings(request).onErrorResumeNext(this::parseError).flatMap(this::checkErrors);
    }

    @Override
    public Single<SubmitMeterReadingResponse> submitMeterReadings(MeterReadingsRequest request) {
        return this.mApiService.submitMeterReadings(request).onErrorResumeNext(this::parseError).flatMap(this::checkErrors);
    }

    @Override
    public Single<ContactDetails> updateContactDetails(String apiBrand, String appVersion, String sessionId, ContactDetails request) {
        // As with getContactDetails, only transport errors are mapped; the returned body is not
        // checked for success.
        return this.mApiService.updateContactDetails(apiBrand, appVersion, sessionId, request).onErrorResumeNext(this::parseError);
    }

    @Override
    public Single<ValidateMeterReadingsResponse> validateMeterReadings(MeterReadingsRequest request) {
        return this.mApiService.validateMeterReadings(request).onErrorResumeNext(this::parseError).flatMap(this::checkErrors);
    }

    /**
     * Check the BaseResponse models for success criteria.
     */
    private <T extends BaseResponse> SingleSource<? extends T> checkErrors(T response) {
        // A null body becomes ErrorCode.OTHER with no message, so this step emits either a
        // successful response or an ApiException.
        if (response == null) {
            return this.onError(ErrorCode.OTHER, null);
        } else if (response.isSuccess()) {
            return Single.just(response);
        }
        // Example: a decoded response with isSuccess false and an error message of text yields
        // ApiException(getErrorCodeMapped(), text), emitted as the Single's error.
        return this.onError(response.getErrorCodeMapped(), response.getErrorMessage());
    }

    /**
     * Maps socket timeouts to "time out" and all other errors to "other"
     */
    private <P> SingleSource<? extends P> parseError(Throwable throwable) {
        // The original throwable is kept as the cause in both branches, so the underlying failure
        // can still be inspected.
        if (throwable instanceof SocketTimeoutException) {
            return Single.error(new ApiException(ErrorCode.TIME_OUT, null, throwable));
        }
        // Everything else, including HTTP error statuses signalled by the call adapter, JSON
        // conversion failures and unreachable hosts, becomes OTHER.
        return Single.error(new ApiException(ErrorCode.OTHER, null, throwable));
    }

    /**
     * On error sends observable error the onError consumer.
     */
    private <S> SingleSource<? extends S> onError(ErrorCode errorCode, String errorMessage) {
        // Builds the ApiException without a cause; the generic return type lets checkErrors use it
        // for any response type.
        return Single.error(new ApiException(errorCode, errorMessage));
    }
}
