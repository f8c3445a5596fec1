/*
 * Form calls of the stand-in backend (see StubServer): a form's definition with the answers saved
 * so far, saving a form (plain, and after the Aadhaar web flow), the auto search of a field (bank
 * name and branch from an IFSC code, city and state from a PIN code), a new repeat of a
 * repeatable group, file uploads and the KYC log.
 *
 * Data: seed sections "forms" (definitions, the job's "Forms" list names those of a request, as in
 * HomeApi), "ifscCodes" (Ifsc, BankName, Branch), "autoSearch" (by the FormFieldKey of a
 * text_auto_search field, the records its search finds, e.g. PinCode, City, State); answers go
 * to the object section "formAnswers", key "<QueueId>:<FormTypeId>", value {"<FormId>": answer}, an answer being the
 * typed text, the chosen FormKey (a list of them for several), or {"<GroupId>": answer} for a
 * field of a repeatable group (ParentGroupId set). Uploaded files are kept in Store and listed in
 * "uploads" (as HomeApi's document list reads them); the log goes to "kycHistory". A field is
 * shown verified when VerifyApi recorded a check of its answer for the request. A link field's
 * answer is the address it opens: the request's terms page (as HomeApi lists it) until another is
 * saved.
 *
 * An Aadhaar form (FormType "aadhaar_info") is saved when its number is verified: after the web
 * flow (saveaadhaardetails with UrlResponse = the reference the page returned), after the Aadhaar
 * bridge SDK (saveaadhaardetails with AadhaarJson and the AadhaarSDKRequestId of an SdkApi session
 * that verified the number), or, without the web flow, by the OTP page the save returns (the form
 * named by its "VerifyFormTypeId", FormType "aadhaar_verify").
 */
package com.lanvitia.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TreeSet;

class FormApi {
    /** Field types the app never sends back as answers. */
    private static final List<String> NOT_ANSWERED = Arrays.asList("label", "button", "plain_text", "plain_text_form");
    /** Choice types whose values the app makes from MinValue..MaxValue itself. */
    private static final List<String> RANGE_TYPES = Arrays.asList("dialog_single", "dialog_single_row", "dialog_multiple", "dialog_multiple_row");
    private static final List<String> LINK_TYPES = Arrays.asList("external_link", "internal_link", "inapp_external");
    private static final List<String> UPLOAD_TYPES = Arrays.asList("upload", "upload_image", "upload_image_with_gallery",
            "upload_multiple", "upload_image_multiple");

    private final StubServer server;
    private final Store store;

    FormApi(StubServer server) {
        this.server = server;
        this.store = server.store();
        server.route("v1/pop/viewjobform", this::viewForm);
        server.route("v1/pop/savejobdocument", this::saveForm);
        server.route("v1/pop/saveaadhaardetails", this::saveForm);
        server.route("v1/pop/autofilljobform", this::autoFill);
        server.route("v1/pop/addmoreform", this::addMore);
        server.route("v1/pop/candidateimageupload", this::upload);
        server.route("v1/pop/ekychistory", this::kycHistory);
    }

    // ---- viewjobform ----

    /**
     * The requested form with its saved answers, after the event forms its values can open (the
     * app appends those from what it stored here); the requested form comes last, since the app
     * keeps the form settings of the last entry.
     */
    private JsonObject viewForm(StubServer.Call call) {
        JsonObject q = queue(call);
        if (q == null) return StubServer.fail("Onboarding request not found");
        JsonObject form = jobForm(q, firstId(call.req.get("EventFormValueFormId")));
        if (form == null) return StubServer.fail("This form is not part of your onboarding");
        JsonArray list = new JsonArray();
        for (String id : eventFormIds(form)) {
            JsonObject event = jobForm(q, id);
            if (event != null && event != form) list.add(formReply(q, event));
        }
        list.add(formReply(q, form));
        JsonObject reply = StubServer.ok();
        reply.addProperty("saveLoaderMessage", "Saving your details...");
        reply.addProperty("ClickHoldTime", number(Store.s(store.settings(), "ClickHoldTime"), 0));
        reply.add("JobFormTypeList", list);
        reply.addProperty("UserFilledFormCount", String.valueOf(completedForms(q)));
        return reply;
    }

    // ---- savejobdocument / saveaadhaardetails ----

