/*
 * Account calls of the stand-in backend (see StubServer): countries, OTP sign-in of candidates,
 * e-mail + password sign-in of executives, password change, profile edit, push token, logout.
 * Accounts come from the seed sections "candidates" and "executives"; sessions, OTPs and new
 * candidates are kept in the Store sections "sessions" and "otps".
 */
package com.lanvitia.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Locale;
import java.util.regex.Pattern;

class AccountApi {
    private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$");

    private final StubServer server;
    private final Store store;

    AccountApi(StubServer server) {
        this.server = server;
        this.store = server.store();
        server.openRoute("v1/user/domainlist", this::domainList);
        server.openRoute("v1/pop/sendotp", this::sendOtp);
        server.openRoute("v1/pop/join", this::join);
        server.openRoute("v1/pop/login", this::login);
        server.openRoute("v1/pop/resetpassword", this::resetPassword);
        server.route("v1/pop/edit", this::edit);
        server.route("v1/pop/addpushtoken", this::addPushToken);
        server.openRoute("v1/pop/logout", this::logout);
        server.page("flag", this::flag);
    }

    /** The countries, each pointing the app at this server. */
    private JsonObject domainList(StubServer.Call call) {
        JsonArray list = new JsonArray();
        for (JsonElement e : store.list("countries")) {
            JsonObject c = e.getAsJsonObject();
            list.add(Store.obj("Id", Store.s(c, "Id"), "Name", Store.s(c, "Name"),
                    "DomainName", server.baseUrl(),
                    "PhoneCountryCode", Store.s(c, "PhoneCountryCode"),
                    "PhoneNumberDigit", Store.s(c, "PhoneNumberDigit"),
                    "ApacFlag", Store.yes(c, "ApacFlag") ? "Y" : "N",
                    "CountryIcon", server.url("files/flag/" + Store.s(c, "Id") + ".png")));
        }
        if (list.size() == 0) return StubServer.fail("No country is available");
        JsonObject reply = StubServer.ok();
        reply.add("DomainList", list);
        return reply;
    }

    /**
     * A 4-digit OTP for the phone number (or e-mail for countries with ApacFlag "Y"), replacing
     * any earlier one; the message is logged to the outbox as the SMS / e-mail text.
     */
    private JsonObject sendOtp(StubServer.Call call) {
        JsonObject country = store.find("countries", "PhoneCountryCode", call.s("PhoneCountryCode"));
        if (country == null) return StubServer.fail("Please select your country");
        String identity = identity(call, country);
        if (identity == null) {
            return StubServer.fail(Store.yes(country, "ApacFlag") ? "Please enter a valid email id" : "Please enter a valid mobile number");
        }
        String otp = String.format(Locale.ROOT, "%04d", Store.randomInt(10000));
        JsonObject rec = store.find("otps", "Identity", identity);
        if (rec == null) rec = store.add("otps", Store.obj("Identity", identity));
        long validMinutes = store.settings().has("OtpValidMinutes") ? store.settings().get("OtpValidMinutes").getAsLong() : 10;
        rec.addProperty("PhoneCountryCode", call.s("PhoneCountryCode"));
        rec.addProperty("Otp", otp);
        rec.addProperty("ExpiresAt", System.currentTimeMillis() + validMinutes * 60_000L);
        rec.addProperty("WrongAttempts", 0);
        rec.addProperty("Sends", rec.has("Sends") ? rec.get("Sends").getAsInt() + 1 : 1);
        String app = Store.s(store.settings(), "AppName");
        if (Store.yes(country, "ApacFlag")) {
            server.sendOtp("E-MAIL", identity, otp, "Your " + app + " verification code is " + otp
                    + ". It is valid for " + validMinutes + " minutes.");
        } else {
            // SMS text in the form the app's SMS retriever reads: a 4-digit code.
            server.sendOtp("SMS", identity, otp, "<#> " + otp + " is your " + app + " verification code. It is valid for "
                    + validMinutes + " minutes. -" + Store.s(store.settings(), "SmsHeader"));
        }
        JsonObject reply = StubServer.ok();
        reply.addProperty("NewUser", findCandidate(call, country, identity) == null ? "Y" : "N");
        reply.addProperty("SmsHeader", Store.s(store.settings(), "SmsHeader"));
        reply.addProperty("reason", "OTP sent");
        return reply;
    }

