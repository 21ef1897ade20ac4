package com.renvolio.energy.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.grppl.android.shell.CMBeon2.R;
import com.renvolio.energy.chat.data.model.ewt.EWT;
import com.renvolio.energy.chat.data.model.ewt.SingleEWT;
import com.renvolio.energy.chat.data.model.ewt.Threshold;
import com.renvolio.energy.chat.data.model.message.Data;
import com.renvolio.energy.chat.data.model.message.Messages;
import com.renvolio.energy.chat.data.model.message.MessageResponse;
import com.renvolio.energy.data.model.authenticate.AuthenticateByEmailAddressRequest;
import com.renvolio.energy.data.model.authenticate.AuthenticateByEmailAddressResponse;
import com.renvolio.energy.data.model.authenticate.AuthenticateByReferenceRequest;
import com.renvolio.energy.data.model.authenticate.AuthenticateByReferenceResponse;
import com.renvolio.energy.data.model.bill.GetListOfBillsRequest;
import com.renvolio.energy.data.model.bill.GetListOfBillsResponse;
import com.renvolio.energy.data.model.bill.GetPdfBillRequest;
import com.renvolio.energy.data.model.bill.GetPdfBillResponse;
import com.renvolio.energy.data.model.common.BaseResponse;
import com.renvolio.energy.data.model.common.ErrorCode;
import com.renvolio.energy.data.model.contactdetails.ContactDetails;
import com.renvolio.energy.data.model.transfer.PaygTransferCreditRequest;
import com.renvolio.energy.data.model.transfer.PaygTransferCreditResponse;
import com.renvolio.energy.data.model.userdetails.GetUserDetailsRequest;
import com.renvolio.energy.data.model.userdetails.GetUserDetailsResponse;
import com.renvolio.energy.data.model.voucher.PaygSaveVoucherPaymentRequest;
import com.renvolio.energy.data.model.voucher.PaygSaveVoucherPaymentResponse;
import com.renvolio.energy.data.model.voucher.PaygVerifyVoucher;
import com.renvolio.energy.data.model.voucher.PaygVerifyVoucherRequest;
import com.renvolio.energy.data.model.voucher.VerifyVoucherError;