    /**
     * Stores the answers of the one form sent. A save of every field of the form (the app's
     * Continue / Submit) must answer its required fields and have the answers it requires verified;
     * a save of some fields (after a verification) is merged as it is.
     */
    private JsonObject saveForm(StubServer.Call call) {
        JsonObject q = queue(call);
        if (q == null) return StubServer.fail("Onboarding request not found");
        JsonArray personalize = array(call.req.get("Personalize"));
        if (personalize.size() == 0 || !personalize.get(0).isJsonObject()) return StubServer.fail("Please fill the form before you continue");
        JsonObject sent = personalize.get(0).getAsJsonObject();
        JsonObject form = jobForm(q, Store.s(sent, "FormTypeId"));
        if (form == null) return StubServer.fail("This form is not part of your onboarding");

        JsonObject collected = new JsonObject();
        Set<String> sentIds = new LinkedHashSet<>();
        String error = collect(form, array(sent.get("FormFields")), collected, sentIds);
        if (error != null) return StubServer.fail(error);
        boolean full = true;
        for (JsonObject field : answerable(form)) full &= sentIds.contains(Store.s(field, "FormId"));
        JsonObject answers = full ? new JsonObject() : answers(q, form).deepCopy();
        for (String key : collected.keySet()) answers.add(key, collected.get(key));

        String type = Store.s(form, "FormType");
        boolean check = full;
        JsonArray next = new JsonArray();
        String successMessage = "";
        if (type.equals("aadhaar_verify")) {
            // The OTP page of an Aadhaar form: the OTP is checked, not kept.
            JsonObject aadhaarForm = aadhaarFormOf(q, form);
            JsonObject txn = VerifyApi.pendingAadhaar(store, call.userId(), Store.s(q, "QueueId"));
            if (aadhaarForm == null || txn == null) return StubServer.fail("Please enter your Aadhaar number again");
            String otp = "";
            for (JsonObject field : answerable(form)) if (otp.isEmpty()) otp = Store.s(answers, Store.s(field, "FormId"));
            String wrong = VerifyApi.checkAadhaarOtp(server, txn, otp);
            if (wrong != null) return StubServer.fail(wrong);
            VerifyApi.aadhaarVerified(server, txn, "OTP");
            store.object("formAnswers").add(key(q, aadhaarForm), Store.obj(aadhaarField(aadhaarForm), Store.s(txn, "AadhaarNumber")));
            answers = new JsonObject();
            check = false;
            successMessage = "Your Aadhaar number is verified.";
        } else if (type.equals("aadhaar_info") && !call.s("WithoutAadhaar").equals("Y")) {
            String number = Store.s(answers, aadhaarField(form));
            if (!call.s("UrlResponse").isEmpty()) {
                // Back from the Aadhaar web page: UrlResponse names the check it made.
                JsonObject txn = store.find("aadhaarTxns", "ClientId", call.s("UrlResponse"));
                if (txn == null || !Store.s(txn, "Status").equals("VERIFIED") || !Store.s(txn, "UserId").equals(call.userId())
                        || !Store.s(txn, "QueueId").equals(Store.s(q, "QueueId")) || !Store.s(txn, "AadhaarNumber").equals(number)) {
                    return StubServer.fail("Your Aadhaar verification was not completed. Please try again.");
                }
                successMessage = "Your Aadhaar number is verified.";
            } else if (!call.s("AadhaarJson").isEmpty()) {
                // Back from the Aadhaar bridge SDK: its session for AadhaarSDKRequestId verified the number.
                JsonObject session = store.find("sdkSessions", "RequestId", call.s("AadhaarSDKRequestId"));
                if (session == null || !Store.s(session, "Status").equals("VERIFIED") || !Store.s(session, "AadhaarId").equals(number)) {
                    return StubServer.fail("Your Aadhaar verification was not completed. Please try again.");
                }
                VerifyApi.aadhaarVerified(server, store.add("aadhaarTxns", Store.obj("ClientId", call.s("AadhaarSDKRequestId"),
                        "AadhaarNumber", number, "UserId", call.userId(), "QueueId", Store.s(q, "QueueId"), "Channel", "SDK",
                        "CreatedDate", Store.now())), call.s("AuthType"));
                successMessage = "Your Aadhaar number is verified.";
            } else if (!VerifyApi.verified(store, Store.s(q, "QueueId"), "AADHAAR", number)) {
                // Without the web flow: an OTP to the Aadhaar's mobile and the OTP page next.
                String wrong = VerifyApi.aadhaarError(store, number);
                if (wrong != null) return StubServer.fail(wrong);
                JsonObject otpForm = store.find("forms", "FormTypeId", Store.s(form, "VerifyFormTypeId"));
                if (otpForm == null) return StubServer.fail("Aadhaar verification is not available");
                VerifyApi.startAadhaarOtp(server, number, call.userId(), Store.s(q, "QueueId"), "FORM");
                next.add(formReply(q, otpForm));
                answers = answers(q, form);
            }
        }
        if (check && next.size() == 0) {
            String missing = missing(q, form, answers);
            if (missing != null) return StubServer.fail(missing);
        }
        store.object("formAnswers").add(key(q, form), answers);
        linkUploads(call, q, form, answers);

        JsonObject reply = StubServer.ok();
        reply.addProperty("reason", "Saved");
        reply.addProperty("SuccessMessage", successMessage);
        reply.add("JobFormTypeList", next);
        reply.add("ExcludeForms", excluded(q));
        reply.addProperty("UserFilledFormCount", String.valueOf(completedForms(q)));
        reply.addProperty("totalpagecount", String.valueOf(jobForms(q).size()));
        JsonArray pending = new JsonArray();
        for (JsonObject f : jobForms(q)) {
            String st = home().formStatus(q, f);
            if (!st.equals("COMPLETED") && !(Store.yes(f, "EventFormFlag") && st.equals("START"))) {
                pending.add(Store.obj("FormTypeId", Store.s(f, "FormTypeId"), "FormName", Store.s(f, "FormName")));
            }
        }
        reply.add("PendingFormsList", pending);
        JsonObject shown = type.equals("aadhaar_verify") ? aadhaarFormOf(q, form) : form;
        status(reply, home().formStatus(q, shown));
        reply.addProperty("TotalFieldCount", String.valueOf(answerable(shown).size()));
        reply.addProperty("TotalFieldFilledCount", String.valueOf(filled(answers(q, shown), shown)));
        reply.addProperty("RatingFlag", Store.yes(q, "RatingFlag") ? "Y" : "N");
        return reply;
    }