    /** Checks the OTP, then signs the candidate in (creating the account on first join). */
    private JsonObject join(StubServer.Call call) {
        JsonObject country = store.find("countries", "PhoneCountryCode", call.s("PhoneCountryCode"));
        if (country == null) return StubServer.fail("Please select your country");
        String identity = identity(call, country);
        JsonObject rec = identity == null ? null : store.find("otps", "Identity", identity);
        if (rec == null || !Store.s(rec, "PhoneCountryCode").equals(call.s("PhoneCountryCode"))) {
            return StubServer.fail("Please request an OTP first");
        }
        if (System.currentTimeMillis() > rec.get("ExpiresAt").getAsLong()) {
            store.remove("otps", rec);
            return StubServer.fail("The OTP has expired. Please resend it.");
        }
        if (!Store.s(rec, "Otp").equals(call.s("Otp"))) {
            int wrong = rec.get("WrongAttempts").getAsInt() + 1;
            rec.addProperty("WrongAttempts", wrong);
            int max = store.settings().has("OtpMaxAttempts") ? store.settings().get("OtpMaxAttempts").getAsInt() : 5;
            if (wrong >= max) {
                store.remove("otps", rec);
                return StubServer.fail("Too many wrong attempts. Please resend the OTP.");
            }
            return StubServer.fail("INVALID_OTP");
        }
        store.remove("otps", rec);

        JsonObject user = findCandidate(call, country, identity);
        if (user == null) {
            String id = store.nextId("candidates", "Id");
            boolean byEmail = Store.yes(country, "ApacFlag");
            user = store.add("candidates", Store.obj("Id", id,
                    "PhoneCountryCode", call.s("PhoneCountryCode"),
                    "PhoneNumber", byEmail ? "" : identity, "EmailId", byEmail ? identity : "",
                    "FirstName", "", "LastName", "", "CountryId", Store.s(country, "Id"),
                    "CreatedDate", Store.now()));
            server.push("user", id, "Welcome to " + Store.s(store.settings(), "AppName")
                    + ". Your onboarding requests will appear here.");
        }
        String id = Store.s(user, "Id");
        String token = Store.token();
        store.add("sessions", Store.obj("AccessToken", token, "UserId", id, "UserType", "user", "CreatedDate", Store.now()));

        JsonObject s = store.settings();
        JsonObject reply = StubServer.ok();
        reply.addProperty("Id", id);
        reply.addProperty("AccessToken", token);
        reply.addProperty("UserType", "user");
        reply.addProperty("FirstName", Store.s(user, "FirstName"));
        reply.addProperty("LastName", Store.s(user, "LastName"));
        reply.addProperty("Email", Store.s(user, "EmailId"));
        reply.addProperty("PhoneNumber", Store.s(user, "PhoneNumber"));
        reply.addProperty("ProfileImage", Store.yes(user, "HasPhoto") ? server.url("files/avatar/" + id + ".png") : "");
        reply.addProperty("ReferralCode", "LV" + String.format(Locale.ROOT, "%05d", Long.parseLong(id)));
        for (String key : new String[]{"CityId", "CityName", "CategoryId", "SubCategoryId", "LanguageId",
                "TotalExperienceYear", "TotalExperienceMonth", "Address", "Zipcode"}) {
            reply.addProperty(key, Store.s(user, key));
        }
        reply.addProperty("TotalExperience", experience(user));
        reply.addProperty("ColorCode", Store.s(s, "ColorCode"));
        reply.addProperty("ThemeText", Store.s(s, "ThemeText"));
        reply.addProperty("HideUserProfilePanelFlag", Store.yes(s, "HideUserProfilePanelFlag") ? "Y" : "N");
        reply.addProperty("Source", "app");
        return reply;
    }

