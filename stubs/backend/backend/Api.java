/*
 * Backend stand-in (not part of the app): the customer API under api_url (every call of the app's
 * data/ApiService), GetEWTThreshold, the energy-stats GET, the energy-tracker graph images and the console
 * (/console/reset, /console/data) through which a test or a person changes the data.
 */
package backend;

import static backend.Store.arr;
import static backend.Store.money;
import static backend.Store.num;
import static backend.Store.obj;
import static backend.Store.str;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.List;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

final class Api extends HttpServlet {

    private static final String[] FUELS = {"", "Electricity", "Gas", "Dual fuel"};
    private final Store store;
    private final SecureRandom random = new SecureRandom();
    private final byte[] jwtKey = new byte[32];

    Api(Store store) {
        this.store = store;
        random.nextBytes(jwtKey);
    }

    @Override
    protected void service(HttpServletRequest req, HttpServletResponse resp) throws IOException {
        String path = req.getServletPath() + (req.getPathInfo() == null ? "" : req.getPathInfo());
        String text = new String(req.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        JsonObject body = text.isBlank() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
        synchronized (store) {
            if (path.startsWith("/graphs/")) {
                graph(path.substring(8).replace(".png", ""), resp);
            } else if (path.equals("/eonsee/energystats")) {
                energyStats(req.getHeader("Authentication"), resp);
            } else if (path.equals("/api/contact-details")) {
                contactDetails(req, body, resp);
            } else if (path.equals("/console/reset")) {
                store.reset();
                send(resp, 200, new JsonObject());
            } else if (path.equals("/console/data")) {
                if (req.getMethod().equals("POST")) {
                    store.merge(store.data, body);
                }
                send(resp, 200, store.data);
            } else if (path.startsWith("/api/") && req.getMethod().equals("POST")) {
                send(resp, 200, call(path.substring(5), body, req));
            } else {
                send(resp, 404, fail("other", "No such call: " + path));
            }
        }
    }

    private static void send(HttpServletResponse resp, int status, JsonElement json) throws IOException {
        resp.setStatus(status);
        resp.setContentType("application/json;charset=utf-8");
        resp.getOutputStream().write(Store.wire(json).toString().getBytes(StandardCharsets.UTF_8));
    }

    static JsonObject ok() {
        JsonObject o = new JsonObject();
        o.addProperty("Success", true);
        return o;
    }

    static JsonObject fail(String code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("Success", false);
        o.addProperty("ErrorCode", code);
        o.addProperty("ErrorMessage", message);
        return o;
    }

    private JsonObject call(String name, JsonObject body, HttpServletRequest req) {
        switch (name) {
            case "AuthenticateByReference":
                return authenticate(str(body, "reference"), null, str(body, "password"));
            case "AuthenticateByEmailAddress":
                return authenticate(str(body, "username"), str(body, "emailAddress"), str(body, "password"));
            case "GetAppVersions":
                return store.data.getAsJsonObject("appVersions");
            case "GetEWTThreshold": {
                JsonObject o = ok();
                store.merge(o, store.data.getAsJsonObject("chat").getAsJsonObject("threshold"));
                return o;
            }
            case "GetTestPageUrls":
                return testPageUrls(req);
            default:
        }
        JsonObject user = store.user(str(body, "username"));
        String tokenUser = store.tokens.get(str(body, "authToken"));
        if (user == null || !str(user, "UserName").equals(tokenUser)) {
            return fail("CssAuthenticationFailureException", "Your session has ended. Please log in again.");
        }
        switch (name) {
            case "GetUserDetails":
                return userDetails(user);
            case "GetNextBestAction": {
                JsonObject account = store.account(arr(user, "Accounts").size() > 0 ? arr(user, "Accounts").get(0).getAsString() : null);
                JsonObject o = ok();
                store.merge(o, account != null && obj(account, "nextBestAction") != null ? obj(account, "nextBestAction") : new JsonObject());
                return o;
            }
            default:
        }
        String reference = body.has("billingAccountId") ? str(body, "billingAccountId") : str(body, "accountReference");
        JsonObject account = arr(user, "Accounts").contains(new com.google.gson.JsonPrimitive(reference)) ? store.account(reference) : null;
        if (name.endsWith("MeterReadings")) {
            return readings(name, user, body);
        }
        if (account == null) {
            return fail("CssParameterException", "Unknown account " + reference);
        }
        if (name.contains("Payg") && obj(account, "payg") == null) {
            return fail("CssResSmartPaygAccount", "This account is not a Smart Pay As You Go account");
        }
        switch (name) {
            case "GetAccountDetails":
                return accountDetails(user, account, body);
            case "GetDirectDebitDetails": {
                JsonObject o = ok();
                if (obj(account, "directDebit") != null) {
                    o.add("DirectDebitDetails", obj(account, "directDebit"));
                }
                return o;
            }
            case "GetListOfBills": {
                JsonArray bills = new JsonArray();
                for (JsonElement b : arr(account, "bills")) {
                    JsonObject bill = b.getAsJsonObject().deepCopy();
                    bill.remove("Items");
                    bills.add(bill);
                }
                JsonObject o = ok();
                o.add("Bills", bills);
                return o;
            }
            case "GetAccountHistory": {
                JsonObject o = ok();
                o.add("AccountHistoryItems", arr(account, "history"));
                o.addProperty("currentbalance", str(obj(account, "details"), "AccountBalance"));
                return o;
            }
            case "RetrieveBillSummary":
                return billSummary(account);
            case "GetPdfBill":
                return pdfBill(reference, account, str(body, "billDate"));
            case "GetPaymentPageQuerystring":
            case "GetPaygQuerystring":
                return queryString(user, reference, body);
            case "GenerateEonSeeToken":
                return eonSeeToken(reference, account, str(body, "premiseId"));
            case "RetrieveEnergyTrackerGraph":
                return trackerGraph(req, reference, account, (int) num(body, "width"), (int) num(body, "height"));
            case "GetSsoToken": {
                if (str(body, "activityId").isEmpty()) {
                    return fail("CssParameterException", "No activity");
                }
                JsonObject o = ok();
                o.addProperty("AccessToken", token());
                return o;
            }
            default:
                return payg(name, user, account, body);
        }
    }

    private String token() {
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) {
            s.append(String.format("%02x", x));
        }
        return s.toString();
    }