    /**
     * Reads the app's export of fields into answers by FormId (see the top comment); nested fields
     * of chosen values and child fields are read the same way. Returns a reason when an answer
     * does not fit the form.
     */
    private String collect(JsonObject form, JsonArray sentFields, JsonObject answers, Set<String> sentIds) {
        for (JsonElement e : sentFields) {
            if (!e.isJsonObject()) continue;
            JsonObject sent = e.getAsJsonObject();
            String id = Store.s(sent, "FormId");
            JsonObject def = field(form, id);
            if (def == null) return "This form has changed. Please open it again.";
            sentIds.add(id);
            String key = Store.s(def, "FormFieldKey");
            JsonArray values = array(sent.get("FormFieldValue"));
            JsonElement answer;
            List<JsonObject> children = objects(def, "FormFields");
            if (!children.isEmpty() && values.size() > 0 && values.get(0).getAsJsonObject().get(key) != null
                    && values.get(0).getAsJsonObject().get(key).isJsonArray()) {
                JsonArray rows = values.get(0).getAsJsonObject().getAsJsonArray(key);
                JsonObject row = rows.size() > 0 && rows.get(0).isJsonObject() ? rows.get(0).getAsJsonObject() : new JsonObject();
                JsonObject parts = new JsonObject();
                for (JsonObject child : children) {
                    String text = Store.s(row, Store.s(child, "FormFieldKey")).trim();
                    answers.addProperty(Store.s(child, "FormId"), text);
                    if (!text.isEmpty()) parts.addProperty(Store.s(child, "FormFieldKey"), text);
                }
                answer = parts;
            } else {
                List<String> chosen = new ArrayList<>();
                String text = "";
                for (JsonElement v : values) {
                    if (!v.isJsonObject()) continue;
                    JsonObject value = v.getAsJsonObject();
                    if (value.has("FormFields")) {
                        String valueKey = Store.s(value, key);
                        if (!choice(def, valueKey)) return "Please choose a valid option for " + Store.s(def, "FormFieldName");
                        chosen.add(valueKey);
                        String error = collect(form, array(value.get("FormFields")), answers, sentIds);
                        if (error != null) return error;
                    } else {
                        text = Store.s(value, key).trim();
                    }
                }
                if (chosen.isEmpty()) {
                    answer = Store.json(text);
                } else if (chosen.size() == 1 && !Store.s(def, "FormFieldType").contains("multiple")) {
                    answer = Store.json(chosen.get(0));
                } else {
                    JsonArray keys = new JsonArray();
                    for (String k : chosen) keys.add(k);
                    answer = keys;
                }
            }
            if (!Store.s(def, "ParentGroupId").isEmpty()) {
                JsonObject groups = answers.has(id) && answers.get(id).isJsonObject() ? answers.getAsJsonObject(id) : new JsonObject();
                String text = answer.isJsonPrimitive() ? answer.getAsString() : answer.toString();
                if (!text.isEmpty() && !(answer.isJsonObject() && answer.getAsJsonObject().size() == 0)) {
                    groups.add(Store.s(sent, "GroupId").isEmpty() ? Store.s(def, "GroupId") : Store.s(sent, "GroupId"), answer);
                }
                answer = groups;
            }
            answers.add(id, answer);
        }
        return null;
    }