import java.io.IOException;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.cometd.client.BayeuxClient;
import org.cometd.client.transport.LongPollingTransport;
import org.eclipse.jetty.client.HttpClient;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The app's requests, as its models serialise them, against the backend stand-in (stubs/backend), sent from
 * inside the Robolectric sandbox to the addresses in res/values/services.xml.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BackendStandInTest {

    private static final MediaType JSON = MediaType.get("application/json");
    private final OkHttpClient http = new OkHttpClient();
    private final Gson gson = new Gson();
    private String api;
    private String genesys;

    @Before
    public void resetTheStandIn() throws IOException {
        api = RuntimeEnvironment.getApplication().getString(R.string.api_url);
        genesys = RuntimeEnvironment.getApplication().getString(R.string.genesys_url);
        backend.Backend.console("/console/reset", "");
    }

    private String post(String url, String body) throws IOException {
        return send(new Request.Builder().url(url).post(RequestBody.create(JSON, body)));
    }

    private String send(Request.Builder request) throws IOException {
        try (Response response = http.newCall(request.build()).execute()) {
            return response.code() + " " + response.body().string();
        }
    }

    private <T> T call(String name, Object request, Class<T> type) throws IOException {
        return gson.fromJson(post(api + name, gson.toJson(request)).substring(4), type);
    }

    private String logIn(String user) throws IOException {
        return call("AuthenticateByReference", new AuthenticateByReferenceRequest(user, "Renvolio1", "device-1"), AuthenticateByReferenceResponse.class).getAuthenticationToken();
    }

    @Test
    public void logInChecksThePasswordAndEveryCallCarriesTheToken() throws IOException {
        AuthenticateByReferenceResponse refused = call("AuthenticateByReference", new AuthenticateByReferenceRequest("sarah.credit", "Wrong-one", "device-1"), AuthenticateByReferenceResponse.class);
        assertFalse(refused.isSuccess());
        assertEquals(ErrorCode.AUTHENTICATION_FAILURE, refused.getErrorCodeMapped());
        assertNull(refused.getAuthenticationToken());
        assertEquals(ErrorCode.CSS_ACCOUNT_LOCKED, call("AuthenticateByReference", new AuthenticateByReferenceRequest("carl.locked", "Renvolio1", "device-1"), BaseResponse.class).getErrorCodeMapped());

        AuthenticateByReferenceResponse accepted = call("AuthenticateByReference", new AuthenticateByReferenceRequest("sarah.credit", "Renvolio1", "device-1"), AuthenticateByReferenceResponse.class);
        assertTrue(accepted.isSuccess());
        assertNull(accepted.getUserAccounts());
        GetUserDetailsResponse details = call("GetUserDetails", new GetUserDetailsRequest(accepted.getUsername(), accepted.getAuthenticationToken()), GetUserDetailsResponse.class);
        assertTrue(details.isSuccess());
        assertEquals("850000000001", details.getBillingAccounts().get(0).getAccountReference());
        assertEquals(2, details.getBillingAccounts().get(0).getSites().get(0).getMeteredProducts().size());

        GetUserDetailsResponse stranger = call("GetUserDetails", new GetUserDetailsRequest("sarah.credit", "not-a-token"), GetUserDetailsResponse.class);
        assertEquals(ErrorCode.CSS_AUTHENTICATION_FAILURE_EXCEPTION, stranger.getErrorCodeMapped());
        assertTrue(send(new Request.Builder().url(api + "contact-details?iceCustomerId=100001").header("username", "sarah.credit").header("authToken", "not-a-token")).startsWith("401"));
    }

    @Test
    public void anEmailWithSeveralUserNamesListsThemBeforeTheLogIn() throws IOException {
        AuthenticateByReferenceResponse listed = call("AuthenticateByReference", new AuthenticateByReferenceRequest("alex@example.com", "Renvolio1", "device-1"), AuthenticateByReferenceResponse.class);
        assertNull(listed.getAuthenticationToken());
        assertEquals(2, listed.getUserAccounts().getUsernames().size());
        assertEquals("850000000009", listed.getUserAccounts().getUsernames().get(1).getFireAccounts().get(0).getFireAccountId());

        AuthenticateByEmailAddressResponse chosen = call("AuthenticateByEmailAddress", new AuthenticateByEmailAddressRequest("alex@example.com", "alex.flat", "Renvolio1", "device-1"), AuthenticateByEmailAddressResponse.class);
        assertEquals("alex.flat", chosen.getUsername());
        assertNotNull(chosen.getAuthenticationToken());
    }

    @Test
    public void billsComeAsPdfsAndContactDetailsAreStored() throws IOException {
        String token = logIn("sarah.credit");
        GetListOfBillsResponse bills = call("GetListOfBills", new GetListOfBillsRequest("sarah.credit", token).setAccountReference("850000000001"), GetListOfBillsResponse.class);
        String billDate = bills.getBills().get(0).getBillDate();
        GetPdfBillResponse pdf = call("GetPdfBill", new GetPdfBillRequest("sarah.credit", token).setAccountReference("850000000001").setBillDate(billDate), GetPdfBillResponse.class);
        assertTrue(new String(Base64.getDecoder().decode(pdf.getBill().getPdf()), StandardCharsets.ISO_8859_1).startsWith("%PDF-"));

        String contact = api + "contact-details?iceCustomerId=100001";
        ContactDetails changed = new ContactDetails("sarah@example.com", null, "01632960001", "07700900999");
        send(new Request.Builder().url(contact).header("username", "sarah.credit").header("authToken", token).put(RequestBody.create(JSON, gson.toJson(changed))));
        String read = send(new Request.Builder().url(contact).header("username", "sarah.credit").header("authToken", token));
        assertEquals(changed, gson.fromJson(read.substring(4), ContactDetails.class));
        assertTrue(send(new Request.Builder().url(contact).header("username", "sarah.credit").header("authToken", token)
                .put(RequestBody.create(JSON, gson.toJson(new ContactDetails("not an address", null, null, null))))).startsWith("400"));
    }

    @Test
    public void vouchersAreSpentOnceAndTransfersKeepToTheLimits() throws IOException {
        String token = logIn("priya.smart");
        // Gas holds £3.20, below the £5 a source must hold; electricity can give all but £2.
        assertFalse(call("PaygTransferCredit", new PaygTransferCreditRequest("priya.smart", token).setAccountReference("850000000003")
                .setSourceBaseId(13002).setDestinationBaseId(13001).setAmount(1), PaygTransferCreditResponse.class).isSuccess());
        PaygTransferCreditRequest move = new PaygTransferCreditRequest("priya.smart", token).setAccountReference("850000000003").setSourceBaseId(13001).setDestinationBaseId(13002);
        assertTrue(call("PaygTransferCredit", move.setAmount(10), PaygTransferCreditResponse.class).isSuccess());
        assertFalse(call("PaygTransferCredit", move.setAmount(20), PaygTransferCreditResponse.class).isSuccess());
        JsonObject verified = call("PaygVerifyVoucher", new PaygVerifyVoucherRequest("priya.smart", token).setAccountReference("850000000003")
                .setElectricityBaseId(13001).setGasBaseId(13002).setVoucherCode("11112222333344445555").setIceCustomerId("100003"), JsonObject.class);
        PaygVerifyVoucher voucher = gson.fromJson(verified.get("VerifyVoucher"), PaygVerifyVoucher.class);
        double electricity = voucher.getRecommendedSplitElec();
        PaygSaveVoucherPaymentRequest spend = new PaygSaveVoucherPaymentRequest("priya.smart", token).setAccountReference("850000000003").setElectricityBaseId(13001)
                .setGasBaseId(13002).setVoucherCode("11112222333344445555").setElectricityAmount(electricity).setGasAmount(voucher.getVoucherAmount() - electricity);
        assertTrue(call("PaygSaveVoucherPayment", spend, PaygSaveVoucherPaymentResponse.class).isSuccess());
        assertFalse(call("PaygSaveVoucherPayment", spend, PaygSaveVoucherPaymentResponse.class).isSuccess());
        JsonObject again = call("PaygVerifyVoucher", new PaygVerifyVoucherRequest("priya.smart", token).setAccountReference("850000000003")
                .setElectricityBaseId(13001).setGasBaseId(13002).setVoucherCode("11112222333344445555"), JsonObject.class);
        assertTrue(gson.fromJson(again.get("VerifyVoucherError"), VerifyVoucherError.class).getErrorMessage().contains(VerifyVoucherError.ERROR_USED));
    }

    @Test
    public void waitTimesComeFromTheThresholdsAndTheQueue() throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(api + "GetEWTThreshold").openConnection();
        connection.setRequestMethod("POST");
        Threshold threshold = gson.fromJson(new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8), Threshold.class);
        EWT general = null;
        for (EWT ewt : threshold.getEWT()) {
            general = "C_RES_General_Endpoint".equals(ewt.getKey()) ? ewt : general;
        }
        assertEquals(7, threshold.getOpeningHours().getResidential().size());
        String waitUrl = api + "genesys/2/ewt/ewt3?vq=" + general.getEndpoint();
        backend.Backend.console("/agent/wait?vq=" + general.getEndpoint() + "&seconds=720", "");
        SingleEWT wait = gson.fromJson(new String(new URL(waitUrl).openStream().readAllBytes(), StandardCharsets.UTF_8), SingleEWT.class);
        assertEquals(720.0, wait.getEwt(), 0);
        assertEquals(wait.getEwt(), gson.fromJson(send(new Request.Builder().url(genesys + "/2/ewt/ewt3?vq=" + general.getEndpoint())).substring(4), SingleEWT.class).getEwt());
    }

    @Test
    public void chatRelaysTheAgentAndResumesBySecureKeyAndCookie() throws Exception {
        String cometd = genesys + RuntimeEnvironment.getApplication().getString(R.string.cometd_path);
        HttpClient transport = new HttpClient();
        transport.start();
        BlockingQueue<Data> received = new LinkedBlockingQueue<>();
        Map<String, Object> request = new HashMap<>();
        request.put("operation", "requestChat");
        request.put("firstName", "Sarah");
        request.put("nickname", "Sarah");
        request.put("userData", new HashMap<>());
        BayeuxClient client = chatClient(cometd, transport, received, request, null);
        Data joined = received.poll(5, TimeUnit.SECONDS);
        assertEquals("ParticipantJoined", joined.getMessages().get(0).getType());

        backend.Backend.console("/agent/join?chat=1&nickname=Sam", "");
        backend.Backend.console("/agent/say?chat=1&text=Hello", "");
        assertEquals("Agent", received.poll(5, TimeUnit.SECONDS).getMessages().get(0).getFrom().getType());
        Messages said = received.poll(5, TimeUnit.SECONDS).getMessages().get(0);
        assertEquals("Hello", said.getText());

        HttpCookie srv = client.getCookie("SRV");
        String limits = send(new Request.Builder().url(genesys + RuntimeEnvironment.getApplication().getString(R.string.api_path)).header("Cookie", "SRV=" + srv.getValue())
                .post(RequestBody.create(MediaType.get("application/x-www-form-urlencoded"), "operation=fileGetLimits&secureKey=" + joined.getSecureKey())));
        assertEquals(5, gson.fromJson(limits.substring(4), Data.class).getMessages().get(0).getUserData().getUploadMaxFiles());
        client.disconnect(5000);

        // A new client resumes the chat by its secure key only with the chat's SRV cookie.
        Map<String, Object> resume = new HashMap<>();
        resume.put("operation", "requestNotifications");
        resume.put("secureKey", joined.getSecureKey());
        BayeuxClient resumed = chatClient(cometd, transport, received, resume, srv);
        assertEquals(said, received.poll(5, TimeUnit.SECONDS).getMessages().get(said.getIndex() - 1));
        BayeuxClient stranger = chatClient(cometd, transport, received, resume, null);
        assertEquals("RestoreFailed", received.poll(5, TimeUnit.SECONDS).getErrors().get(0).getCode());
        for (BayeuxClient c : new BayeuxClient[] {resumed, stranger}) {
            c.disconnect(5000);
        }
        transport.stop();
    }

    private BayeuxClient chatClient(String url, HttpClient transport, BlockingQueue<Data> received, Map<String, Object> request, HttpCookie srv) {
        String channel = RuntimeEnvironment.getApplication().getString(R.string.cometd_chat_channel);
        BayeuxClient client = new BayeuxClient(url, new LongPollingTransport(new HashMap<>(), transport));
        if (srv != null) {
            client.putCookie(srv);
        }
        client.handshake();
        assertTrue(client.waitFor(5000, BayeuxClient.State.CONNECTED));
        client.getChannel(channel).subscribe((c, message) -> received.add(gson.fromJson(message.getJSON(), MessageResponse.class).getData()));
        client.getChannel(channel).publish(request);
        return client;
    }
}
