/*
 * Verification calls of the stand-in backend (see StubServer), as a KYC provider would answer
 * them: Aadhaar by OTP (number checked with the Verhoeff check digit, a 6-digit OTP sent by SMS to
 * the mobile number of the Aadhaar record), Aadhaar read from the QR code of an uploaded card
 * photo, PAN, driving licence (with date of birth), bank account (IFSC + account number), e-mail
 * by OTP, UAN of a verified Aadhaar, and the UAN / ESIC search of executive onboarding. Also the
 * Aadhaar web-flow pages the app's AadhaarWebView posts to: POST /aadhaar/otp (HepUId with
 * AadhaarNumber, QueueId) shows an OTP box whose Submit posts to /aadhaar/otp/submit; POST
 * /aadhaar/bio (HepUId with the PID XML of a fingerprint capture) checks the capture. The last
 * page calls AndroidAadhaar.aadhaarresponse(LanvitiaCipher.encrypt({"success","result","reason"}))
 * with result = the ClientId of the check, which the app then sends as UrlResponse to
 * saveaadhaardetails (FormApi).
 *
 * Data: seed sections "aadhaarRecords" (AadhaarNumber, FullName, Gender, Dob dd-MM-yyyy, CareOf,
 * address parts, Zip, Mobile), "panRecords" (PanNumber, FullName, FatherName, Dob), "drivingLicences"
 * (LicenceNumber, FullName, Dob yyyy-MM-dd, IssueDate, ValidTill, VehicleClasses, State),
 * "ifscCodes", "bankAccounts" (Ifsc, AccountNumber, HolderName), "uanRecords" (AadhaarNumber,
 * UanNumber, EsicNumber, FullName, LastEmployer, ExperienceStatus). Kept: "aadhaarTxns" (one per
 * Aadhaar check: ClientId, number, account, request, OTP, Status PENDING / VERIFIED / FAILED),
 * "emailOtps", and "verifications" (QueueId, Type AADHAAR / PAN / DL / BANK / EMAIL / UAN,
 * IdNumber) that FormApi shows as verified fields.
 */
package com.lanvitia.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lanvitia.pop.utils.LanvitiaCipher;
import com.sun.net.httpserver.HttpExchange;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

class VerifyApi {
    private final StubServer server;
    private final Store store;

    VerifyApi(StubServer server) {
        this.server = server;
        this.store = server.store();
        server.route("/v1/verify/uidgenerateotp", this::aadhaarOtp);
        server.route("/v1/verify/uidsubmitotp", this::aadhaarSubmit);
        server.route("/v1/verify/scanuidocr", this::aadhaarOcr);
        server.route("/v1/verify/validatepannsdl", this::pan);
        server.route("/v1/verify/validatedrivinglicense", this::licence);
        server.route("v1/verify/validatebankcommon", this::bank);
        server.route("/v1/verify/verifyemailsendotp", this::emailOtp);
        server.route("/v1/verify/verifyemailsubmitotp", this::emailSubmit);
        server.route("v1/pop/verifyuan", this::uan);
        server.route("/v1/verify/uidesiuansearch", this::uanSearch);
        server.web("aadhaar/", this::aadhaarPage);
    }

    // ---- Aadhaar by OTP ----

    /**
     * Sends an OTP for the number (form field, or executive onboarding with CompanyDivisionId).
     * In a form, EnableCache "Y" and an Aadhaar this account verified before give its details
     * for confirmation instead.
     */
    private JsonObject aadhaarOtp(StubServer.Call call) {
        String number = call.s("IdNumber");
        String wrong = aadhaarError(store, number);
        if (wrong != null) return StubServer.fail(wrong);
        boolean onboarding = call.req.has("CompanyDivisionId");
        JsonObject q = onboarding ? null : queue(call);
        if (!onboarding && q == null) return StubServer.fail("Onboarding request not found");
        JsonObject reply = StubServer.ok();
        if (!onboarding && call.s("EnableCache").equals("Y")) {
            JsonObject cached = null;
            for (JsonObject t : store.findAll("aadhaarTxns", "AadhaarNumber", number)) {
                if (Store.s(t, "Status").equals("VERIFIED") && Store.s(t, "UserId").equals(call.userId())) cached = t;
            }
            if (cached != null) {
                record(store, Store.s(q, "QueueId"), "AADHAAR", number);
                aadhaarReply(reply, q, number, Store.s(cached, "ClientId"));
                reply.addProperty("ShowPopUp", "Y");
                reply.addProperty("instantRetryFlag", "Y");
                reply.addProperty("reason", "This Aadhaar number was verified before");
                return reply;
            }
        }
        JsonObject txn = startAadhaarOtp(server, number, call.userId(), onboarding ? "" : Store.s(q, "QueueId"), onboarding ? "ONBOARD" : "API");
        reply.addProperty("AaadhaarClientId", Store.s(txn, "ClientId"));
        reply.addProperty("ShowPopUp", "N");
        reply.addProperty("instantSaveFlag", "N");
        reply.addProperty("instantRetryFlag", "N");
        reply.add("saveApplicableFormIdValues", new JsonArray());
        reply.add("data", new JsonObject());
        reply.addProperty("reason", "OTP sent to the mobile number " + masked(Store.s(record(number), "Mobile")) + " linked with this Aadhaar");
        return reply;
    }