    /** The first unmet requirement of a whole save: a required answer, or a check it needs. */
    private String missing(JsonObject q, JsonObject form, JsonObject answers) {
        for (JsonObject field : answerable(form)) {
            String id = Store.s(field, "FormId");
            if (Store.s(field, "RequiredFlag").equals("1") && !answered(answers, id)) {
                String alert = Store.s(field, "FormAlertName");
                return alert.isEmpty() ? "Please fill " + Store.s(field, "FormFieldName") : alert;
            }
            String kind = VerifyApi.kindOf(Store.s(field, "FormFieldType"));
            String answer = Store.s(answers, id);
            if (Store.s(field, "RequireVerifyFlag").equals("1") && kind != null && !answer.isEmpty()
                    && !VerifyApi.verified(store, Store.s(q, "QueueId"), kind, answer)) {
                String alert = Store.s(field, "VerifyAlertName");
                return alert.isEmpty() ? "Please verify " + Store.s(field, "FormFieldName") : alert;
            }
        }
        return null;
    }

    /** Names the form field of each file upload answered here in the upload's record. */
    private void linkUploads(StubServer.Call call, JsonObject q, JsonObject form, JsonObject answers) {
        for (JsonObject field : allFields(form)) {
            if (!UPLOAD_TYPES.contains(Store.s(field, "FormFieldType"))) continue;
            for (String url : Store.s(answers, Store.s(field, "FormId")).split(",")) {
                JsonObject upload = uploadOf(url.trim());
                if (upload != null && Store.s(upload, "UserId").equals(call.userId())) {
                    upload.addProperty("Type", Store.s(field, "FormFieldName"));
                    upload.addProperty("QueueId", Store.s(q, "QueueId"));
                }
            }
        }
    }

    // ---- autofilljobform ----

    /** Fills the fields that follow from a search field's keyword: bank name and branch of an IFSC code. */
    private JsonObject autoFill(StubServer.Call call) {
        JsonObject q = queue(call);
        if (q == null) return StubServer.fail("Onboarding request not found");
        JsonObject form = jobForm(q, firstId(call.req.get("EventFormValueFormId")));
        JsonObject searched = form == null ? null : field(form, call.s("FiledId"));
        if (searched == null) return StubServer.fail("This field has no search");
        String keyword = call.s("Keyword").toUpperCase(Locale.ROOT);
        if (Store.s(searched, "FormFieldType").equals("text_auto_search")) return lookUp(q, form, searched, keyword);
        if (!Store.s(searched, "FormFieldKey").equals("ifsc_code")) return StubServer.fail("Nothing was found for " + call.s("Keyword"));
        if (!keyword.matches("[A-Z]{4}0[A-Z0-9]{6}")) return StubServer.fail("Please enter a valid IFSC code");
        JsonObject bank = store.find("ifscCodes", "Ifsc", keyword);
        if (bank == null) return StubServer.fail("No bank branch was found for IFSC " + keyword);
        JsonObject config = bankConfig(form);
        JsonArray fields = new JsonArray();
        fields.add(withAnswer(searched, keyword));
        JsonObject name = field(form, Store.s(config, "BankNameFormId"));
        JsonObject branch = field(form, Store.s(config, "BranchNameFormId"));
        if (name != null) fields.add(withAnswer(name, Store.s(bank, "BankName")));
        if (branch != null) fields.add(withAnswer(branch, Store.s(bank, "Branch")));
        JsonObject reply = StubServer.ok();
        reply.add("JobFormTypeList", single(formHead(q, form), fields));
        reply.addProperty("reason", Store.s(bank, "BankName") + ", " + Store.s(bank, "Branch"));
        return reply;
    }

    /**
     * A text search field: the record of "autoSearch" under the field's key whose value of that key
     * is the keyword; its values fill the form's fields of the same keys.
     */
    private JsonObject lookUp(JsonObject q, JsonObject form, JsonObject searched, String keyword) {
        String key = Store.s(searched, "FormFieldKey");
        JsonObject found = null;
        for (JsonObject record : objects(store.object("autoSearch"), key)) {
            if (Store.s(record, key).equalsIgnoreCase(keyword.trim())) found = record;
        }
        if (found == null) return StubServer.fail("Nothing was found for " + keyword);
        JsonArray fields = new JsonArray();
        for (JsonObject field : answerable(form)) {
            String fieldKey = Store.s(field, "FormFieldKey");
            if (found.has(fieldKey)) fields.add(withAnswer(field, Store.s(found, fieldKey)));
        }
        JsonObject reply = StubServer.ok();
        reply.add("JobFormTypeList", single(formHead(q, form), fields));
        return reply;
    }

    // ---- addmoreform ----

