/*
 * Stand-in for the Aadhaar bridge SDK's own server (com.lantelio.aadhaarbridge, network/
 * ApiInterface), which cannot be had here. Plain JSON over POST under /sdk/ (no envelope, no app
 * session); the SDK's base address (stubs/native/zv.c) points here.
 *
 *   initSession  {requestId, saCode, certId, api "auth"|"kyc", channel "sms"|"email"|"both", ...}
 *                -> {success, uuid | errorMsg}: a session for the registered service agency.
 *   initOtp      {uuid, aadhaarId} -> {success, txnId, uuid, aadhaarId, requestId, hash, error}:
 *                a 6-digit OTP for the Aadhaar number (12 digits, valid Verhoeff check digit),
 *                sent to the outbox on the session's channel; a new OTP replaces the earlier one.
 *   verifyAuth / verifyEkyc  {uuid, txnId, otp} or {uuid, aadhaarId, pidData}
 *                -> {status, uuid, aadhaarId, requestId, hash, error}: checks the OTP of the
 *                transaction, or the Base64 PID block of a biometric capture, for a session opened
 *                for "auth" / "kyc". A session serves one successful verification.
 *
 * hash = SHA-256 (hex) of uuid|aadhaarId|requestId|status|salt, so the client can check the
 * answer. The registered agency is settings.AadhaarSdkData (Sacode, CertId, Salt); sessions and
 * transactions are kept in the Store sections "sdkSessions" and "sdkTransactions".
 */
package com.lanvitia.stub;

import com.google.gson.JsonObject;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Locale;
import java.util.UUID;

import javax.xml.parsers.DocumentBuilderFactory;

class SdkApi {
    private static final long SESSION_MINUTES = 30;
    /** One OTP and three resends per session, as the OTP screen allows. */
    private static final int MAX_OTPS = 4;

    private static final int[][] D = {
            {0, 1, 2, 3, 4, 5, 6, 7, 8, 9}, {1, 2, 3, 4, 0, 6, 7, 8, 9, 5}, {2, 3, 4, 0, 1, 7, 8, 9, 5, 6},
            {3, 4, 0, 1, 2, 8, 9, 5, 6, 7}, {4, 0, 1, 2, 3, 9, 5, 6, 7, 8}, {5, 9, 8, 7, 6, 0, 4, 3, 2, 1},
            {6, 5, 9, 8, 7, 1, 0, 4, 3, 2}, {7, 6, 5, 9, 8, 2, 1, 0, 4, 3}, {8, 7, 6, 5, 9, 3, 2, 1, 0, 4},
            {9, 8, 7, 6, 5, 4, 3, 2, 1, 0}};
    private static final int[][] P = {
            {0, 1, 2, 3, 4, 5, 6, 7, 8, 9}, {1, 5, 7, 6, 2, 8, 3, 0, 9, 4}, {5, 8, 0, 3, 7, 9, 6, 1, 4, 2},
            {8, 9, 1, 6, 0, 4, 3, 5, 2, 7}, {9, 4, 5, 3, 1, 2, 6, 8, 7, 0}, {4, 2, 8, 6, 5, 7, 3, 9, 0, 1},
            {2, 7, 9, 3, 8, 0, 6, 4, 1, 5}, {7, 0, 4, 6, 9, 1, 3, 2, 5, 8}};

    private final StubServer server;
    private final Store store;

    SdkApi(StubServer server) {
        this.server = server;
        this.store = server.store();
        server.jsonRoute("sdk/initSession", this::initSession);
        server.jsonRoute("sdk/initOtp", this::initOtp);
        server.jsonRoute("sdk/verifyAuth", call -> verify(call, "auth"));
        server.jsonRoute("sdk/verifyEkyc", call -> verify(call, "kyc"));
    }