    /** Executive sign-in by e-mail and password; an expired password asks for a new one. */
    private JsonObject login(StubServer.Call call) {
        if (call.s("EmailId").isEmpty() || call.s("Password").isEmpty()) return StubServer.fail("Please enter email id and password");
        JsonObject exec = store.find("executives", "EmailId", call.s("EmailId"));
        if (exec == null || !Store.s(exec, "Password").equals(call.s("Password"))) {
            return StubServer.fail("Invalid email id or password");
        }
        if (Store.yes(exec, "Disabled")) return StubServer.fail("Your account is disabled. Please contact your administrator.");
        if (Store.yes(exec, "PasswordExpired")) {
            JsonObject reply = StubServer.fail("Your password has expired. Please set a new password.");
            reply.addProperty("ExpiredFlag", "Y");
            reply.addProperty("AdminUserId", Store.s(exec, "AdminUserId"));
            return reply;
        }
        String token = Store.token();
        store.add("sessions", Store.obj("AccessToken", token, "UserId", Store.s(exec, "AdminUserId"),
                "UserType", Store.s(exec, "EmployeeType"), "CreatedDate", Store.now()));
        JsonObject company = store.find("companies", "Id", Store.s(exec, "CompanyId"));
        JsonObject reply = StubServer.ok();
        reply.addProperty("ExpiredFlag", "N");
        reply.addProperty("AdminUserId", Store.s(exec, "AdminUserId"));
        reply.addProperty("AccessToken", token);
        reply.addProperty("DisplayName", Store.s(exec, "DisplayName"));
        reply.addProperty("LastName", Store.s(exec, "LastName"));
        reply.addProperty("EmployeeEmail", Store.s(exec, "EmailId"));
        reply.addProperty("EmployeePhoneNumber", Store.s(exec, "PhoneNumber"));
        reply.addProperty("EmployeePhoneCountryCode", Store.s(exec, "PhoneCountryCode"));
        reply.addProperty("EmployeeType", Store.s(exec, "EmployeeType"));
        reply.addProperty("EmployeeRole", Store.s(exec, "EmployeeRole"));
        reply.addProperty("EmployeeDesignation", Store.s(exec, "EmployeeDesignation"));
        reply.addProperty("CompanyName", Store.s(company, "Name"));
        reply.addProperty("ProfileImageUrl", server.url("files/avatar/e" + Store.s(exec, "AdminUserId") + ".png"));
        reply.addProperty("UpdateFlag", "N");
        return reply;
    }

    /** Changes an executive's password after checking the old one; clears the expiry. */
    private JsonObject resetPassword(StubServer.Call call) {
        String employeeId = call.s("EmployeeId");
        if (employeeId.isEmpty() && call.executive) employeeId = call.userId();
        JsonObject exec = store.find("executives", "AdminUserId", employeeId);
        if (exec == null) return StubServer.fail("Employee not found");
        String password = call.req.has("Password") ? Store.s(call.req, "Password") : "";
        if (!Store.s(exec, "Password").equals(Store.s(call.req, "OldPassword"))) {
            return StubServer.fail("Old password is incorrect");
        }
        if (!password.matches("^(?=.*\\d)(?=.*[a-z])(?=.*[A-Z]).{8,15}$")) {
            return StubServer.fail("Password must be 8 to 15 characters with a digit, a lower case and an upper case letter");
        }
        if (password.equals(Store.s(exec, "Password"))) return StubServer.fail("The new password must differ from the old one");
        exec.addProperty("Password", password);
        exec.addProperty("PasswordExpired", "N");
        exec.addProperty("PasswordChangedDate", Store.now());
        // Sessions opened with the old password end.
        for (JsonObject session : store.findAll("sessions", "UserId", employeeId)) {
            if (!Store.s(session, "UserType").equals("user")) store.remove("sessions", session);
        }
        JsonObject reply = StubServer.ok();
        reply.addProperty("reason", "Password changed");
        return reply;
    }