    /** A new repeat of a repeatable group: its fields again, blank, under a GroupId not used before. */
    private JsonObject addMore(StubServer.Call call) {
        JsonObject q = queue(call);
        if (q == null) return StubServer.fail("Onboarding request not found");
        JsonObject form = jobForm(q, call.s("FormTypeId"));
        if (form == null) return StubServer.fail("This form is not part of your onboarding");
        String parent = call.s("ParentGroupId");
        List<JsonObject> template = new ArrayList<>();
        boolean button = false;
        for (JsonObject field : allFields(form)) {
            if (!parent.isEmpty() && Store.s(field, "ParentGroupId").equals(parent)) {
                template.add(field);
                button |= Store.s(field, "FormFieldType").equals("button");
            }
        }
        if (template.size() < 2 || !button) return StubServer.fail("This section cannot be repeated");
        JsonObject counters = store.object("formGroups");
        String counterKey = key(q, form) + ":" + parent;
        int last = number(Store.s(counters, counterKey), 0);
        for (String g : groupIds(answers(q, form), template)) last = Math.max(last, number(g, 0));
        last = Math.max(last, number(call.s("GroupId"), 0));
        String group = String.valueOf(last + 1);
        counters.addProperty(counterKey, group);
        JsonArray fields = new JsonArray();
        for (JsonObject field : template) {
            JsonObject copy = withAnswer(field, "");
            copy.addProperty("GroupId", group);
            fields.add(copy);
        }
        JsonObject reply = StubServer.ok();
        reply.add("JobFormTypeList", single(formHead(q, form), fields));
        return reply;
    }

    // ---- candidateimageupload ----

    /** Keeps the file under files/uploads/ and answers with its address and a preview address. */
    private JsonObject upload(StubServer.Call call) {
        StubServer.Upload file = call.uploads.get("uploaddocument");
        if (file == null || file.bytes.length == 0) return StubServer.fail("Please choose a file to upload");
        String queueId = call.s("QueueId");
        if (!queueId.isEmpty() && queue(call) == null) return StubServer.fail("Onboarding request not found");
        String id = store.nextId("uploads", "UploadId");
        String safe = file.fileName.replaceAll("[^A-Za-z0-9._-]", "_");
        String name = (queueId.isEmpty() ? "u" + call.userId() : queueId) + "-" + id + "-" + safe;
        String type = contentType(safe, file.contentType);
        store.putFile("uploads/" + name, type, file.bytes);
        String url = "files/uploads/" + name;
        store.add("uploads", Store.obj("UploadId", id, "UserType", call.executive ? "executive" : "user", "UserId", call.userId(),
                "QueueId", queueId, "Type", "Document", "Url", url, "UploadDate", Store.now()));
        JsonObject reply = StubServer.ok();
        reply.addProperty("FileUrl", server.url(url));
        reply.addProperty("DisplayUrl", displayUrl(url));
        reply.addProperty("reason", "Uploaded");
        return reply;
    }

    // ---- ekychistory ----

    private JsonObject kycHistory(StubServer.Call call) {
        String kind = call.s("KycType");
        if (!Arrays.asList("PAN", "AADHAAR", "BANK").contains(kind)) return StubServer.fail("Unknown KYC type");
        int status = number(call.s("StatusCode"), -1);
        if (status < 0) return StubServer.fail("Status code missing");
        store.add("kycHistory", Store.obj("UserType", call.executive ? "executive" : "user", "UserId", call.userId(),
                "QueueId", call.s("QueueId"), "KycType", kind, "StatusCode", status, "CreatedDate", Store.now()));
        return StubServer.ok();
    }

    // ---- building the forms sent ----

    /**
     * A form as the app stores it: the definition, its card status, the settings the app takes
     * from it, and each field with its saved answer, chosen values, upload preview and verified
     * state; the repeats of repeatable groups follow their group.
     */
    private JsonObject formReply(JsonObject q, JsonObject form) {
        JsonObject f = formHead(q, form);
        if (!f.has("ScanAadhaarQRCodeArray")) f.add("ScanAadhaarQRCodeArray", new JsonArray());
        JsonObject answers = answers(q, form);
        Set<String> verified = verifiedFields(q, form, answers);
        List<JsonObject> fields = objects(form, "FormFields");
        JsonArray out = new JsonArray();
        for (int i = 0; i < fields.size(); i++) {
            JsonObject field = fields.get(i);
            String parent = Store.s(field, "ParentGroupId");
            if (parent.isEmpty()) {
                JsonObject row = fill(field, answers, verified, null, false);
                if (LINK_TYPES.contains(Store.s(field, "FormFieldType")) && Store.s(row, "Answer").isEmpty()) {
                    row.addProperty("Answer", server.url("files/terms/" + Store.s(q, "QueueId") + ".html"));
                }
                out.add(row);
                continue;
            }
            // A repeatable group: its template fields, then each later repeat that has answers.
            List<JsonObject> template = new ArrayList<>();
            while (i < fields.size() && Store.s(fields.get(i), "ParentGroupId").equals(parent)) template.add(fields.get(i++));
            i--;
            List<String> groups = new ArrayList<>(groupIds(answers, template));
            String first = Store.s(template.get(0), "GroupId");
            groups.remove(first);
            groups.add(0, first);
            for (int g = 0; g < groups.size(); g++) {
                for (JsonObject t : template) {
                    JsonObject copy = fill(t, answers, verified, groups.get(g), g < groups.size() - 1);
                    copy.addProperty("GroupId", groups.get(g));
                    out.add(copy);
                }
            }
        }
        f.add("FormFields", out);
        return f;
    }