    /** Checks the OTP of an AaadhaarClientId and gives the Aadhaar details, for a form field to confirm (first name in onboarding). */
    private JsonObject aadhaarSubmit(StubServer.Call call) {
        JsonObject txn = store.find("aadhaarTxns", "ClientId", call.s("AaadhaarClientId"));
        if (txn == null || !Store.s(txn, "UserId").equals(call.userId()) || !Store.s(txn, "AadhaarNumber").equals(call.s("IdNumber"))
                || !Store.s(txn, "Status").equals("PENDING")) {
            return StubServer.fail("Please request a new OTP");
        }
        boolean onboarding = Store.s(txn, "Channel").equals("ONBOARD");
        JsonObject q = onboarding ? null : queue(call);
        if (!onboarding && (q == null || !Store.s(q, "QueueId").equals(Store.s(txn, "QueueId")))) return StubServer.fail("Onboarding request not found");
        String wrong = checkAadhaarOtp(server, txn, call.s("Otp"));
        if (wrong != null) return StubServer.fail(wrong);
        aadhaarVerified(server, txn, "OTP");
        JsonObject reply = StubServer.ok();
        JsonObject rec = record(Store.s(txn, "AadhaarNumber"));
        if (onboarding) {
            reply.addProperty("FirstName", Store.s(rec, "FullName"));
            reply.addProperty("AaadhaarClientId", Store.s(txn, "ClientId"));
            reply.addProperty("reason", "Aadhaar verified");
            return reply;
        }
        aadhaarReply(reply, q, Store.s(txn, "AadhaarNumber"), Store.s(txn, "ClientId"));
        reply.addProperty("ShowPopUp", "Y");
        reply.addProperty("instantRetryFlag", "N");
        reply.addProperty("reason", "Aadhaar verified");
        return reply;
    }

    /** The details of a verified Aadhaar as the app fills them into the form. */
    private void aadhaarReply(JsonObject reply, JsonObject q, String number, String clientId) {
        JsonObject rec = record(number);
        JsonObject address = Store.obj("house", Store.s(rec, "House"), "street", Store.s(rec, "Street"), "landmark", Store.s(rec, "Landmark"),
                "po", Store.s(rec, "Po"), "dist", Store.s(rec, "Dist"), "subdist", Store.s(rec, "Subdist"), "vtc", Store.s(rec, "Vtc"),
                "loc", Store.s(rec, "Loc"), "state", Store.s(rec, "State"), "country", Store.s(rec, "Country"));
        reply.add("data", Store.obj("full_name", Store.s(rec, "FullName"), "gender", Store.s(rec, "Gender"), "dob", Store.s(rec, "Dob"),
                "care_of", Store.s(rec, "CareOf"), "zip", Store.s(rec, "Zip"), "aadhaar_number", number, "profile_image", "",
                "client_id", clientId, "address", address));
        String[][] shown = {{"Name", Store.s(rec, "FullName")}, {"Gender", Store.s(rec, "Gender").equals("F") ? "Female" : "Male"},
                {"Date of birth", Store.s(rec, "Dob")}, {"Care of", Store.s(rec, "CareOf")},
                {"Address", String.join(", ", Store.s(rec, "House"), Store.s(rec, "Street"), Store.s(rec, "Vtc"), Store.s(rec, "Dist"),
                        Store.s(rec, "State") + " " + Store.s(rec, "Zip"))}};
        popUp(reply, shown);
        reply.addProperty("AaadhaarClientId", clientId);
        reply.addProperty("instantSaveFlag", "Y");
        List<String> ids = new ArrayList<>();
        JsonObject form = formWith(q, "number_button");
        if (form != null) {
            for (JsonObject field : FormApi.objects(form, "FormFields")) {
                if (Store.s(field, "FormFieldType").equals("number_button")) ids.add(Store.s(field, "FormId"));
            }
            for (JsonObject tag : FormApi.objects(form, "ScanAadhaarQRCodeArray")) {
                String name = Store.s(tag, "QRTagName");
                if (!name.startsWith("pan_") && !name.equals("ekyc_pan_client_id") && !ids.contains(Store.s(tag, "QRFormId"))) {
                    ids.add(Store.s(tag, "QRFormId"));
                }
            }
        }
        reply.add("saveApplicableFormIdValues", strings(ids));
    }

    // ---- Aadhaar from a card photo ----