    private JsonObject initSession(StubServer.Call call) {
        for (String key : new String[]{"requestId", "saCode", "certId", "api", "channel"}) {
            if (call.s(key).isEmpty()) return sessionError("Parameter missing: " + key);
        }
        JsonObject agency = agency();
        if (!call.s("saCode").equals(Store.s(agency, "Sacode")) || !call.s("certId").equals(Store.s(agency, "CertId"))) {
            return sessionError("Unknown service agency code or certificate");
        }
        if (!Arrays.asList("auth", "kyc").contains(call.s("api"))) return sessionError("Unsupported api " + call.s("api"));
        if (!Arrays.asList("sms", "email", "both").contains(call.s("channel"))) return sessionError("Unsupported channel " + call.s("channel"));
        for (JsonObject old : store.findAll("sdkSessions", "RequestId", call.s("requestId"))) {
            if (!Store.s(old, "SaCode").equals(call.s("saCode"))) continue;
            if (Store.s(old, "Status").equals("VERIFIED")) return sessionError("Request id " + call.s("requestId") + " is already used");
            // The same request opened again (the screen was recreated) keeps its live session.
            if (System.currentTimeMillis() < old.get("ExpiresAt").getAsLong() && Store.s(old, "Api").equals(call.s("api"))) {
                return Store.obj("success", true, "uuid", Store.s(old, "Uuid"));
            }
        }
        String uuid = UUID.randomUUID().toString();
        store.add("sdkSessions", Store.obj("Uuid", uuid, "RequestId", call.s("requestId"), "SaCode", call.s("saCode"),
                "CertId", call.s("certId"), "Api", call.s("api"), "Channel", call.s("channel"), "Purpose", call.s("purpose"),
                "Hash", call.s("hash"), "TimeStamp", call.s("timeStamp"), "Otp", call.s("otp"), "FingerPrint", call.s("fingerPrint"),
                "Device", call.s("device"), "Status", "OPEN", "OtpCount", 0,
                "ExpiresAt", System.currentTimeMillis() + SESSION_MINUTES * 60_000L, "CreatedDate", Store.now()));
        return Store.obj("success", true, "uuid", uuid);
    }

    private JsonObject initOtp(StubServer.Call call) {
        String aadhaar = call.s("aadhaarId").replace(" ", "");
        JsonObject session = store.find("sdkSessions", "Uuid", call.s("uuid"));
        String error = sessionProblem(session);
        if (error == null && !validAadhaar(aadhaar)) error = "INVALID_AADHAAR";
        if (error == null && session.get("OtpCount").getAsInt() >= MAX_OTPS) error = "OTP_LIMIT_EXCEEDED";
        if (error != null) return otpReply(false, session, call.s("uuid"), aadhaar, null, error);

        for (JsonObject old : store.findAll("sdkTransactions", "Uuid", Store.s(session, "Uuid"))) {
            if (Store.s(old, "Status").equals("OPEN")) old.addProperty("Status", "REPLACED");
        }
        String txnId = Store.token();
        String otp = String.format(Locale.ROOT, "%06d", Store.randomInt(1_000_000));
        long validMinutes = store.settings().has("OtpValidMinutes") ? store.settings().get("OtpValidMinutes").getAsLong() : 10;
        store.add("sdkTransactions", Store.obj("TxnId", txnId, "Uuid", Store.s(session, "Uuid"), "AadhaarId", aadhaar, "Otp", otp,
                "Status", "OPEN", "WrongAttempts", 0, "ExpiresAt", System.currentTimeMillis() + validMinutes * 60_000L,
                "CreatedDate", Store.now()));
        session.addProperty("OtpCount", session.get("OtpCount").getAsInt() + 1);
        String text = otp + " is the OTP to verify Aadhaar XXXXXXXX" + aadhaar.substring(8) + " for "
                + Store.s(agency(), "ClientName") + " (" + Store.s(session, "Purpose") + "). It is valid for " + validMinutes
                + " minutes. Txn " + txnId.substring(0, 8);
        String channel = Store.s(session, "Channel");
        if (!channel.equals("email")) server.sendOtp("SMS", aadhaar, otp, text);
        if (!channel.equals("sms")) server.sendOtp("E-MAIL", aadhaar, otp, text);
        return otpReply(true, session, Store.s(session, "Uuid"), aadhaar, txnId, null);
    }

    /** An OTP (uuid, txnId, otp) or a biometric capture (uuid, aadhaarId, pidData) for the session's api. */
    private JsonObject verify(StubServer.Call call, String api) {
        JsonObject session = store.find("sdkSessions", "Uuid", call.s("uuid"));
        String error = sessionProblem(session);
        if (error == null && !Store.s(session, "Api").equals(api)) error = "API_MISMATCH";
        String aadhaar = call.s("aadhaarId").replace(" ", "");
        String method = "";
        if (error == null) {
            if (!call.s("txnId").isEmpty()) {
                method = "OTP";
                JsonObject txn = store.find("sdkTransactions", "TxnId", call.s("txnId"));
                if (txn == null || !Store.s(txn, "Uuid").equals(Store.s(session, "Uuid")) || !Store.s(txn, "Status").equals("OPEN")) {
                    error = "INVALID_TXN";
                } else {
                    aadhaar = Store.s(txn, "AadhaarId");
                    error = checkOtp(txn, call.s("otp"));
                }
            } else if (!call.s("pidData").isEmpty()) {
                method = "BIO";
                error = !validAadhaar(aadhaar) ? "INVALID_AADHAAR" : pidProblem(call.s("pidData"));
            } else {
                error = "MISSING_PARAMETER";
            }
        }
        boolean ok = error == null;
        if (ok) {
            session.addProperty("Status", "VERIFIED");
            session.addProperty("AadhaarId", aadhaar);
            session.addProperty("Method", method);
            session.addProperty("VerifiedDate", Store.now());
        }
        String uuid = session == null ? call.s("uuid") : Store.s(session, "Uuid");
        String requestId = Store.s(session, "RequestId");
        JsonObject reply = Store.obj("status", ok, "uuid", uuid, "aadhaarId", aadhaar, "requestId", requestId,
                "hash", hash(uuid, aadhaar, requestId, ok));
        if (!ok) reply.addProperty("error", error);
        return reply;
    }