    /** The form without its fields: definition, settings and card status. */
    private JsonObject formHead(JsonObject q, JsonObject form) {
        JsonObject f = new JsonObject();
        for (String key : form.keySet()) if (!key.equals("FormFields") && !key.equals("VerifyFormTypeId")) f.add(key, form.get(key).deepCopy());
        String id = Store.s(form, "FormTypeId");
        f.addProperty("FormImageUrl", server.url("files/icon/form-" + id + ".png"));
        f.addProperty("TotalFieldCount", String.valueOf(answerable(form).size()));
        f.addProperty("TotalFieldFilledCount", String.valueOf(filled(answers(q, form), form)));
        status(f, home().formStatus(q, form));
        f.addProperty("AadhaarAuthToken", Store.s(store.object("kycService"), "AuthToken"));
        return f;
    }

    private JsonObject fill(JsonObject field, JsonObject answers, Set<String> verified, String group, boolean repeated) {
        JsonObject f = field.deepCopy();
        String id = Store.s(field, "FormId");
        JsonElement answer = answers.get(id);
        if (group != null && answer != null && answer.isJsonObject()) answer = answer.getAsJsonObject().get(group);
        else if (group != null) answer = null;
        String text = answer == null || answer.isJsonNull() || answer.isJsonObject() ? ""
                : answer.isJsonArray() ? "" : answer.getAsString();
        if (Store.s(field, "FormFieldType").equals("button")) text = repeated ? "1" : "";
        f.addProperty("Answer", text);
        List<String> chosen = new ArrayList<>();
        if (answer != null && answer.isJsonArray()) for (JsonElement k : answer.getAsJsonArray()) chosen.add(k.getAsString());
        else if (!text.isEmpty()) chosen.add(text);
        JsonArray values = new JsonArray();
        for (JsonObject value : objects(field, "Values")) {
            JsonObject v = value.deepCopy();
            v.addProperty("Selected", chosen.contains(Store.s(value, "FormKey")) ? "Y" : "N");
            JsonArray nested = new JsonArray();
            for (JsonObject sub : objects(value, "FormFields")) nested.add(fill(sub, answers, verified, null, false));
            v.add("FormFields", nested);
            values.add(v);
        }
        f.add("Values", values);
        JsonArray children = new JsonArray();
        for (JsonObject child : objects(field, "FormFields")) children.add(fill(child, answers, verified, null, false));
        f.add("FormFields", children);
        if (UPLOAD_TYPES.contains(Store.s(field, "FormFieldType")) && !text.isEmpty()) {
            JsonObject upload = uploadOf(text.split(",")[0].trim());
            f.addProperty("DisplayUrl", upload == null ? text : displayUrl(Store.s(upload, "Url")));
        }
        if (verified.contains(id)) {
            f.addProperty("VerifiedFlag", "Y");
            f.addProperty("ReadOnlyFlag", "1");
            f.addProperty("ocrValidationFlag", "1");
        }
        return f;
    }

    /** Ids of the fields whose answers VerifyApi checked for this request, with the fields they fill. */
    private Set<String> verifiedFields(JsonObject q, JsonObject form, JsonObject answers) {
        Set<String> out = new TreeSet<>();
        String queueId = Store.s(q, "QueueId");
        boolean aadhaar = false;
        for (JsonObject field : allFields(form)) {
            String id = Store.s(field, "FormId");
            String kind = VerifyApi.kindOf(Store.s(field, "FormFieldType"));
            if (Store.s(form, "FormType").equals("aadhaar_info")) kind = "AADHAAR";
            String answer = Store.s(answers, id);
            if (kind == null || answer.isEmpty()) continue;
            if (VerifyApi.verified(store, queueId, kind, answer)) {
                out.add(id);
                aadhaar |= kind.equals("AADHAAR");
                if (kind.equals("DL")) {
                    for (JsonObject utility : objects(field, "FormUtilityArray")) {
                        JsonObject config = utility.has("Config") ? utility.getAsJsonObject("Config") : null;
                        for (JsonObject request : objects(config, "RequestFields")) out.add(Store.s(request, "FormId"));
                    }
                }
            }
        }
        if (aadhaar) for (String id : Store.strings(form, "UidInstantFreezeForm")) out.add(id);
        JsonObject bank = bankConfig(form);
        String account = Store.s(answers, Store.s(bank, "BankAccountNumberFormId"));
        if (!account.isEmpty() && VerifyApi.verified(store, queueId, "BANK", account)) {
            for (String key : new String[]{"BankAccountHolderNameFormId", "BankAccountNumberFormId", "IFSCFormId", "BankNameFormId", "BranchNameFormId"}) {
                out.add(Store.s(bank, key));
            }
        }
        return out;
    }