    // Log-in: by user name or e-mail address; an address with several user names lists them first.
    private JsonObject authenticate(String name, String email, String password) {
        JsonObject user = store.user(name);
        if (email != null && user != null && !str(user, "Email").equalsIgnoreCase(email)) {
            user = null;
        }
        if (user == null && email == null) {
            List<JsonObject> users = store.usersByEmail(name);
            if (users.size() == 1) {
                user = users.get(0);
            } else if (users.size() > 1) {
                JsonArray names = new JsonArray();
                for (JsonObject u : users) {
                    if (str(u, "Password").equals(password)) {
                        names.add(username(u));
                    }
                }
                if (names.size() == 0) {
                    return fail("CssAuthenticationFailure", "Your e-mail address or password is not right");
                }
                JsonObject o = ok();
                o.addProperty("PasswordOk", true);
                o.add("UserAccounts", new JsonObject());
                o.getAsJsonObject("UserAccounts").add("Usernames", names);
                return o;
            }
        }
        if (user == null) {
            return fail("CssAuthenticationFailure", "Your user name or password is not right");
        }
        String key = str(user, "UserName");
        String state = str(user, "State");
        if (state.equals("cancelled")) {
            return fail("CssUserNameCancelled", "This user name has been cancelled");
        }
        if (state.equals("locked")) {
            return fail("CssAccountLocked", "Your account is locked");
        }
        if (!str(user, "Password").equals(password)) {
            int failed = store.failures.merge(key, 1, Integer::sum);
            if (failed >= 5) {
                user.addProperty("State", "locked");
                return fail("CssAccountLocked", "Your account is locked after too many attempts");
            }
            return fail("CssAuthenticationFailure", "Your user name or password is not right");
        }
        if (state.equals("notActivated")) {
            return fail("CssUserNotActivated", "Please activate your account first");
        }
        store.failures.remove(key);
        String token = token();
        store.tokens.put(token, key);
        JsonObject o = ok();
        o.addProperty("AuthenticationToken", token);
        o.addProperty("UserName", key);
        o.addProperty("PasswordOk", true);
        o.addProperty("FirstTimeLogin", !user.has("LoggedIn"));
        boolean migrated = false;
        for (JsonElement ref : arr(user, "Accounts")) {
            migrated |= num(obj(store.account(ref.getAsString()), "billing"), "MigrationState") == 3;
        }
        o.addProperty("IsMigrated", migrated);
        user.addProperty("LoggedIn", true);
        return o;
    }

    private JsonObject username(JsonObject user) {
        JsonObject u = new JsonObject();
        u.addProperty("UserName", str(user, "UserName"));
        u.addProperty("EmailAddress", str(user, "Email"));
        u.addProperty("RequiresActivation", str(user, "State").equals("notActivated") ? "Y" : "N");
        JsonArray fire = new JsonArray();
        for (JsonElement ref : arr(user, "Accounts")) {
            JsonObject billing = obj(store.account(ref.getAsString()), "billing");
            JsonObject f = new JsonObject();
            f.addProperty("FireAccountId", ref.getAsString());
            f.addProperty("MigrationState", String.valueOf((int) num(billing, "MigrationState")));
            JsonArray energy = new JsonArray();
            for (JsonElement site : arr(billing, "Sites")) {
                JsonObject address = obj(site.getAsJsonObject(), "Address");
                for (JsonElement p : arr(site.getAsJsonObject(), "MeteredProducts")) {
                    JsonObject product = p.getAsJsonObject();
                    JsonObject e = new JsonObject();
                    e.addProperty("SiteAddressLine1", (str(address, "BuildingNumber") + " " + str(address, "BuildingName") + " " + str(address, "AddressLine1")).trim().replaceAll(" +", " "));
                    e.addProperty("PostCode", str(address, "Postcode"));
                    e.addProperty("FuelType", num(product, "ProductTypeCode") == 1 ? "E" : "G");
                    e.addProperty("ProductStatus", str(product, "Status").equals("Live") ? "LI" : str(product, "Status").equals("Registration") ? "Reg" : str(product, "Status").equals("Cancelled") ? "CA" : "Ended");
                    energy.add(e);
                }
            }
            f.add("EnergyAccounts", energy);
            fire.add(f);
        }
        u.add("FireAccounts", fire);
        return u;
    }

    private JsonObject userDetails(JsonObject user) {
        JsonArray accounts = new JsonArray();
        for (JsonElement ref : arr(user, "Accounts")) {
            JsonObject account = store.account(ref.getAsString());
            JsonObject billing = obj(account, "billing").deepCopy();
            billing.addProperty("CurrentBalance", str(obj(account, "details"), "AccountBalance"));
            accounts.add(billing);
        }
        JsonObject o = ok();
        o.add("BillingAccounts", accounts);
        o.addProperty("CustomerId", str(user, "CustomerId"));
        o.addProperty("Email", str(user, "Email"));
        o.addProperty("Username", str(user, "UserName"));
        o.addProperty("IsCustomerMigratedToWorldPay", false);
        o.addProperty("HasMultipleBillingAccounts", accounts.size() > 1);
        o.addProperty("HasUnregisteredAccounts", false);
        o.addProperty("MoreAccountsToMigrate", false);
        return o;
    }