    private String checkOtp(JsonObject txn, String otp) {
        if (System.currentTimeMillis() > txn.get("ExpiresAt").getAsLong()) {
            txn.addProperty("Status", "EXPIRED");
            return "OTP_EXPIRED";
        }
        if (Store.s(txn, "Otp").equals(otp)) {
            txn.addProperty("Status", "USED");
            return null;
        }
        int wrong = txn.get("WrongAttempts").getAsInt() + 1;
        txn.addProperty("WrongAttempts", wrong);
        int max = store.settings().has("OtpMaxAttempts") ? store.settings().get("OtpMaxAttempts").getAsInt() : 5;
        if (wrong >= max) {
            txn.addProperty("Status", "LOCKED");
            return "OTP_ATTEMPTS_EXCEEDED";
        }
        return "INVALID_OTP";
    }

    /**
     * Null when the PID block is usable: Base64 of a PidData XML whose Resp has errCode "0" and
     * a finger or iris count, with encrypted Data present.
     */
    private static String pidProblem(String pidData) {
        try {
            String xml = new String(Base64.getMimeDecoder().decode(pidData), StandardCharsets.UTF_8);
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            Document doc = factory.newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
            Element root = doc.getDocumentElement();
            if (!root.getTagName().equals("PidData")) return "INVALID_PID";
            NodeList resp = root.getElementsByTagName("Resp"), data = root.getElementsByTagName("Data");
            if (resp.getLength() == 0) return "INVALID_PID";
            Element r = (Element) resp.item(0);
            if (!r.getAttribute("errCode").equals("0")) return "PID_CAPTURE_ERROR";
            if (count(r.getAttribute("fCount")) + count(r.getAttribute("iCount")) <= 0) return "PID_NO_BIOMETRIC";
            if (data.getLength() == 0 || data.item(0).getTextContent().trim().isEmpty()) return "INVALID_PID";
            return null;
        } catch (Exception e) {
            return "INVALID_PID";
        }
    }

    /** Null for a live, unused session, else the error code. */
    private static String sessionProblem(JsonObject session) {
        if (session == null) return "INVALID_UUID";
        if (Store.s(session, "Status").equals("VERIFIED")) return "SESSION_USED";
        if (System.currentTimeMillis() > session.get("ExpiresAt").getAsLong()) return "SESSION_EXPIRED";
        return null;
    }

    private JsonObject otpReply(boolean ok, JsonObject session, String uuid, String aadhaar, String txnId, String error) {
        String requestId = Store.s(session, "RequestId");
        JsonObject reply = Store.obj("success", ok, "uuid", uuid, "aadhaarId", aadhaar, "requestId", requestId,
                "hash", hash(uuid, aadhaar, requestId, ok));
        if (txnId != null) reply.addProperty("txnId", txnId);
        if (error != null) reply.addProperty("error", error);
        return reply;
    }

    private static JsonObject sessionError(String message) {
        return Store.obj("success", false, "errorMsg", message);
    }

    private JsonObject agency() {
        JsonObject s = store.settings();
        return s.has("AadhaarSdkData") && s.get("AadhaarSdkData").isJsonObject() ? s.getAsJsonObject("AadhaarSdkData") : new JsonObject();
    }

    private String hash(String uuid, String aadhaar, String requestId, boolean status) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest((uuid + "|" + aadhaar + "|" + requestId + "|" + status + "|"
                    + Store.s(agency(), "Salt")).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static int count(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** 12 digits, not starting with 0 or 1, whose last digit is the Verhoeff check digit. */
    static boolean validAadhaar(String number) {
        if (!number.matches("[2-9]\\d{11}")) return false;
        int c = 0;
        for (int i = 0; i < number.length(); i++) {
            c = D[c][P[i % 8][number.charAt(number.length() - 1 - i) - '0']];
        }
        return c == 0;
    }
}