    private JsonObject withAnswer(JsonObject field, String answer) {
        JsonObject f = field.deepCopy();
        f.addProperty("Answer", answer);
        if (!f.has("Values")) f.add("Values", new JsonArray());
        if (!f.has("FormFields")) f.add("FormFields", new JsonArray());
        return f;
    }

    private static JsonArray single(JsonObject head, JsonArray fields) {
        head.add("FormFields", fields);
        JsonArray list = new JsonArray();
        list.add(head);
        return list;
    }

    private static void status(JsonObject target, String status) {
        target.addProperty("FormStatusFlag", status);
        target.addProperty("FormStatusText", status.equals("START") ? "Start" : status.equals("CONTINUE") ? "Continue" : "Completed");
        target.addProperty("FormStatusColor", status.equals("START") ? "F57C00" : status.equals("CONTINUE") ? "1976D2" : "388E3C");
    }

    // ---- the request and its forms ----

    /** The request of QueueId that the signed-in account may fill, checked against RefCandidateId when sent. */
    private JsonObject queue(StubServer.Call call) {
        JsonObject q = store.find("queues", "QueueId", call.s("QueueId"));
        if (q == null) return null;
        if (!Store.s(q, call.executive ? "CreatedBy" : "CandidateId").equals(call.userId())) return null;
        if (call.req.has("RefCandidateId") && !call.s("RefCandidateId").equals(Store.s(q, "CandidateId"))) return null;
        if (Store.yes(q, "Hold") || Store.yes(q, "ColDenied")) return null;
        return q;
    }

    private List<JsonObject> jobForms(JsonObject q) {
        List<JsonObject> out = new ArrayList<>();
        JsonObject job = store.find("jobs", "Id", Store.s(q, "JobId"));
        for (String id : Store.strings(job, "Forms")) {
            JsonObject f = store.find("forms", "FormTypeId", id);
            if (f != null) out.add(f);
        }
        return out;
    }

    /** A form of the request's job, the OTP page of one of its Aadhaar forms, or a form that a value of one opens. */
    private JsonObject jobForm(JsonObject q, String id) {
        for (JsonObject f : jobForms(q)) {
            if (Store.s(f, "FormTypeId").equals(id)) return f;
            if (!id.isEmpty() && (Store.s(f, "VerifyFormTypeId").equals(id) || eventFormIds(f).contains(id))) {
                return store.find("forms", "FormTypeId", id);
            }
        }
        return null;
    }

    private JsonObject aadhaarFormOf(JsonObject q, JsonObject otpForm) {
        for (JsonObject f : jobForms(q)) {
            if (Store.s(f, "VerifyFormTypeId").equals(Store.s(otpForm, "FormTypeId"))) return f;
        }
        return null;
    }

    /** The field of an Aadhaar form that holds the number (its first). */
    private static String aadhaarField(JsonObject form) {
        List<JsonObject> fields = objects(form, "FormFields");
        return fields.isEmpty() ? "" : Store.s(fields.get(0), "FormId");
    }

    private List<String> eventFormIds(JsonObject form) {
        Set<String> out = new LinkedHashSet<>();
        for (JsonObject field : allFields(form)) {
            for (JsonObject value : objects(field, "Values")) {
                if (!Store.s(value, "EventFormValueFormId").isEmpty()) out.add(Store.s(value, "EventFormValueFormId"));
            }
        }
        return new ArrayList<>(out);
    }

    /** Event forms not begun: the app leaves them out of its progress. */
    private JsonArray excluded(JsonObject q) {
        JsonArray out = new JsonArray();
        for (JsonObject f : jobForms(q)) {
            if (Store.yes(f, "EventFormFlag") && home().formStatus(q, f).equals("START")) out.add(Store.s(f, "FormTypeId"));
        }
        return out;
    }

    private int completedForms(JsonObject q) {
        int n = 0;
        for (JsonObject f : jobForms(q)) if (home().formStatus(q, f).equals("COMPLETED")) n++;
        return n;
    }

    private HomeApi home() {
        return server.area(HomeApi.class);
    }

    private JsonObject answers(JsonObject q, JsonObject form) {
        JsonObject all = store.object("formAnswers");
        String key = key(q, form);
        return all.has(key) && all.get(key).isJsonObject() ? all.getAsJsonObject(key) : new JsonObject();
    }

    private static String key(JsonObject q, JsonObject form) {
        return Store.s(q, "QueueId") + ":" + Store.s(form, "FormTypeId");
    }

    // ---- fields ----