    private JsonObject accountDetails(JsonObject user, JsonObject account, JsonObject body) {
        if (body.has("iceCustomerId") && !str(body, "iceCustomerId").equals(str(user, "CustomerId"))) {
            return fail("CssParameterException", "Unknown customer");
        }
        if (body.has("premiseId") && !sitesOf(account).toString().contains("\"PremiseId\":\"" + str(body, "premiseId") + "\"")) {
            return fail("CssParameterException", "Unknown premise");
        }
        JsonObject o = ok();
        o.add("AccountDetails", obj(account, "details"));
        return o;
    }

    private static JsonArray sitesOf(JsonObject account) {
        return arr(obj(account, "billing"), "Sites");
    }

    private JsonObject billSummary(JsonObject account) {
        JsonArray bills = arr(account, "bills");
        if (bills.size() == 0) {
            return fail("CssNoBills", "There is no bill yet");
        }
        JsonObject bill = bills.get(0).getAsJsonObject();
        JsonObject o = ok();
        JsonObject balance = new JsonObject();
        balance.addProperty("Name", "Balance");
        balance.addProperty("Value", str(obj(account, "details"), "AccountBalance"));
        o.add("Balance", balance);
        o.addProperty("StatementDate", str(bill, "BillDate"));
        o.add("Items", arr(bill, "Items"));
        return o;
    }

    // The app asks for a bill by the date it was given, formatted yyyyMMdd (week year), or as received.
    private JsonObject pdfBill(String reference, JsonObject account, String billDate) {
        for (JsonElement b : arr(account, "bills")) {
            JsonObject bill = b.getAsJsonObject();
            java.time.LocalDate day = java.time.Instant.ofEpochMilli(Store.millis(str(bill, "BillDate"))).atZone(java.time.ZoneOffset.UTC).toLocalDate();
            String ymd = day.format(java.time.format.DateTimeFormatter.BASIC_ISO_DATE);
            boolean weekYear = billDate.length() == 8 && billDate.substring(4).equals(ymd.substring(4))
                    && Math.abs(Integer.parseInt(billDate.substring(0, 4)) - day.getYear()) <= 1;
            if (billDate.equals(ymd) || weekYear || billDate.equals(Store.jsonDate(Store.millis(str(bill, "BillDate"))))) {
                JsonObject pdf = new JsonObject();
                pdf.addProperty("BillDate", str(bill, "BillDate"));
                pdf.addProperty("Pdf", Base64.getEncoder().encodeToString(pdf(reference, day, str(bill, "Amount"), arr(bill, "Items"))));
                JsonObject o = ok();
                o.add("Bill", pdf);
                return o;
            }
        }
        return fail("CssNoBills", "No bill for " + billDate);
    }

