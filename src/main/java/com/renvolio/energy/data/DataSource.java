/*
 * Declares the data operations the app calls, method for method with ApiService: the same 35
 * names, request types and Single results, but no Retrofit annotations. Values that ApiService
 * puts into headers, query parameters or a run-time URL appear here as plain String parameters.
 * Callers therefore see no HTTP details, only one response or an error per subscription.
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

/**
 * Every method returns an RxJava Single. Failures reach the subscriber through onError instead of
 * being thrown by the method call itself.
 */
public interface DataSource {

    /**
     * Validation, plain submit and customer submit all take the same MeterReadingsRequest, and the
     * two submit methods also share SubmitMeterReadingResponse.
     */
    Single<ValidateMeterReadingsResponse> validateMeterReadings(MeterReadingsRequest request);

    Single<SubmitMeterReadingResponse> submitMeterReadings(MeterReadingsRequest request);

    Single<SubmitMeterReadingResponse> submitCustomerMeterReadings(MeterReadingsRequest request);

    Single<RetrieveEnergyTrackerGraphResponse> retrieveEnergyTrackerGraph(RetrieveEnergyTrackerGraphRequest request);

    Single<GetDirectDebitDetailsResponse> getDirectDebitDetails(GetDirectDebitDetailsRequest request);

    /**
     * Unlike most methods here, this one takes no request object. url is the full address for this
     * one call, and token is the value ApiService sends in its Authentication header.
     */
    Single<EnergyStatsResponse> getEonSeeEnergyStatsResponse(String url, String token);

    /**
     * Email address and reference authentication are separate methods with separate request and
     * response types. The caller chooses which one to run.
     */
    Single<AuthenticateByEmailAddressResponse> authenticateByEmailAddress(AuthenticateByEmailAddressRequest request);

    Single<AuthenticateByReferenceResponse> authenticateByReference(AuthenticateByReferenceRequest request);

    Single<GetAccountDetailsResponse> getAccountDetails(GetAccountDetailsRequest request);

    Single<GetAccountHistoryResponse> getAccountHistory(GetAccountHistoryRequest request);

    /**
     * Takes no argument; the matching ApiService call sends a POST with an empty body.
     */
    Single<GetAppVersionsResponse> getAppVersions();

    Single<GetBillSummaryResponse> getBillSummary(GetBillSummaryRequest request);

    Single<GetListOfBillsResponse> getListOfBills(GetListOfBillsRequest request);

    Single<GetNextBestActionResponse> getNextBestAction(GetNextBestActionRequest request);

    /**
     * The summary and poll versions are separate methods with their own request and response
     * types. Transfer and debt account summaries are split the same way, while vouchers have only
     * the poll method here.
     */
    Single<GetPaygAccountSummaryResponse> getPaygAccountSummary(GetPaygAccountSummaryRequest request);

    Single<GetPaygAccountSummaryPollResponse> getPaygAccountSummaryPoll(GetPaygAccountSummaryPollRequest request);

    Single<GetPaygProductAlertSettingsResponse> getPaygProductAlertSettings(GetPaygProductAlertSettingsRequest request);

    Single<GetPaygTransferSummaryResponse> getPaygTransferSummary(GetPaygTransferSummaryRequest request);

    Single<GetPaygTransferSummaryPollResponse> getPaygTransferSummaryPoll(GetPaygTransferSummaryPollRequest request);

    Single<GetPaygDebtAccountSummaryResponse> getPaygDebtAccountSummary(GetPaygDebtAccountSummaryRequest request);

    Single<GetPaygDebtAccountSummaryPollResponse> getPaygDebtAccountSummaryPoll(GetPaygDebtAccountSummaryPollRequest request);

    Single<GetPaygQueryStringResponse> getPaygQueryString(GetPaygQueryStringRequest request);

    Single<GetPaygVoucherSummaryPollResponse> getPaygVoucherSummaryPoll(GetPaygVoucherSummaryPollRequest request);

    Single<GetPaymentPageQueryStringResponse> getPaymentPageQueryString(GetPaymentPageQueryStringRequest request);

    Single<GetPdfBillResponse> getPdfBill(GetPdfBillRequest request);

    /**
     * Spelled getSSoToken to match ApiService, although its response type is spelled
     * GetSsoTokenResponse.
     */
    Single<GetSsoTokenResponse> getSSoToken(GetSSoTokenRequest request);

    /**
     * Takes no argument, like getAppVersions.
     */
    Single<GetTestPageUrlsResponse> getTestPageUrls();

    Single<GetUserDetailsResponse> getUserDetails(GetUserDetailsRequest request);

    /**
     * Saving a voucher payment and verifying a voucher are separate methods, each with its own
     * request and response types.
     */
    Single<PaygSaveVoucherPaymentResponse> paygSaveVoucherPayment(PaygSaveVoucherPaymentRequest request);

    Single<PaygTransferCreditResponse> paygTransferCredit(PaygTransferCreditRequest request);

    Single<PaygUpdateAlertSettingsResponse> paygUpdateAlertSettings(PaygUpdateAlertSettingsRequest request);

    Single<PaygVerifyVoucherResponse> paygVerifyVoucher(PaygVerifyVoucherRequest request);

    Single<GenerateEonSeeTokenResponse> generateEonSeeToken(GenerateEonSeeTokenRequest request);

    /**
     * Credentials are passed as separate Strings rather than in a request object, in the order
     * username, authToken, iceCustomerId, matching the ApiService headers and query. Swapping two
     * of these same-typed arguments still compiles but sends the wrong values.
     */
    Single<ContactDetails> getContactDetails(String username, String authToken, String iceCustomerId);

    /**
     * Takes the same first three arguments as getContactDetails, plus the updated details. The
     * Single emits the ContactDetails the server returns.
     */
    Single<ContactDetails> updateContactDetails(String username, String authToken, String iceCustomerId, ContactDetails contactDetails);

}