    private static List<JsonObject> answerable(JsonObject form) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject field : objects(form, "FormFields")) {
            if (!NOT_ANSWERED.contains(Store.s(field, "FormFieldType"))) out.add(field);
        }
        return out;
    }

    private static int filled(JsonObject answers, JsonObject form) {
        int n = 0;
        for (JsonObject field : answerable(form)) if (answered(answers, Store.s(field, "FormId"))) n++;
        return n;
    }

    private static boolean answered(JsonObject answers, String fieldId) {
        if (!answers.has(fieldId) || answers.get(fieldId).isJsonNull()) return false;
        JsonElement e = answers.get(fieldId);
        if (e.isJsonArray()) return e.getAsJsonArray().size() > 0;
        if (e.isJsonObject()) return e.getAsJsonObject().size() > 0;
        return !e.getAsString().trim().isEmpty();
    }

    /** Every field of the form: top level, under values, and child fields. */
    private static List<JsonObject> allFields(JsonObject form) {
        List<JsonObject> out = new ArrayList<>();
        addFields(objects(form, "FormFields"), out);
        return out;
    }

    private static void addFields(List<JsonObject> fields, List<JsonObject> out) {
        for (JsonObject field : fields) {
            out.add(field);
            addFields(objects(field, "FormFields"), out);
            for (JsonObject value : objects(field, "Values")) addFields(objects(value, "FormFields"), out);
        }
    }

    private static JsonObject field(JsonObject form, String id) {
        if (id.isEmpty()) return null;
        for (JsonObject field : allFields(form)) if (Store.s(field, "FormId").equals(id)) return field;
        return null;
    }

    /** Whether key is one of the field's values (or in its MinValue..MaxValue range). */
    private static boolean choice(JsonObject field, String key) {
        for (JsonObject value : objects(field, "Values")) if (Store.s(value, "FormKey").equals(key)) return true;
        if (RANGE_TYPES.contains(Store.s(field, "FormFieldType")) && key.matches("-?\\d+")) {
            int min = number(Store.s(field, "MinValue"), 0), max = number(Store.s(field, "MaxValue"), 0), k = Integer.parseInt(key);
            return k >= Math.min(min, max) && k <= Math.max(min, max);
        }
        return false;
    }

    /** The GroupIds answered in a repeatable group, in number order. */
    private static Set<String> groupIds(JsonObject answers, List<JsonObject> template) {
        Set<String> out = new TreeSet<>((a, b) -> number(a, 0) != number(b, 0) ? Integer.compare(number(a, 0), number(b, 0)) : a.compareTo(b));
        for (JsonObject field : template) {
            JsonElement e = answers.get(Store.s(field, "FormId"));
            if (e != null && e.isJsonObject()) out.addAll(e.getAsJsonObject().keySet());
        }
        return out;
    }

    private static JsonObject bankConfig(JsonObject form) {
        List<JsonObject> list = objects(form, "BankValidateCompareForm");
        return list.isEmpty() ? new JsonObject() : list.get(0);
    }

    // ---- uploads ----

    private JsonObject uploadOf(String url) {
        String base = server.baseUrl();
        String path = url.startsWith(base) ? url.substring(base.length()) : url;
        return store.find("uploads", "Url", path);
    }

    /** Images show themselves; other files a document icon. */
    private String displayUrl(String url) {
        String lower = url.toLowerCase(Locale.ROOT);
        if (lower.endsWith(".jpg") || lower.endsWith(".jpeg") || lower.endsWith(".png")) return server.url(url);
        String ext = lower.contains(".") ? lower.substring(lower.lastIndexOf('.') + 1) : "file";
        return server.url("files/icon/doc-" + ext + ".png");
    }

    private static String contentType(String name, String given) {
        String lower = name.toLowerCase(Locale.ROOT);
        if (lower.endsWith(".png")) return "image/png";
        if (lower.endsWith(".jpg") || lower.endsWith(".jpeg")) return "image/jpeg";
        if (lower.endsWith(".pdf")) return "application/pdf";
        return given == null || given.startsWith("multipart/") ? "application/octet-stream" : given;
    }

    // ---- JSON helpers ----

    static List<JsonObject> objects(JsonObject o, String key) {
        List<JsonObject> out = new ArrayList<>();
        if (o != null && o.has(key) && o.get(key).isJsonArray()) {
            for (JsonElement e : o.getAsJsonArray(key)) if (e.isJsonObject()) out.add(e.getAsJsonObject());
        }
        return out;
    }

    /** An array sent as JSON or as the text of one. */
    private static JsonArray array(JsonElement e) {
        if (e != null && e.isJsonPrimitive()) {
            try {
                e = JsonParser.parseString(e.getAsString());
            } catch (Exception ignored) {
                e = null;
            }
        }
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    private static String firstId(JsonElement e) {
        JsonArray a = array(e);
        return a.size() > 0 && a.get(0).isJsonPrimitive() ? a.get(0).getAsString() : "";
    }

    private static int number(String s, int otherwise) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }
}