    /** A one-page PDF of the bill. */
    static byte[] pdf(String reference, java.time.LocalDate date, String amount, JsonArray items) {
        StringBuilder text = new StringBuilder("BT /F1 18 Tf 60 780 Td (Renvolio Energy bill) Tj /F1 12 Tf 0 -30 Td (Account " + reference + ") Tj 0 -18 Td (Bill date " + date + ") Tj");
        for (JsonElement i : items) {
            text.append(" 0 -18 Td (").append(str(i.getAsJsonObject(), "Name")).append(": GBP ").append(str(i.getAsJsonObject(), "Value")).append(") Tj");
        }
        text.append(" 0 -24 Td (Total: GBP ").append(amount).append(") Tj ET");
        String[] objects = {
            "<< /Type /Catalog /Pages 2 0 R >>",
            "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
            "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
            "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream",
            "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 6\n0000000000 65535 f \n");
        for (int i = 0; i < objects.length; i++) {
            xref.append(String.format("%010d 00000 n \n", pdf.length()));
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int start = pdf.length();
        pdf.append(xref).append("trailer\n<< /Size 6 /Root 1 0 R >>\nstartxref\n").append(start).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    private JsonObject queryString(JsonObject user, String reference, JsonObject body) {
        double amount = num(body, "PaymentAmount");
        boolean preset = !str(body, "PaymentAmount").isEmpty(); // none preset: the payer enters it on the page
        if (preset && !(amount > 0)) {
            return fail("CssParameterException", "Enter an amount to pay");
        }
        StringBuilder q = new StringBuilder("accountReference=" + reference + "&customerId=" + str(user, "CustomerId"));
        if (preset) {
            q.append("&amount=").append(money(amount));
        }
        if (!str(body, "emailAddress").isEmpty()) {
            q.append("&email=").append(URLEncoder.encode(str(body, "emailAddress"), StandardCharsets.UTF_8));
        }
        JsonObject o = ok();
        o.addProperty("Querystring", q.append("&token=").append(token()).toString());
        return o;
    }

    private JsonObject testPageUrls(HttpServletRequest req) {
        JsonObject urls = new JsonObject();
        for (String page : new String[] {"Activation", "ForgottenPassword", "HelpMeLogin", "Register", "DebtPaymentByCard", "DebtPaymentByCardWp",
                "EditContactDetails", "EditServicingConsent", "MobileAppPayment", "MobileAppPaymentWp", "SingleSignOn", "TopUpByCard", "TopUpByCardWp", "TransactionHistory"}) {
            urls.addProperty("Test" + page + "Url", "https://example.com/test/" + page);
        }
        urls.addProperty("TestEnergyStatsUrl", "http://" + req.getHeader("Host") + "/eonsee/energystats");
        JsonObject o = ok();
        o.add("WebUrls", urls);
        return o;
    }

    // Energy stats: a signed token names the account; the GET reads that account's stats.
    private JsonObject eonSeeToken(String reference, JsonObject account, String premiseId) {
        if (!sitesOf(account).toString().contains("\"PremiseId\":\"" + premiseId + "\"")) {
            return fail("CssParameterException", "Unknown premise");
        }
        Base64.Encoder b64 = Base64.getUrlEncoder().withoutPadding();
        String claims = "{\"sub\":\"" + reference + "\",\"premise\":\"" + premiseId + "\",\"exp\":" + (System.currentTimeMillis() / 1000 + 3600) + "}";
        String unsigned = b64.encodeToString("{\"alg\":\"HS256\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8)) + "." + b64.encodeToString(claims.getBytes(StandardCharsets.UTF_8));
        JsonObject o = ok();
        o.addProperty("JwtToken", unsigned + "." + sign(unsigned));
        return o;
    }

    private String sign(String unsigned) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(jwtKey, "HmacSHA256"));
            return Base64.getUrlEncoder().withoutPadding().encodeToString(mac.doFinal(unsigned.getBytes(StandardCharsets.UTF_8)));
        } catch (java.security.GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private void energyStats(String jwt, HttpServletResponse resp) throws IOException {
        String[] parts = jwt == null ? new String[0] : jwt.replaceFirst("^Bearer ", "").split("\\.");
        JsonObject claims = parts.length == 3 && sign(parts[0] + "." + parts[1]).equals(parts[2])
                ? JsonParser.parseString(new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8)).getAsJsonObject() : null;
        if (claims == null || num(claims, "exp") < System.currentTimeMillis() / 1000) {
            send(resp, 401, fail("CssAuthenticationFailureException", "Invalid token"));
            return;
        }
        JsonObject stats = obj(store.account(str(claims, "sub")), "energyStats");
        if (stats == null) {
            send(resp, 404, fail("other", "No energy stats for this account"));
            return;
        }
        JsonArray months = arr(stats, "months");
        JsonArray consumption = new JsonArray();
        java.time.YearMonth month = java.time.YearMonth.now(java.time.ZoneOffset.UTC);
        for (int i = months.size() - 1; i >= 0; i--) {
            month = month.minusMonths(1);
            JsonObject m = new JsonObject();
            m.addProperty("month", month.toString());
            m.addProperty("yourEnergyUsage", months.get(i).getAsInt());
            m.addProperty("yourEnergyUsageActual", months.get(i).getAsInt());
            consumption.add(m);
        }
        JsonObject data = new JsonObject();
        data.addProperty("similarHouseConsumption", (int) num(stats, "similarHouseConsumption"));
        // the change of the latest month's use against the month before, in per cent
        double before = months.size() > 1 ? months.get(months.size() - 2).getAsDouble() : 0;
        data.addProperty("energyConsumptionPercentage", before > 0 ? Math.round(100 * (months.get(months.size() - 1).getAsDouble() - before) / before) : 0);
        data.add("energyConsumption", consumption);
        JsonObject questionnaire = new JsonObject();
        questionnaire.addProperty("questionnaireCompletionPercentage", (int) num(stats, "questionnaireCompletionPercentage"));
        JsonObject o = new JsonObject();
        o.add("energyData", data);
        o.add("questionnaire", questionnaire);
        send(resp, 200, o);
    }

    // Energy tracker: this year's use against last year's, per fuel, as savings and bar charts.
    private JsonObject trackerGraph(HttpServletRequest req, String reference, JsonObject account, int width, int height) {
        JsonObject tracker = obj(account, "tracker");
        JsonArray graphs = new JsonArray();
        JsonObject summary = new JsonObject();
        // savings are the change of this year's use against last year's, in per cent (a rise is negative)
        double kwh = 0;
        double lastYearKwh = 0;
        for (String fuel : tracker == null ? new String[0] : tracker.keySet().toArray(new String[0])) {
            double lastYear = 0;
            double thisYear = 0;
            JsonObject use = obj(tracker, fuel);
            for (int i = 0; i < 12; i++) {
                lastYear += arr(use, "lastYear").get(i).getAsDouble();
                thisYear += arr(use, "thisYear").get(i).getAsDouble();
            }
            double saved = lastYear - thisYear;
            kwh += saved;
            lastYearKwh += lastYear;
            summary.addProperty(fuel.equals("1") ? "ElectricitySaving" : "GasSaving", money(100 * saved / lastYear));
            graphs.add(graph(req, reference, fuel, width, height));
        }
        if (tracker != null && tracker.size() == 2) {
            graphs.add(graph(req, reference, "3", width, height));
        }
        if (tracker != null) {
            summary.addProperty("OverallSaving", money(100 * kwh / lastYearKwh));
            summary.addProperty("KwhSaved", String.valueOf(Math.round(kwh)));
            summary.addProperty("LightBulbEquivalentValue", String.valueOf(Math.round(kwh / 0.01)));
            summary.addProperty("LightBulbEquivalentUnits", "hours of a 10 W LED bulb");
        }
        JsonObject o = ok();
        o.add("Graphs", graphs);
        o.add("Summary", summary);
        return o;
    }

    private JsonObject graph(HttpServletRequest req, String reference, String fuel, int width, int height) {
        String id = "g" + (store.graphs.size() + 1);
        JsonObject g = new JsonObject();
        g.addProperty("account", reference);
        g.addProperty("fuel", fuel);
        g.addProperty("width", Math.max(60, Math.min(width <= 0 ? 600 : width, 2000)));
        g.addProperty("height", Math.max(40, Math.min(height <= 0 ? 300 : height, 2000)));
        store.graphs.put(id, g);
        JsonObject graph = new JsonObject();
        graph.addProperty("Url", "http://" + req.getHeader("Host") + "/graphs/" + id + ".png");
        graph.addProperty("FuelType", Integer.parseInt(fuel));
        return graph;
    }

    private void graph(String id, HttpServletResponse resp) throws IOException {
        JsonObject g = store.graphs.get(id);
        if (g == null) {
            send(resp, 404, fail("other", "No such graph"));
            return;
        }
        JsonObject tracker = obj(store.account(str(g, "account")), "tracker");
        int w = (int) num(g, "width");
        int h = (int) num(g, "height");
        double[] now = new double[12];
        double[] before = new double[12];
        for (String fuel : tracker.keySet()) {
            if (str(g, "fuel").equals("3") || str(g, "fuel").equals(fuel)) {
                for (int i = 0; i < 12; i++) {
                    now[i] += arr(obj(tracker, fuel), "thisYear").get(i).getAsDouble();
                    before[i] += arr(obj(tracker, fuel), "lastYear").get(i).getAsDouble();
                }
            }
        }
        double max = 1;
        for (int i = 0; i < 12; i++) {
            max = Math.max(max, Math.max(now[i], before[i]));
        }
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D paint = image.createGraphics();
        paint.setColor(Color.WHITE);
        paint.fillRect(0, 0, w, h);
        int slot = w / 12;
        for (int i = 0; i < 12; i++) {
            paint.setColor(Color.LIGHT_GRAY);
            int hb = (int) (before[i] / max * (h - 4));
            paint.fillRect(i * slot + 1, h - hb, Math.max(1, slot / 2 - 1), hb);
            paint.setColor(str(g, "fuel").equals("2") ? new Color(0x1f6fb2) : new Color(0xe2a400));
            int hn = (int) (now[i] / max * (h - 4));
            paint.fillRect(i * slot + slot / 2, h - hn, Math.max(1, slot / 2 - 1), hn);
        }
        paint.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        resp.setContentType("image/png");
        resp.getOutputStream().write(png.toByteArray());
    }

    // Contact details: user name and token as headers, the customer id as a query parameter.
    private void contactDetails(HttpServletRequest req, JsonObject body, HttpServletResponse resp) throws IOException {
        JsonObject user = store.user(req.getHeader("username"));
        if (user == null || !str(user, "UserName").equals(store.tokens.get(req.getHeader("authToken")))) {
            send(resp, 401, fail("CssAuthenticationFailureException", "Your session has ended. Please log in again."));
            return;
        }
        if (!str(user, "CustomerId").equals(req.getParameter("iceCustomerId"))) {
            send(resp, 403, fail("CssParameterException", "Unknown customer"));
            return;
        }
        if (req.getMethod().equals("PUT")) {
            for (String key : new String[] {"primaryEmailAddress", "secondaryEmailAddress"}) {
                if (!str(body, key).isEmpty() && !str(body, key).matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
                    send(resp, 400, fail("CssParameterException", "Not an e-mail address: " + str(body, key)));
                    return;
                }
            }
            for (String key : new String[] {"phoneNumber", "mobileNumber"}) {
                if (!str(body, key).isEmpty() && !str(body, key).replace(" ", "").matches("\\+?\\d{10,14}")) {
                    send(resp, 400, fail("CssParameterException", "Not a phone number: " + str(body, key)));
                    return;
                }
            }
            JsonObject contact = new JsonObject();
            for (String key : new String[] {"primaryEmailAddress", "secondaryEmailAddress", "phoneNumber", "mobileNumber"}) {
                if (!str(body, key).isEmpty()) {
                    contact.addProperty(key, str(body, key));
                }
            }
            user.add("Contact", contact);
        }
        send(resp, 200, obj(user, "Contact") == null ? new JsonObject() : obj(user, "Contact"));
    }

    // Meter readings: checked against the stored registers and last readings, then stored and charged.
    private JsonObject readings(String name, JsonObject user, JsonObject body) {
        JsonObject meterJson = obj(body, "meterJson");
        boolean opening = name.equals("SubmitCustomerMeterReadings") || body.has("isOpeningReading") && body.get("isOpeningReading").getAsBoolean();
        if (meterJson == null || !str(meterJson, "CustomerId").equals(str(user, "CustomerId"))) {
            return fail("CssParameterException", "Unknown customer");
        }
        JsonArray validations = new JsonArray();
        boolean valid = true;
        JsonObject account = null;
        for (JsonElement p : arr(meterJson, "MeteredProducts")) {
            JsonObject read = p.getAsJsonObject();
            JsonArray messages = new JsonArray();
            JsonObject product = null;
            for (JsonElement ref : arr(user, "Accounts")) {
                for (JsonElement site : sitesOf(store.account(ref.getAsString()))) {
                    for (JsonElement mp : arr(site.getAsJsonObject(), "MeteredProducts")) {
                        if (num(mp.getAsJsonObject(), "BaseId") == num(read, "BaseId")) {
                            product = mp.getAsJsonObject();
                            account = store.account(ref.getAsString());
                        }
                    }
                }
            }
            if (product == null) {
                messages.add("Unknown meter point");
            } else if (opening && !str(product, "Status").equals("Registration")) {
                messages.add("An opening reading is only taken while the supply is switching");
            } else if (!opening && !str(product, "NormalMeterReadingAllowed").equals("Y")) {
                messages.add("Readings can't be sent for this meter: " + str(product, "NormalMeterReadingNotAllowedReason"));
            } else {
                checkMeters(product, read, opening, messages);
            }
            valid &= messages.size() == 0;
            JsonObject v = new JsonObject();
            v.addProperty("MeteredProductId", str(read, "ProductReference"));
            v.add("ValidationMessages", messages);
            validations.add(v);
        }
        valid &= validations.size() > 0;
        if (name.equals("ValidateMeterReadings")) {
            JsonObject o = ok();
            o.addProperty("ReadingSuccess", valid);
            o.add("ProductValidations", validations);
            return o;
        }
        if (!valid) {
            return fail("CssParameterException", validations.toString());
        }
        double charge = 0;
        String now = Store.jsonDate(System.currentTimeMillis());
        for (JsonElement p : arr(meterJson, "MeteredProducts")) {
            for (JsonElement site : sitesOf(account)) {
                for (JsonElement mp : arr(site.getAsJsonObject(), "MeteredProducts")) {
                    JsonObject product = mp.getAsJsonObject();
                    if (num(product, "BaseId") == num(p.getAsJsonObject(), "BaseId")) {
                        charge += store(product, p.getAsJsonObject(), opening, now);
                    }
                }
            }
        }
        JsonObject details = obj(account, "details");
        double balance = num(details, "AccountBalance") - charge;
        details.addProperty("AccountBalance", money(balance));
        JsonObject o = ok();
        o.addProperty("Balance", money(-balance));
        o.addProperty("BalanceSuccess", true);
        o.addProperty("DisplayPaymentLink", balance < 0 && num(details, "PaymentMethodId") <= 21 ? "Y" : "N");
        return o;
    }

    private static JsonObject find(JsonArray list, String key, String value) {
        for (JsonElement e : list) {
            if (str(e.getAsJsonObject(), key).equals(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static long value(JsonArray digits) {
        long v = 0;
        for (JsonElement d : digits) {
            v = v * 10 + d.getAsInt();
        }
        return v;
    }

    private static void checkMeters(JsonObject product, JsonObject read, boolean opening, JsonArray messages) {
        for (JsonElement m : arr(read, "Meters")) {
            JsonObject meter = find(arr(product, "Meters"), "MeterSerialNumber", str(m.getAsJsonObject(), "MeterSerialNumber"));
            if (meter == null) {
                messages.add("Unknown meter " + str(m.getAsJsonObject(), "MeterSerialNumber"));
                continue;
            }
            for (JsonElement r : arr(m.getAsJsonObject(), "Registers")) {
                JsonObject register = find(arr(meter, "Registers"), "Id", str(r.getAsJsonObject(), "Id"));
                JsonArray digits = arr(r.getAsJsonObject(), "Readings");
                boolean wellFormed = register != null && digits.size() == (int) num(register, "Digits");
                for (JsonElement d : digits) {
                    wellFormed &= d.getAsInt() >= 0 && d.getAsInt() <= 9;
                }
                if (!wellFormed) {
                    messages.add("Enter all " + (register == null ? "" : (int) num(register, "Digits") + " ") + "digits of register " + str(r.getAsJsonObject(), "Id"));
                } else if (!opening && arr(register, "Readings").size() > 0) {
                    long last = value(arr(register, "Readings"));
                    long days = Math.max(1, (System.currentTimeMillis() - readingMillis(str(meter, "ReadingDate"))) / 86_400_000L);
                    if (value(digits) < last) {
                        messages.add("The reading is lower than the last reading (" + last + ")");
                    } else if (value(digits) - last > 100 + 150 * days) {
                        messages.add("The reading is much higher than expected since the last reading (" + last + ")");
                    }
                }
            }
        }
    }

    private static long readingMillis(String date) {
        if (date.startsWith("@")) {
            return Store.millis(date);
        }
        return date.startsWith("/Date(") ? Long.parseLong(date.substring(6).replaceAll("[+-]\\d{4}\\)/$|\\)/$", "")) : 0;
    }

    private static double store(JsonObject product, JsonObject read, boolean opening, String now) {
        double charge = 0;
        for (JsonElement m : arr(read, "Meters")) {
            JsonObject meter = find(arr(product, "Meters"), "MeterSerialNumber", str(m.getAsJsonObject(), "MeterSerialNumber"));
            for (JsonElement r : arr(m.getAsJsonObject(), "Registers")) {
                JsonObject register = find(arr(meter, "Registers"), "Id", str(r.getAsJsonObject(), "Id"));
                if (!opening && arr(register, "Readings").size() > 0) {
                    charge += (value(arr(r.getAsJsonObject(), "Readings")) - value(arr(register, "Readings"))) * num(register, "UnitRate");
                }
                register.add("Readings", arr(r.getAsJsonObject(), "Readings"));
                register.addProperty("Status", "R");
            }
            meter.addProperty("ReadingDate", now);
        }
        product.addProperty("ReadDate", now);
        if (opening) {
            product.addProperty("HasOmr", true);
        }
        return charge;
    }

    // Smart pay as you go: balances shown as of the meter's last read; a summary starts a read, a poll ends it.
    private JsonObject payg(String name, JsonObject user, JsonObject account, JsonObject body) {
        JsonObject payg = obj(account, "payg");
        JsonObject fuels = obj(payg, "fuels");
        JsonObject elec = body.has("electricityBaseId") && num(body, "electricityBaseId") != 0 ? obj(fuels, str(body, "electricityBaseId")) : null;
        JsonObject gas = body.has("gasBaseId") && num(body, "gasBaseId") != 0 ? obj(fuels, str(body, "gasBaseId")) : null;
        if (elec == null && num(body, "electricityBaseId") != 0 || gas == null && num(body, "gasBaseId") != 0
                || elec != null && num(elec, "type") != 1 || gas != null && num(gas, "type") != 2) {
            return fail("CssParameterException", "Unknown meter point");
        }
        if (!payg.has("readAt")) {
            payg.addProperty("readAt", System.currentTimeMillis() - 60_000L * (long) num(payg, "readMinutesAgo"));
            for (String id : fuels.keySet()) {
                obj(fuels, id).addProperty("shown", num(obj(fuels, id), "balance"));
            }
        }
        if (name.endsWith("Poll")) {
            if (str(body, "initialRequestDatetime").isEmpty()) {
                return fail("CssParameterException", "No initial request date");
            }
            // the meter answers the refresh request after its answer time (data "answerSeconds", none by default)
            if (System.currentTimeMillis() - (long) num(payg, "pendingAt") >= 1000L * (long) num(payg, "answerSeconds")) {
                payg.addProperty("readAt", System.currentTimeMillis());
                payg.remove("pending");
                for (String id : fuels.keySet()) {
                    obj(fuels, id).addProperty("shown", num(obj(fuels, id), "balance"));
                }
            }
        }
        boolean stale = System.currentTimeMillis() - (long) num(payg, "readAt") > 60_000L * (long) num(payg, "maxAgeMinutes");
        for (String id : fuels.keySet()) {
            stale |= num(obj(fuels, id), "shown") != num(obj(fuels, id), "balance");
        }
        if (stale && !payg.has("pending")) {
            payg.addProperty("pending", Store.jsonDate(System.currentTimeMillis()));
            payg.addProperty("pendingAt", System.currentTimeMillis());
        }
        JsonObject o = ok();
        o.addProperty("BalanceRefreshRequired", stale);
        o.addProperty("BalanceRefreshIntervalSeconds", (int) num(payg, "refreshSeconds"));
        o.addProperty("InitialRequestDateTime", stale ? str(payg, "pending") : Store.jsonDate(System.currentTimeMillis()));
        o.addProperty("BalanceLastUpdatedInMinutes", (System.currentTimeMillis() - (long) num(payg, "readAt")) / 60_000L);
        switch (name) {
            case "GetPaygAccountSummary":
            case "GetPaygAccountSummaryPoll":
            case "GetPaygTransferSummary":
            case "GetPaygTransferSummaryPoll":
            case "GetPaygVoucherSummaryPoll":
                break;
            case "GetPaygDebtAccountSummary":
            case "GetPaygDebtAccountSummaryPoll": {
                boolean debt = false;
                for (String id : fuels.keySet()) {
                    debt |= num(obj(fuels, id), "debt") > 0;
                }
                o.addProperty("HasDebt", debt);
                for (JsonObject fuel : new JsonObject[] {elec, gas}) {
                    if (fuel != null) {
                        JsonObject b = new JsonObject();
                        b.addProperty("Balance", "£" + money(num(fuel, "debt")));
                        b.addProperty("CreditOrDebt", num(fuel, "debt") > 0 ? "Debt" : "Credit");
                        b.addProperty("WeeklyPayments", num(fuel, "debt") > 0 ? "£" + str(fuel, "weekly") : "");
                        if (num(fuel, "debt") > 0) {
                            b.addProperty("FinalPaymentDate", str(fuel, "finalPaymentDate"));
                        }
                        o.add(fuel == elec ? "ElectricityBalance" : "GasBalance", b);
                    }
                }
                return o;
            }
            case "GetPaygProductAlertSettings":
            case "PaygUpdateAlertSettings":
                return alertSettings(name, user, elec, gas, body);
            case "PaygVerifyVoucher":
            case "PaygSaveVoucherPayment": {
                JsonObject voucher = obj(store.data.getAsJsonObject("vouchers"), str(body, "voucherCode").replace(" ", ""));
                String status = voucher == null ? "unknown" : str(voucher, "status");
                if (name.equals("PaygSaveVoucherPayment")) {
                    return saveVoucher(voucher, status, elec, gas, body);
                }
                if (!status.isEmpty()) {
                    JsonObject error = new JsonObject();
                    error.addProperty("ErrorCode", status.equals("unknown") ? 1 : status.equals("used") ? 2 : 3);
                    error.addProperty("ErrorMessage", status.equals("unknown") ? "This voucher code is not recognised"
                            : status.equals("used") ? "This voucher has already been used" : "This voucher has been refunded");
                    o.add("VerifyVoucherError", error);
                } else {
                    double amount = num(voucher, "amount");
                    double use = (elec == null ? 0 : num(elec, "dailyUse")) + (gas == null ? 0 : num(gas, "dailyUse"));
                    JsonObject verify = new JsonObject();
                    verify.addProperty("VoucherAmount", amount);
                    verify.addProperty("RecommendedSplitElec", elec == null ? 0 : Math.round(100 * amount * num(elec, "dailyUse") / use) / 100.0);
                    o.add("VerifyVoucher", verify);
                }
                break;
            }
            case "PaygTransferCredit":
                return transfer(payg, fuels, body);
            default:
                return fail("other", "No such call: " + name);
        }
        boolean transferOrVoucher = !name.startsWith("GetPaygAccountSummary");
        double threshold;
        for (JsonObject fuel : new JsonObject[] {elec, gas}) {
            if (fuel != null) {
                String label = fuel == elec ? "Electricity" : "Gas";
                double shown = num(fuel, "shown");
                JsonObject b = new JsonObject();
                b.addProperty("Balance", "£" + money(Math.abs(shown)));
                b.addProperty("BalanceAmount", shown);
                b.addProperty("CreditOrDebt", shown >= 0 ? "Credit" : "Debt");
                b.addProperty("RefreshInProgress", stale);
                o.add(label + "Balance", b);
                threshold = num(obj(fuel, "alerts"), "ThresholdAmount");
                if (!transferOrVoucher && shown < threshold) {
                    JsonObject alert = new JsonObject();
                    alert.addProperty("ActionButton", 1);
                    alert.addProperty("AlertSettings", false);
                    alert.addProperty("Message", "Your " + label.toLowerCase() + " balance is below £" + money(threshold) + ". Top up soon.");
                    alert.addProperty("MessageType", "Warning");
                    o.add("BannerAlert" + label, alert);
                }
            }
        }
        if (name.startsWith("GetPaygAccountSummary")) {
            o.addProperty("DisplayTransferButton", payg.has("displayTransfer") && payg.get("displayTransfer").getAsBoolean() && fuels.size() == 2);
            boolean debt = false;
            for (String id : fuels.keySet()) {
                debt |= num(obj(fuels, id), "debt") > 0;
            }
            o.addProperty("DisplayWhatYouOweUs", debt);
        }
        if (name.startsWith("GetPaygTransferSummary")) {
            store.merge(o, obj(payg, "limits"));
            o.addProperty("IsMeterDisconnected", false);
        }
        if (name.equals("PaygVerifyVoucher") || name.equals("GetPaygVoucherSummaryPoll")) {
            o.addProperty("DisplayDisconnectedWarningMessage", false);
        }
        return o;
    }

    private JsonObject saveVoucher(JsonObject voucher, String status, JsonObject elec, JsonObject gas, JsonObject body) {
        if (!status.isEmpty()) {
            return fail("CssParameterException", "This voucher can't be used (" + status + ")");
        }
        double e = num(body, "electricityAmount");
        double g = num(body, "gasAmount");
        if (e < 0 || g < 0 || e > 0 && elec == null || g > 0 && gas == null || Math.abs(e + g - num(voucher, "amount")) > 0.005) {
            return fail("CssParameterException", "The amounts must add up to the voucher's £" + money(num(voucher, "amount")));
        }
        if (elec != null) {
            elec.addProperty("balance", num(elec, "balance") + e);
        }
        if (gas != null) {
            gas.addProperty("balance", num(gas, "balance") + g);
        }
        voucher.addProperty("status", "used");
        return ok();
    }

    private JsonObject transfer(JsonObject payg, JsonObject fuels, JsonObject body) {
        JsonObject source = obj(fuels, str(body, "sourceBaseId"));
        JsonObject destination = obj(fuels, str(body, "destinationBaseId"));
        double amount = num(body, "amount");
        JsonObject limits = obj(payg, "limits");
        if (source == null || destination == null || source == destination) {
            return fail("CssParameterException", "Choose one fuel to move credit from and the other to move it to");
        }
        if (!(amount >= num(limits, "MinTransferAmountPounds"))) {
            return fail("CssParameterException", "The least you can move is £" + money(num(limits, "MinTransferAmountPounds")));
        }
        if (num(source, "balance") < num(limits, "MinBalanceBeforePounds") || num(source, "balance") - amount < num(limits, "MinBalanceAfterPounds")) {
            return fail("CssParameterException", "There is not enough credit to move £" + money(amount));
        }
        source.addProperty("balance", Math.round(100 * (num(source, "balance") - amount)) / 100.0);
        destination.addProperty("balance", Math.round(100 * (num(destination, "balance") + amount)) / 100.0);
        return ok();
    }

    private JsonObject alertSettings(String name, JsonObject user, JsonObject elec, JsonObject gas, JsonObject body) {
        if (name.equals("PaygUpdateAlertSettings")) {
            for (String fuel : new String[] {"electricity", "gas"}) {
                String low = str(body, fuel + "LowBalanceAlert");
                if (!low.isEmpty() && !(num(body, fuel + "LowBalanceAlert") >= 0)) {
                    return fail("CssParameterException", "Not an amount: " + low);
                }
            }
            for (JsonObject fuel : new JsonObject[] {elec, gas}) {
                String prefix = fuel == elec ? "electricity" : "gas";
                if (fuel != null && body.has(prefix + "LowBalanceAlert")) {
                    obj(fuel, "alerts").addProperty("ThresholdAmount", str(body, prefix + "LowBalanceAlert"));
                }
                if (fuel != null && body.has(prefix + "TopUpReminder")) {
                    obj(fuel, "alerts").addProperty("WeeklyPaymentReminderValue", str(body, prefix + "TopUpReminder"));
                }
            }
        }
        JsonObject contact = obj(user, "Contact");
        boolean sms = !str(contact, "mobileNumber").isEmpty();
        JsonObject o = ok();
        if (elec != null) {
            o.add("ElectricityAlertSettings", obj(elec, "alerts"));
        }
        if (gas != null) {
            o.add("GasAlertSettings", obj(gas, "alerts"));
        }
        o.addProperty("HasContactDetails", sms || !str(contact, "primaryEmailAddress").isEmpty());
        o.addProperty("HasServicingConsent", user.has("ServicingConsent") && user.get("ServicingConsent").getAsBoolean());
        o.addProperty("PreferredContactMethodName", sms ? "Text message" : "Email");
        o.addProperty("PreferredContactMethodValue", sms ? str(contact, "mobileNumber") : str(contact, "primaryEmailAddress"));
        return o;
    }
}