    /** Updates the signed-in account's names and e-mail; an e-mail of another account is refused. */
    private JsonObject edit(StubServer.Call call) {
        String first = call.s("FirstName"), last = call.s("LastName"), email = call.s("EmailId");
        if (first.isEmpty()) return StubServer.fail("Please enter your first name");
        if (!email.isEmpty()) {
            if (!EMAIL.matcher(email).matches()) return StubServer.fail("INVALID_EMAIL");
            JsonObject candidate = store.find("candidates", "EmailId", email);
            JsonObject exec = store.find("executives", "EmailId", email);
            if ((candidate != null && candidate != call.user) || (exec != null && exec != call.user)) {
                return StubServer.fail("INVALID_EMAIL");
            }
            call.user.addProperty("EmailId", email);
        }
        call.user.addProperty(call.executive ? "DisplayName" : "FirstName", first);
        call.user.addProperty("LastName", last);
        JsonObject reply = StubServer.ok();
        reply.addProperty("Id", call.userId());
        reply.addProperty("FirstName", first);
        reply.addProperty("LastName", last);
        reply.addProperty("Email", Store.s(call.user, "EmailId"));
        return reply;
    }

    private JsonObject addPushToken(StubServer.Call call) {
        if (call.s("PushToken").isEmpty()) return StubServer.fail("Push token missing");
        call.user.addProperty("PushToken", call.s("PushToken"));
        call.user.addProperty("PushDeviceId", call.s("DeviceId"));
        return StubServer.ok();
    }

    /** Ends the session of the given AccessToken; ending an unknown one is no error. */
    private JsonObject logout(StubServer.Call call) {
        JsonObject session = store.find("sessions", "AccessToken", call.s("AccessToken"));
        if (session != null && Store.s(session, "UserId").equals(call.s("UserId"))) store.remove("sessions", session);
        return StubServer.ok();
    }

    /** The country's icon: a square in its colour. */
    private Store.StoredFile flag(String name) {
        JsonObject c = name.endsWith(".png") ? store.find("countries", "Id", name.substring(0, name.length() - 4)) : null;
        if (c == null) return null;
        return StubServer.png(64, 64, Integer.parseInt(Store.s(c, "Color"), 16));
    }

    /** Phone digits (checked against the country's digit count) or e-mail; null when not valid. */
    private static String identity(StubServer.Call call, JsonObject country) {
        if (Store.yes(country, "ApacFlag")) {
            String email = call.s("EmailId").toLowerCase(Locale.ROOT);
            return EMAIL.matcher(email).matches() ? email : null;
        }
        String phone = call.s("PhoneNumber");
        if (!phone.matches("\\d{4,15}")) return null;
        int digits = 0;
        try {
            digits = Integer.parseInt(Store.s(country, "PhoneNumberDigit"));
        } catch (NumberFormatException ignored) {
        }
        return digits > 0 && phone.length() != digits ? null : phone;
    }

    private JsonObject findCandidate(StubServer.Call call, JsonObject country, String identity) {
        if (Store.yes(country, "ApacFlag")) return store.find("candidates", "EmailId", identity);
        for (JsonObject c : store.findAll("candidates", "PhoneNumber", identity)) {
            if (Store.s(c, "PhoneCountryCode").equals(call.s("PhoneCountryCode"))) return c;
        }
        return null;
    }

    private static String experience(JsonObject user) {
        String y = Store.s(user, "TotalExperienceYear"), m = Store.s(user, "TotalExperienceMonth");
        if (y.isEmpty() && m.isEmpty()) return "";
        return (y.isEmpty() ? "0" : y) + " years " + (m.isEmpty() ? "0" : m) + " months";
    }
}