    /** Reads the QR code of the uploaded Aadhaar card photo named by the form's UidOcrVerificationConfig. */
    private JsonObject aadhaarOcr(StubServer.Call call) {
        JsonObject q = queue(call);
        if (q == null) return StubServer.fail("Onboarding request not found");
        List<String> urls = new ArrayList<>();
        for (JsonObject form : jobForms(q)) {
            for (JsonObject param : FormApi.objects(form, "UidOcrVerificationConfig")) {
                String url = call.s(Store.s(param, "ParamName"));
                if (!url.isEmpty()) urls.add(url);
            }
        }
        if (urls.isEmpty()) return StubServer.fail("Please upload the photo of your Aadhaar card first");
        Map<String, String> card = null;
        for (String url : urls) {
            Store.StoredFile file = uploadedFile(url);
            String text = file == null ? null : KycApi.readQr(file.bytes);
            if (text != null) card = aadhaarQr(text);
            if (card != null) break;
        }
        if (card == null) return StubServer.fail("The QR code of the Aadhaar card could not be read. Please upload a clear photo of the card.");
        String number = card.getOrDefault("uid", "");
        if (!SdkApi.validAadhaar(number)) return StubServer.fail("The Aadhaar number on this card is not valid");
        record(store, Store.s(q, "QueueId"), "AADHAAR", number);
        String dob = card.getOrDefault("dob", "").replace('/', '-');
        if (dob.isEmpty() && card.containsKey("yob")) dob = "01-01-" + card.get("yob");
        JsonObject reply = StubServer.ok();
        for (String[] kv : new String[][]{{"full_name", "name"}, {"gender", "gender"}, {"care_of", "co"}, {"house", "house"},
                {"street", "street"}, {"landmark", "lm"}, {"po", "po"}, {"dist", "dist"}, {"vtc", "vtc"}, {"state", "state"}, {"zip", "pc"}}) {
            reply.addProperty(kv[0], card.getOrDefault(kv[1], ""));
        }
        reply.addProperty("dob", dob);
        reply.addProperty("aadhaar_number", number);
        reply.addProperty("reason", "Aadhaar card read");
        return reply;
    }

