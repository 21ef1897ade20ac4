/*
 * Declares the HTTP endpoints as a Retrofit interface. Each method's annotation gives the HTTP
 * verb and a path that is resolved against the Retrofit base URL. Parameters become the request
 * body, headers or query, and each call returns an RxJava Single that emits one parsed response or
 * an error. A Single return type needs an RxJava call adapter registered on the Retrofit instance
 * that creates this interface.
 */
package com.renvolio.energy.data;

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

import io.reactivex.Single;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface ApiService {

    /**
     * Query parameter name shared by the GET and PUT contact-details calls. Interface fields are
     * implicitly public static final, so other code can use these names as constants.
     */
    String PARAM_ICE_CUSTOMER_ID = "iceCustomerId";
    /**
     * Header name that carries the token argument of getEonSeeEnergyStatsResponse.
     */
    String HEADER_AUTHENTICATION = "Authentication";
    /**
     * Header names sent by both contact-details calls. Renaming either one changes what the server
     * receives on both calls.
     */
    String HEADER_AUTHTOKEN = "authToken";
    String HEADER_USERNAME = "username";

    /**
     * No request is sent until the Single is subscribed, and each new subscription sends the
     * request again.
     */
    @POST(value = "GetAccountDetails")
    Single<GetAccountDetailsResponse> getAccountDetails(@Body GetAccountDetailsRequest requestBody);

    @POST(value = "AuthenticateByEmailAddress")
    Single<AuthenticateByEmailAddressResponse> authenticateByEmailAddress(@Body AuthenticateByEmailAddressRequest requestBody);

    @POST(value = "AuthenticateByReference")
    Single<AuthenticateByReferenceResponse> authenticateByReference(@Body AuthenticateByReferenceRequest requestBody);

    @POST(value = "GenerateEonSeeToken")
    Single<GenerateEonSeeTokenResponse> generateEonSeeToken(@Body GenerateEonSeeTokenRequest requestBody);

    @POST(value = "GetAccountHistory")
    Single<GetAccountHistoryResponse> getAccountHistory(@Body GetAccountHistoryRequest requestBody);

    @POST(value = "GetAppVersions")
    Single<GetAppVersionsResponse> getAppVersions();

    /**
     * The path RetrieveBillSummary differs from the method name. Paths are sent exactly as
     * written, so keep the string unchanged when renaming the method.
     */
    @POST(value = "RetrieveBillSummary")
    Single<GetBillSummaryResponse> getBillSummary(@Body GetBillSummaryRequest requestBody);

    /**
     * Retrofit leaves out a header or query parameter whose value is null instead of sending it
     * empty.
     */
    @GET(value = "contact-details")
    Single<ContactDetails> getContactDetails(@Header(HEADER_USERNAME) String username, @Header(HEADER_AUTHTOKEN) String authToken, @Query(value = PARAM_ICE_CUSTOMER_ID) String iceCustomerId);

    @POST(value = "GetDirectDebitDetails")
    Single<GetDirectDebitDetailsResponse> getDirectDebitDetails(@Body GetDirectDebitDetailsRequest requestBody);

    @GET
    Single<EnergyStatsResponse> getEonSeeEnergyStatsResponse(@Url String url, @Header(HEADER_AUTHENTICATION) String authorisationToken);

    @POST(value = "GetListOfBills")
    Single<GetListOfBillsResponse> getListOfBills(@Body GetListOfBillsRequest requestBody);

    @POST(value = "GetNextBestAction")
    Single<GetNextBestActionResponse> getNextBestAction(@Body GetNextBestActionRequest requestBody);

    @POST(value = "GetPaygAccountSummary")
    Single<GetPaygAccountSummaryResponse> getPaygAccountSummary(@Body GetPaygAccountSummaryRequest requestBody);

    /**
     * This is a separate endpoint from getPaygAccountSummary, with its own request and response
     * types. The transfer and debt account summaries below are split the same way.
     */
    @POST(value = "GetPaygAccountSummaryPoll")
    Single<GetPaygAccountSummaryPollResponse> getPaygAccountSummaryPoll(@Body GetPaygAccountSummaryPollRequest requestBody);

    @POST(value = "GetPaygProductAlertSettings")
    Single<GetPaygProductAlertSettingsResponse> getPaygProductAlertSettings(@Body GetPaygProductAlertSettingsRequest requestBody);

    @POST(value = "GetPaygTransferSummary")
    Single<GetPaygTransferSummaryResponse> getPaygTransferSummary(@Body GetPaygTransferSummaryRequest requestBody);

    @POST(value = "GetPaygTransferSummaryPoll")
    Single<GetPaygTransferSummaryPollResponse> getPaygTransferSummaryPoll(@Body GetPaygTransferSummaryPollRequest requestBody);

    @POST(value = "GetPaygDebtAccountSummary")
    Single<GetPaygDebtAccountSummaryResponse> getPaygDebtAccountSummary(@Body GetPaygDebtAccountSummaryRequest requestBody);

    @POST(value = "GetPaygDebtAccountSummaryPoll")
    Single<GetPaygDebtAccountSummaryPollResponse> getPaygDebtAccountSummaryPoll(@Body GetPaygDebtAccountSummaryPollRequest requestBody);

    /**
     * The path spells Querystring with a lower-case s, unlike the method name, and
     * GetPaymentPageQuerystring below does the same.
     */
    @POST(value = "GetPaygQuerystring")
    Single<GetPaygQueryStringResponse> getPaygQueryString(@Body GetPaygQueryStringRequest requestBody);

    @POST(value = "GetPaygVoucherSummaryPoll")
    Single<GetPaygVoucherSummaryPollResponse> getPaygVoucherSummaryPoll(@Body GetPaygVoucherSummaryPollRequest requestBody);

    @POST(value = "GetPaymentPageQuerystring")
    Single<GetPaymentPageQueryStringResponse> getPaymentPageQueryString(@Body GetPaymentPageQueryStringRequest requestBody);

    @POST(value = "GetPdfBill")
    Single<GetPdfBillResponse> getPdfBill(@Body GetPdfBillRequest requestBody);

    /**
     * The path is GetSsoToken, while the method is getSSoToken and the request type is
     * GetSSoTokenRequest. Match the server path, not the Java names.
     */
    @POST(value = "GetSsoToken")
    Single<GetSsoTokenResponse> getSSoToken(@Body GetSSoTokenRequest requestBody);

    /**
     * Like getAppVersions, this POST takes no argument and is sent with an empty body.
     */
    @POST(value = "GetTestPageUrls")
    Single<GetTestPageUrlsResponse> getTestPageUrls();

    @POST(value = "GetUserDetails")
    Single<GetUserDetailsResponse> getUserDetails(@Body GetUserDetailsRequest requestBody);

    @POST(value = "PaygSaveVoucherPayment")
    Single<PaygSaveVoucherPaymentResponse> paygSaveVoucherPayment(@Body PaygSaveVoucherPaymentRequest requestBody);

    @POST(value = "PaygTransferCredit")
    Single<PaygTransferCreditResponse> paygTransferCredit(@Body PaygTransferCreditRequest requestBody);

    @POST(value = "PaygUpdateAlertSettings")
    Single<PaygUpdateAlertSettingsResponse> paygUpdateAlertSettings(@Body PaygUpdateAlertSettingsRequest requestBody);

    @POST(value = "PaygVerifyVoucher")
    Single<PaygVerifyVoucherResponse> paygVerifyVoucher(@Body PaygVerifyVoucherRequest requestBody);

    @POST(value = "RetrieveEnergyTrackerGraph")
    Single<RetrieveEnergyTrackerGraphResponse> retrieveEnergyTrackerGraph(@Body RetrieveEnergyTrackerGraphRequest requestBody);

    /**
     * Adds a literal TIMEOUT header with the value 120 to every request of this call. The three
     * meter-reading calls are the only ones here that carry it.
     */
    @Headers(value = {"TIMEOUT:120"})
    @POST(value = "SubmitCustomerMeterReadings")
    Single<SubmitMeterReadingResponse> submitCustomerMeterReadings(@Body MeterReadingsRequest requestBody);

    /**
     * Uses the same request type as validateMeterReadings and the same response type as
     * submitCustomerMeterReadings.
     */
    @Headers(value = {"TIMEOUT:120"})
    @POST(value = "SubmitMeterReadings")
    Single<SubmitMeterReadingResponse> submitMeterReadings(@Body MeterReadingsRequest requestBody);

    /**
     * Same path, headers and query as getContactDetails, but sent as a PUT with the updated
     * ContactDetails as the body. The server's ContactDetails reply is returned.
     */
    @PUT(value = "contact-details")
    Single<ContactDetails> updateContactDetails(@Header(HEADER_USERNAME) String username, @Header(HEADER_AUTHTOKEN) String authToken, @Query(value = PARAM_ICE_CUSTOMER_ID) String iceCustomerId, @Body ContactDetails requestBody);

    /**
     * Takes the same MeterReadingsRequest as both submit calls, so one request object can be
     * validated first and then submitted.
     */
    @Headers(value = {"TIMEOUT:120"})
    @POST(value = "ValidateMeterReadings")
    Single<ValidateMeterReadingsResponse> validateMeterReadings(@Body MeterReadingsRequest requestBody);
}