    /** The attributes of the Aadhaar card QR (PrintLetterBarcodeData); null when it is not one. */
    private static Map<String, String> aadhaarQr(String text) {
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setExpandEntityReferences(false);
            factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            Element root = factory.newDocumentBuilder().parse(new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8))).getDocumentElement();
            if (!root.getTagName().equals("PrintLetterBarcodeData")) return null;
            Map<String, String> out = new HashMap<>();
            for (int i = 0; i < root.getAttributes().getLength(); i++) {
                out.put(root.getAttributes().item(i).getNodeName(), root.getAttributes().item(i).getNodeValue().trim());
            }
            return out;
        } catch (Exception e) {
            return null;
        }
    }

    // ---- PAN, driving licence, bank ----

    /** A PAN of the right form found in the NSDL records. */
    private JsonObject pan(StubServer.Call call) {
        JsonObject q = queue(call);
        if (q == null) return StubServer.fail("Onboarding request not found");
        String pan = call.s("IdNumber").toUpperCase(Locale.ROOT);
        if (!pan.matches("[A-Z]{5}[0-9]{4}[A-Z]")) return StubServer.fail("Please enter a valid PAN");
        JsonObject rec = store.find("panRecords", "PanNumber", pan);
        if (rec == null) return StubServer.fail("This PAN was not found in the NSDL records");
        record(store, Store.s(q, "QueueId"), "PAN", pan);
        JsonObject reply = StubServer.ok();
        reply.addProperty("FullName", Store.s(rec, "FullName"));
        reply.addProperty("IdNumber", pan);
        popUp(reply, new String[][]{{"PAN", pan}, {"Name", Store.s(rec, "FullName")}, {"Father's name", Store.s(rec, "FatherName")},
                {"Date of birth", Store.s(rec, "Dob")}});
        reply.addProperty("instantSaveFlag", "Y");
        reply.add("saveApplicableFormIdValues", strings(fieldIds(q, "pan_nsdl_verification")));
        reply.addProperty("reason", "PAN verified");
        return reply;
    }

    /** A licence of the right form found in the transport records, with the holder's date of birth. */
    private JsonObject licence(StubServer.Call call) {
        JsonObject q = queue(call);
        if (q == null) return StubServer.fail("Onboarding request not found");
        String number = call.s("IdNumber").toUpperCase(Locale.ROOT).replaceAll("[\\s-]", "");
        if (!number.matches("[A-Z]{2}[0-9]{2}[0-9]{4}[0-9]{7}")) return StubServer.fail("Please enter a valid driving licence number");
        String dob = isoDate(call.s("Dob"));
        if (dob.isEmpty()) return StubServer.fail("Please enter your date of birth");
        JsonObject rec = store.find("drivingLicences", "LicenceNumber", number);
        if (rec == null) return StubServer.fail("This driving licence was not found");
        if (!Store.s(rec, "Dob").equals(dob)) return StubServer.fail("The date of birth does not match the driving licence");
        record(store, Store.s(q, "QueueId"), "DL", number);
        JsonObject reply = StubServer.ok();
        reply.addProperty("FullName", Store.s(rec, "FullName"));
        reply.addProperty("IdNumber", number);
        popUp(reply, new String[][]{{"Licence number", number}, {"Name", Store.s(rec, "FullName")}, {"Date of birth", dob},
                {"Valid till", Store.s(rec, "ValidTill")}, {"Vehicle classes", Store.s(rec, "VehicleClasses")}});
        reply.addProperty("reason", "Driving licence verified");
        return reply;
    }

    /** The account of AccountNumber at the branch of IfscCode; its holder, bank and branch. */
    private JsonObject bank(StubServer.Call call) {
        JsonObject q = queue(call);
        if (q == null) return StubServer.fail("Onboarding request not found");
        String ifsc = call.s("IfscCode").toUpperCase(Locale.ROOT);
        String account = call.s("IdNumber");
        if (!ifsc.matches("[A-Z]{4}0[A-Z0-9]{6}")) return StubServer.fail("Please enter a valid IFSC code");
        if (!account.matches("\\d{9,18}")) return StubServer.fail("Please enter a valid account number");
        JsonObject branch = store.find("ifscCodes", "Ifsc", ifsc);
        if (branch == null) return StubServer.fail("No bank branch was found for IFSC " + ifsc);
        JsonObject found = null;
        for (JsonObject a : store.findAll("bankAccounts", "AccountNumber", account)) if (Store.s(a, "Ifsc").equals(ifsc)) found = a;
        if (found == null) return StubServer.fail("No account " + account + " was found at " + Store.s(branch, "BankName") + ", " + Store.s(branch, "Branch"));
        record(store, Store.s(q, "QueueId"), "BANK", account);
        JsonObject reply = StubServer.ok();
        reply.addProperty("ShowPopUp", "Y");
        JsonArray lines = new JsonArray();
        lines.add("Account holder: " + Store.s(found, "HolderName"));
        lines.add("Bank: " + Store.s(branch, "BankName"));
        lines.add("Branch: " + Store.s(branch, "Branch"));
        reply.add("popUpValues", lines);
        reply.add("data", Store.obj("full_name", Store.s(found, "HolderName"), "NameAsPerBank", Store.s(found, "HolderName"),
                "bank_name", Store.s(branch, "BankName"), "branch", Store.s(branch, "Branch"), "account_exists", true));
        reply.addProperty("instantSaveFlag", "Y");
        List<String> ids = new ArrayList<>();
        JsonObject form = formWith(q, "ifsc_auto_search");
        List<JsonObject> config = FormApi.objects(form, "BankValidateCompareForm");
        if (!config.isEmpty()) {
            for (String key : new String[]{"BankAccountHolderNameFormId", "BankAccountNumberFormId", "IFSCFormId", "BankNameFormId", "BranchNameFormId"}) {
                ids.add(Store.s(config.get(0), key));
            }
        }
        reply.add("saveApplicableFormIdValues", strings(ids));
        reply.addProperty("reason", "Bank account verified");
        return reply;
    }

    // ---- e-mail ----

    private JsonObject emailOtp(StubServer.Call call) {
        JsonObject q = queue(call);
        if (q == null) return StubServer.fail("Onboarding request not found");
        String email = call.s("IdNumber").toLowerCase(Locale.ROOT);
        if (!email.matches("^[a-z0-9._%+-]+@[a-z0-9.-]+\\.[a-z]{2,}$")) return StubServer.fail("Please enter a valid email id");
        String otp = String.format(Locale.ROOT, "%06d", Store.randomInt(1000000));
        for (JsonObject old : store.findAll("emailOtps", "QueueId", Store.s(q, "QueueId"))) store.remove("emailOtps", old);
        store.add("emailOtps", Store.obj("QueueId", Store.s(q, "QueueId"), "Email", email, "Otp", otp,
                "ExpiresAt", System.currentTimeMillis() + minutes() * 60_000L, "WrongAttempts", 0));
        server.sendOtp("E-MAIL", email, otp, "Your " + Store.s(store.settings(), "AppName") + " e-mail verification code is " + otp
                + ". It is valid for " + minutes() + " minutes.");
        JsonObject reply = StubServer.ok();
        reply.addProperty("reason", "OTP sent to " + email);
        return reply;
    }

    private JsonObject emailSubmit(StubServer.Call call) {
        JsonObject q = queue(call);
        if (q == null) return StubServer.fail("Onboarding request not found");
        String email = call.s("IdNumber").toLowerCase(Locale.ROOT);
        JsonObject rec = store.find("emailOtps", "QueueId", Store.s(q, "QueueId"));
        if (rec == null || !Store.s(rec, "Email").equals(email)) return StubServer.fail("Please request an OTP for this email id first");
        if (System.currentTimeMillis() > rec.get("ExpiresAt").getAsLong()) {
            store.remove("emailOtps", rec);
            return StubServer.fail("The OTP has expired. Please request a new one.");
        }
        if (!Store.s(rec, "Otp").equals(call.s("Otp"))) {
            int wrong = rec.get("WrongAttempts").getAsInt() + 1;
            rec.addProperty("WrongAttempts", wrong);
            if (wrong >= maxAttempts()) {
                store.remove("emailOtps", rec);
                return StubServer.fail("Too many wrong attempts. Please request a new OTP.");
            }
            return StubServer.fail("Invalid OTP. Please try again.");
        }
        store.remove("emailOtps", rec);
        record(store, Store.s(q, "QueueId"), "EMAIL", email);
        JsonObject reply = StubServer.ok();
        reply.addProperty("reason", "Your email id is verified");
        return reply;
    }

    // ---- UAN ----

    /**
     * The UAN of the Aadhaar the form's UanVerificationConfig sends (the field at TargetId); that
     * Aadhaar must be verified for the request. Each ResponseFields ParamName is answered from the
     * UAN record's key of that name.
     */
    private JsonObject uan(StubServer.Call call) {
        JsonObject q = queue(call);
        if (q == null) return StubServer.fail("Onboarding request not found");
        JsonObject config = null;
        for (JsonObject form : jobForms(q)) {
            if (form.has("UanVerificationConfig") && form.get("UanVerificationConfig").isJsonObject()) config = form.getAsJsonObject("UanVerificationConfig");
        }
        if (config == null) return StubServer.fail("UAN verification is not part of this onboarding");
        String aadhaar = "";
        for (String list : new String[]{"RequestFields", "RequestFieldsOCR"}) {
            for (JsonObject param : FormApi.objects(config, list)) {
                if (aadhaar.isEmpty() && Store.s(param, "FormId").equals(Store.s(config, "TargetId"))) aadhaar = call.s(Store.s(param, "ParamName"));
            }
        }
        JsonObject reply = Store.obj("success", "N", "PopUpFlag", "Y");
        if (aadhaar.isEmpty() || !verified(store, Store.s(q, "QueueId"), "AADHAAR", aadhaar)) {
            String alert = Store.s(config, "TargetAlertName");
            reply.addProperty("message", alert.isEmpty() ? "Please verify your Aadhaar number first" : alert);
            return reply;
        }
        JsonObject rec = store.find("uanRecords", "AadhaarNumber", aadhaar);
        if (rec == null) {
            reply.addProperty("message", "No UAN is linked with this Aadhaar number");
            return reply;
        }
        record(store, Store.s(q, "QueueId"), "UAN", Store.s(rec, "UanNumber"));
        reply = StubServer.ok();
        reply.addProperty("IdNumber", Store.s(rec, "UanNumber"));
        for (JsonObject param : FormApi.objects(config, "ResponseFields")) {
            reply.addProperty(Store.s(param, "ParamName"), Store.s(rec, Store.s(param, "ParamName")));
        }
        reply.addProperty("PopUpListFlag", "Y");
        JsonArray messages = new JsonArray();
        messages.add(Store.obj("Value", "UAN " + Store.s(rec, "UanNumber") + " is linked with your Aadhaar", "IsBold", true));
        messages.add(Store.obj("Value", "Name: " + Store.s(rec, "FullName"), "IsBold", false));
        messages.add(Store.obj("Value", "Last employer: " + Store.s(rec, "LastEmployer"), "IsBold", false));
        reply.add("MessageList", messages);
        reply.addProperty("message", "UAN " + Store.s(rec, "UanNumber") + " found");
        return reply;
    }

    /** UAN and ESIC of an Aadhaar verified in executive onboarding (AaadhaarClientId). */
    private JsonObject uanSearch(StubServer.Call call) {
        JsonObject txn = store.find("aadhaarTxns", "ClientId", call.s("AaadhaarClientId"));
        if (txn == null || !Store.s(txn, "Status").equals("VERIFIED") || !Store.s(txn, "UserId").equals(call.userId())
                || !Store.s(txn, "AadhaarNumber").equals(call.s("IdNumber"))) {
            return StubServer.fail("Please verify the Aadhaar number first");
        }
        JsonObject rec = store.find("uanRecords", "AadhaarNumber", call.s("IdNumber"));
        JsonObject reply = StubServer.ok();
        reply.addProperty("UanNumber", Store.s(rec, "UanNumber"));
        reply.addProperty("EsicNumber", Store.s(rec, "EsicNumber"));
        reply.addProperty("ExperienceStatus", rec == null ? "Fresher" : Store.s(rec, "ExperienceStatus"));
        reply.addProperty("ExperienceStatusReadOnlyFlag", rec == null ? "N" : "Y");
        reply.addProperty("reason", rec == null ? "No UAN or ESIC number is linked with this Aadhaar" : "UAN and ESIC found");
        return reply;
    }

    // ---- the Aadhaar web flow ----

    private void aadhaarPage(HttpExchange ex) throws Exception {
        String path = ex.getRequestURI().getPath();
        if (!ex.getRequestMethod().equals("POST")) {
            StubServer.reply(ex, 405, "text/plain", "method not allowed".getBytes(StandardCharsets.UTF_8));
            return;
        }
        Map<String, String> form = formFields(new String(StubServer.readAll(ex.getRequestBody()), StandardCharsets.UTF_8));
        String page;
        synchronized (store) {
            if (path.equals("/aadhaar/otp/submit")) page = submitPage(form);
            else if (path.equals("/aadhaar/otp") || path.equals("/aadhaar/bio")) page = startPage(form, path.endsWith("bio"));
            else page = null;
        }
        if (page == null) StubServer.reply(ex, 404, "text/plain", "no such page".getBytes(StandardCharsets.UTF_8));
        else StubServer.reply(ex, 200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    /** The page the app opens: the OTP box (OTP), or at once the answer of a fingerprint capture (bio). */
    private String startPage(Map<String, String> form, boolean bio) throws Exception {
        JsonObject req;
        try {
            req = JsonParser.parseString(new LanvitiaCipher().decrypt(form.getOrDefault("HepUId", "").trim())).getAsJsonObject();
        } catch (Exception e) {
            return bridgePage(false, "", "The request could not be read. Please try again.");
        }
        JsonObject session = store.find("sessions", "AccessToken", Store.s(req, "AccessToken"));
        if (session == null || !Store.s(session, "UserId").equals(Store.s(req, "UserId"))) {
            return bridgePage(false, "", "Your session has expired. Please log in again.");
        }
        String userId = Store.s(session, "UserId");
        boolean executive = !Store.s(session, "UserType").equals("user");
        JsonObject q = store.find("queues", "QueueId", Store.s(req, "QueueId"));
        if (q == null || !Store.s(q, executive ? "CreatedBy" : "CandidateId").equals(userId)) {
            return bridgePage(false, "", "Onboarding request not found");
        }
        String number = Store.s(req, "AadhaarNumber").trim();
        String wrong = aadhaarError(store, number);
        if (wrong != null) return bridgePage(false, "", wrong);
        if (bio) {
            String pidError = pidError(Store.s(req, "PID"));
            if (pidError != null) return bridgePage(false, "", pidError);
            // The check is marked verified as soon as pidError accepts the capture, which needs
            // only a PidData root, a Resp with errCode "0" and non-empty Data. Real Aadhaar
            // biometric authentication works differently: UIDAI matches the encrypted fingerprint
            // against the Aadhaar record before it answers.
            JsonObject txn = startAadhaarOtp(server, number, userId, Store.s(q, "QueueId"), "BIO");
            aadhaarVerified(server, txn, "BIO");
            return bridgePage(true, Store.s(txn, "ClientId"), "Aadhaar verified");
        }
        JsonObject txn = startAadhaarOtp(server, number, userId, Store.s(q, "QueueId"), "WEB");
        return otpPage(txn, "");
    }

    private String submitPage(Map<String, String> form) throws Exception {
        JsonObject txn = store.find("aadhaarTxns", "ClientId", form.getOrDefault("txn", ""));
        if (txn == null || !Store.s(txn, "Channel").equals("WEB") || !Store.s(txn, "Status").equals("PENDING")) {
            return bridgePage(false, "", "Please start the Aadhaar verification again");
        }
        String wrong = checkAadhaarOtp(server, txn, form.getOrDefault("otp", "").trim());
        if (wrong == null) {
            aadhaarVerified(server, txn, "OTP");
            return bridgePage(true, Store.s(txn, "ClientId"), "Aadhaar verified");
        }
        return Store.s(txn, "Status").equals("PENDING") ? otpPage(txn, wrong) : bridgePage(false, "", wrong);
    }

    private String otpPage(JsonObject txn, String error) {
        String number = Store.s(txn, "AadhaarNumber");
        return page("<p>Enter the OTP sent to the mobile number " + masked(Store.s(record(number), "Mobile"))
                + " linked with Aadhaar XXXX XXXX " + number.substring(number.length() - 4) + ".</p>"
                + (error.isEmpty() ? "" : "<p id=\"error\" style=\"color:#C62828\">" + escape(error) + "</p>")
                + "<form method=\"post\" action=\"/aadhaar/otp/submit\">"
                + "<input type=\"hidden\" name=\"txn\" value=\"" + escape(Store.s(txn, "ClientId")) + "\">"
                + "<p><input name=\"otp\" inputmode=\"numeric\" maxlength=\"6\" autocomplete=\"one-time-code\" placeholder=\"6-digit OTP\"></p>"
                + "<p><button type=\"submit\">Submit</button></p></form>");
    }

    /** The last page: hands the encrypted outcome to the app through its AndroidAadhaar bridge. */
    private String bridgePage(boolean success, String result, String reason) throws Exception {
        JsonObject outcome = Store.obj("success", success ? "Y" : "N", "result", result, "reason", reason);
        String sealed = new LanvitiaCipher().encrypt(outcome.toString());
        return page("<p>" + escape(reason) + "</p><script>AndroidAadhaar.aadhaarresponse(\"" + sealed + "\");</script>");
    }

    private static String page(String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>Aadhaar verification</title></head><body style=\"font-family:sans-serif;margin:16px\">"
                + "<h2>Aadhaar verification</h2>" + body + "</body></html>";
    }

    /** A fingerprint capture the RD service reports as good: PidData with Resp errCode 0 and Data. */
    private static String pidError(String pid) {
        if (pid.trim().isEmpty()) return "The fingerprint was not captured. Please try again.";
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            Element root = factory.newDocumentBuilder().parse(new ByteArrayInputStream(pid.trim().getBytes(StandardCharsets.UTF_8))).getDocumentElement();
            NodeList resp = root.getElementsByTagName("Resp");
            NodeList data = root.getElementsByTagName("Data");
            if (!root.getTagName().equals("PidData") || resp.getLength() == 0) return "The fingerprint capture could not be read";
            Element r = (Element) resp.item(0);
            if (!r.getAttribute("errCode").equals("0")) {
                return r.getAttribute("errInfo").isEmpty() ? "The fingerprint capture failed" : r.getAttribute("errInfo");
            }
            if (data.getLength() == 0 || data.item(0).getTextContent().trim().isEmpty()) return "The fingerprint capture holds no data";
            return null;
        } catch (Exception e) {
            return "The fingerprint capture could not be read";
        }
    }

    // ---- shared with FormApi ----

    /** What a field type verifies, as recorded in "verifications"; null for other types. */
    static String kindOf(String fieldType) {
        switch (fieldType) {
            case "number_button":
            case "aadhaar_ocr":
                return "AADHAAR";
            case "pan_nsdl_verification":
                return "PAN";
            case "driving_license_verification":
                return "DL";
            case "email_verification":
                return "EMAIL";
            case "uan_verification":
                return "UAN";
            default:
                return null;
        }
    }

    static boolean verified(Store store, String queueId, String kind, String idNumber) {
        String id = normal(idNumber);
        for (JsonObject v : store.findAll("verifications", "QueueId", queueId)) {
            if (Store.s(v, "Type").equals(kind) && Store.s(v, "IdNumber").equals(id)) return true;
        }
        return false;
    }

    static void record(Store store, String queueId, String kind, String idNumber) {
        if (queueId.isEmpty() || verified(store, queueId, kind, idNumber)) return;
        store.add("verifications", Store.obj("QueueId", queueId, "Type", kind, "IdNumber", normal(idNumber), "CreatedDate", Store.now()));
    }

    /** Why an Aadhaar number cannot be checked (form, Verhoeff digit, records); null when it can. */
    static String aadhaarError(Store store, String number) {
        if (!SdkApi.validAadhaar(number)) return "Please enter a valid Aadhaar number";
        if (store.find("aadhaarRecords", "AadhaarNumber", number) == null) return "This Aadhaar number does not exist";
        return null;
    }

    /** A new check of the number with a 6-digit OTP sent by SMS to the Aadhaar's mobile number. */
    static JsonObject startAadhaarOtp(StubServer server, String number, String userId, String queueId, String channel) {
        Store store = server.store();
        for (JsonObject old : store.findAll("aadhaarTxns", "UserId", userId)) {
            if (Store.s(old, "Status").equals("PENDING") && Store.s(old, "QueueId").equals(queueId)) old.addProperty("Status", "FAILED");
        }
        String otp = String.format(Locale.ROOT, "%06d", Store.randomInt(1000000));
        long minutes = minutes(store);
        JsonObject txn = store.add("aadhaarTxns", Store.obj("ClientId", "uid_" + Store.token(), "AadhaarNumber", number, "UserId", userId,
                "QueueId", queueId, "Channel", channel, "Otp", otp, "ExpiresAt", System.currentTimeMillis() + minutes * 60_000L,
                "WrongAttempts", 0, "Status", "PENDING", "CreatedDate", Store.now()));
        if (!channel.equals("BIO")) {
            String mobile = Store.s(store.find("aadhaarRecords", "AadhaarNumber", number), "Mobile");
            server.sendOtp("SMS", mobile, otp, otp + " is the OTP for Aadhaar (XX" + number.substring(8) + ") e-KYC. It is valid for "
                    + minutes + " minutes. Do not share it with anyone.");
        }
        return txn;
    }

    /** The pending check started by an Aadhaar form of the request (no web flow). */
    static JsonObject pendingAadhaar(Store store, String userId, String queueId) {
        JsonObject found = null;
        for (JsonObject t : store.findAll("aadhaarTxns", "UserId", userId)) {
            if (Store.s(t, "QueueId").equals(queueId) && Store.s(t, "Channel").equals("FORM") && Store.s(t, "Status").equals("PENDING")) found = t;
        }
        return found;
    }

    /** Null when the OTP is right; else why not (an expired check or too many wrong OTPs end it). */
    static String checkAadhaarOtp(StubServer server, JsonObject txn, String otp) {
        Store store = server.store();
        if (System.currentTimeMillis() > txn.get("ExpiresAt").getAsLong()) {
            txn.addProperty("Status", "FAILED");
            return "The OTP has expired. Please request a new one.";
        }
        if (!Store.s(txn, "Otp").equals(otp)) {
            int wrong = txn.get("WrongAttempts").getAsInt() + 1;
            txn.addProperty("WrongAttempts", wrong);
            if (wrong >= maxAttempts(store)) {
                txn.addProperty("Status", "FAILED");
                return "Too many wrong attempts. Please request a new OTP.";
            }
            return "Invalid OTP. Please try again.";
        }
        return null;
    }

    /** Ends a check as verified: recorded for its request, and the candidate's Aadhaar marked verified. */
    static void aadhaarVerified(StubServer server, JsonObject txn, String authType) {
        Store store = server.store();
        txn.addProperty("Status", "VERIFIED");
        txn.addProperty("AuthType", authType);
        txn.addProperty("VerifiedDate", Store.now());
        String queueId = Store.s(txn, "QueueId");
        record(store, queueId, "AADHAAR", Store.s(txn, "AadhaarNumber"));
        JsonObject q = store.find("queues", "QueueId", queueId);
        JsonObject candidate = q == null ? null : store.find("candidates", "Id", Store.s(q, "CandidateId"));
        if (candidate != null) candidate.addProperty("AadhaarVerified", "Y");
    }

    // ---- helpers ----

    private JsonObject queue(StubServer.Call call) {
        JsonObject q = store.find("queues", "QueueId", call.s("QueueId"));
        if (q == null || !Store.s(q, call.executive ? "CreatedBy" : "CandidateId").equals(call.userId())) return null;
        return q;
    }

    private List<JsonObject> jobForms(JsonObject q) {
        List<JsonObject> out = new ArrayList<>();
        for (String id : Store.strings(store.find("jobs", "Id", Store.s(q, "JobId")), "Forms")) {
            JsonObject f = store.find("forms", "FormTypeId", id);
            if (f != null) out.add(f);
        }
        return out;
    }

    /** The request's form with a top-level field of the type. */
    private JsonObject formWith(JsonObject q, String fieldType) {
        for (JsonObject form : jobForms(q)) {
            for (JsonObject field : FormApi.objects(form, "FormFields")) if (Store.s(field, "FormFieldType").equals(fieldType)) return form;
        }
        return null;
    }

    private List<String> fieldIds(JsonObject q, String fieldType) {
        List<String> out = new ArrayList<>();
        JsonObject form = formWith(q, fieldType);
        for (JsonObject field : FormApi.objects(form, "FormFields")) if (Store.s(field, "FormFieldType").equals(fieldType)) out.add(Store.s(field, "FormId"));
        return out;
    }

    private JsonObject record(String aadhaar) {
        return store.find("aadhaarRecords", "AadhaarNumber", aadhaar);
    }

    private Store.StoredFile uploadedFile(String url) {
        String base = server.baseUrl();
        String path = url.startsWith(base) ? url.substring(base.length()) : url;
        return path.startsWith("files/") ? store.file(path.substring("files/".length())) : null;
    }

    private static void popUp(JsonObject reply, String[][] shown) {
        JsonArray lines = new JsonArray();
        JsonArray headed = new JsonArray();
        for (String[] kv : shown) {
            lines.add(kv[0] + ": " + kv[1]);
            headed.add(Store.obj("HeaderName", kv[0], "HeaderValue", kv[1]));
        }
        reply.add("popUpValues", lines);
        reply.add("popUpValuesWithHeaders", headed);
    }

    private static JsonArray strings(List<String> list) {
        JsonArray out = new JsonArray();
        for (String s : list) if (!s.isEmpty()) out.add(s);
        return out;
    }

    private static String normal(String id) {
        return id.trim().toUpperCase(Locale.ROOT).replaceAll("[\\s-]", "");
    }

    /** yyyy-MM-dd from yyyy-MM-dd, dd-MM-yyyy or dd/MM/yyyy; "" when none of them. */
    private static String isoDate(String date) {
        for (String pattern : new String[]{"yyyy-MM-dd", "dd-MM-yyyy", "dd/MM/yyyy"}) {
            SimpleDateFormat in = new SimpleDateFormat(pattern, Locale.ENGLISH);
            in.setLenient(false);
            try {
                if (date.length() == 10) return new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(in.parse(date));
            } catch (ParseException ignored) {
            }
        }
        return "";
    }

    private static String masked(String mobile) {
        return mobile.length() < 4 ? mobile : "XXXXXX" + mobile.substring(mobile.length() - 4);
    }

    private long minutes() {
        return minutes(store);
    }

    private static long minutes(Store store) {
        return store.settings().has("OtpValidMinutes") ? store.settings().get("OtpValidMinutes").getAsLong() : 10;
    }

    private int maxAttempts() {
        return maxAttempts(store);
    }

    private static int maxAttempts(Store store) {
        return store.settings().has("OtpMaxAttempts") ? store.settings().get("OtpMaxAttempts").getAsInt() : 5;
    }

    private static Map<String, String> formFields(String body) throws Exception {
        Map<String, String> out = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) out.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return out;
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
