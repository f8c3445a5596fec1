/*
 * Home calls of the stand-in backend (see StubServer): the list of onboarding requests
 * ("queues") with search, filters and paging, a filter's options, the name check, the banner
 * click, the form cards of a request, notifications, uploaded documents, skills and the rating;
 * plus the pages those replies point at (offer letters, ID cards, banners, icons) under /files/.
 *
 * Data: seed sections "queues" (request: candidate, job, creator, state flags), "jobs",
 * "companies", "candidates", "forms" (form definitions), "banners", "notifications", "uploads",
 * "skills" (catalogue), "userSkills", "settings" (flags and texts, "filters"). Saved form
 * answers are read from the object section "formAnswers", key "<QueueId>:<FormTypeId>", value
 * {"<FormId>": answer, ...}; a form is complete when every required field has an answer.
 * State flags of a queue record that the list reflects (set by the seed or by other areas):
 * ColAccepted/ColAcceptedDate, ColDenied/ColDenyReason, AmmendmentType(+Text)/AmmendmentAccepted,
 * AddendumType(+Text)/AddendumAccepted, Hold, NameFeedback/CorrectedName/NameRestricted,
 * ResubmitForms/ResubmitComment, RatingFlag. "uploads" records: UserType, UserId, QueueId, Type,
 * Url (relative to this server), UploadDate.
 */
package com.lanvitia.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.TreeSet;

class HomeApi {
    /** Field types the app never sends back as answers. */
    private static final List<String> NOT_ANSWERED = Arrays.asList("label", "button", "plain_text", "plain_text_form");

    private final StubServer server;
    private final Store store;

    HomeApi(StubServer server) {
        this.server = server;
        this.store = server.store();
        server.openRoute("v1/pop/joblist", this::jobList);
        server.route("v1/pop/filterlist", this::filterList);
        server.route("/v1/pop/candidatenamesuggestion", this::nameSuggestion);
        server.route("v1/pop/bannerclickupdate", this::bannerClick);
        server.route("v1/pop/applydocument", this::applyDocument);
        server.route("v1/pop/notificationlist", this::notifications);
        server.route("v1/pop/uploaddocumentlist", this::documents);
        server.route("v1/pop/skilllist", this::skillList);
        server.route("v1/pop/skillsearch", this::skillSearch);
        server.route("v1/pop/addskill", this::addSkill);
        server.route("v1/pop/removeskill", this::removeSkill);
        server.route("v1/pop/candidaterating", this::rating);
        server.page("col", this::offerPage);
        server.page("dol", this::appointmentPage);
        server.page("idcard", this::idCard);
        server.page("amendment", name -> letterPage(name, "AmmendmentType", "Amendment"));
        server.page("addendum", name -> letterPage(name, "AddendumType", "Addendum"));
        server.page("terms", this::termsPage);
        server.page("redirect", this::redirectPage);
        server.page("banner", this::bannerPage);
        server.page("icon", name -> StubServer.png(96, 96, colour(name)));
        server.page("avatar", name -> StubServer.png(128, 128, colour("avatar" + name)));
        server.page("uploads", this::seededUpload);
    }

    // ---- job list ----

    private JsonObject jobList(StubServer.Call call) {
        JsonObject s = store.settings();
        JsonObject reply = StubServer.ok();
        reply.addProperty("UpdateFlag", older(call.s("AppVersion"), Store.s(s, "MinAppVersion")) ? "Y" : "N");
        if (call.user == null) {
            // The app signs out on AccessFlag "Y", which it reads only with success "Y".
            reply.addProperty("AccessFlag", "Y");
            reply.addProperty("reason", "Your session has expired. Please log in again.");
            reply.addProperty("count", 0);
            reply.add("JobList", new JsonArray());
            reply.add("FilterList", new JsonArray());
            reply.addProperty("CreateOnboardingFlag", "N");
            return reply;
        }
        reply.addProperty("AccessFlag", "N");

        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject q : queuesOf(call)) rows.add(row(q, !call.executive));
        String keyword = call.s("Keyword").toLowerCase(Locale.ROOT);
        JsonObject answers = filterAnswers(call.req);
        JsonArray filterList = new JsonArray();
        for (JsonElement e : filters()) {
            JsonObject f = e.getAsJsonObject();
            String name = Store.s(f, "FilterName");
            filterList.add(Store.obj("FilterName", name, "DisplayName", Store.s(f, "DisplayName"), "Type", Store.s(f, "Type"),
                    "Answer", Store.s(answers, name), "DisplayAnswer", Store.s(answers, name + "_answer")));
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject r : rows) {
            if (matchesKeyword(r, keyword) && matchesFilters(r, answers)) found.add(r);
        }
        int limit = number(call.s("Limit"), 10), page = Math.max(1, number(call.s("Page"), 1));
        int start = Math.min((page - 1) * limit, found.size()), end = Math.min(start + limit, found.size());
        JsonArray jobList = new JsonArray();
        for (JsonObject r : found.subList(start, end)) jobList.add(r);
        reply.addProperty("count", found.size());
        reply.addProperty("start", start);
        reply.addProperty("end", end);
        reply.add("JobList", jobList);
        reply.add("FilterList", filterList);

        JsonObject user = call.user;
        reply.addProperty("FirstName", Store.s(user, call.executive ? "DisplayName" : "FirstName"));
        reply.addProperty("LastName", Store.s(user, "LastName"));
        reply.addProperty("ProfileImage", call.executive ? server.url("files/avatar/e" + call.userId() + ".png")
                : Store.yes(user, "HasPhoto") ? server.url("files/avatar/" + call.userId() + ".png") : "");
        reply.addProperty("aadhaar_verified", Store.yes(user, "AadhaarVerified") ? "1" : "0");
        reply.addProperty("TotalDocCount", String.valueOf(owned("uploads", call).size()));
        reply.addProperty("TotalReferralCount", String.valueOf(store.findAll("candidates", "ReferredBy", call.userId()).size()));
        reply.addProperty("CreateOnboardingFlag", call.executive && Store.yes(user, "CreateOnboardingFlag") ? "Y" : "N");
        reply.addProperty("onboardingRestrictionMessage", Store.s(s, "OnboardingRestrictionMessage"));
        for (String key : new String[]{"AadhaarServiceProviderName", "AadhaarRdsVersion", "AadhaarSdkFlag", "WebflowFlag",
                "RatingAlertText", "AadhaarSkipAlertText"}) {
            reply.addProperty(key, Store.s(s, key));
        }
        reply.addProperty("AadhaarApkDownloadUrl", server.url(Store.s(s, "AadhaarApkDownloadUrl")));
        reply.addProperty("AadhaarUrl", server.url(Store.s(s, "AadhaarUrl")));
        reply.addProperty("BioAadhaarUrl", server.url(Store.s(s, "BioAadhaarUrl")));
        JsonObject sdk = s.has("AadhaarSdkData") ? s.getAsJsonObject("AadhaarSdkData").deepCopy() : new JsonObject();
        if (sdk.has("Logo")) sdk.addProperty("Logo", server.url(Store.s(sdk, "Logo")));
        reply.add("AadhaarSdkData", sdk);
        reply.addProperty("ClickHoldTime", number(Store.s(s, "ClickHoldTime"), 0));

        JsonArray banners = new JsonArray();
        for (JsonElement e : store.list("banners")) {
            JsonObject b = e.getAsJsonObject();
            String audience = Store.s(b, "Audience");
            if (!Store.yes(b, "Active") || !(audience.equals("all") || audience.equals(call.executive ? "executive" : "user"))) continue;
            String id = Store.s(b, "BannerId");
            banners.add(Store.obj("BannerId", id, "BannerName", Store.s(b, "BannerName"),
                    "ExternalFlag", Store.yes(b, "ExternalFlag") ? "Y" : "N",
                    "Hyperlink", server.url("files/banner/" + id + ".html"), "Link", server.url("files/banner/" + id + ".png")));
        }
        reply.addProperty("BannerFlag", banners.size() > 0 ? "Y" : "N");
        reply.add("BannerList", banners);

        JsonArray resubmit = new JsonArray();
        if (!call.executive) {
            for (JsonObject q : queuesOf(call)) {
                List<String> formIds = Store.strings(q, "ResubmitForms");
                if (formIds.isEmpty()) continue;
                JsonArray forms = new JsonArray();
                for (String id : formIds) forms.add(Store.obj("FormName", Store.s(form(id), "FormName")));
                resubmit.add(Store.obj("OfferId", Store.s(q, "OnboardingReferenceNumber"), "Comment", Store.s(q, "ResubmitComment"), "List", forms));
            }
        }
        reply.addProperty("ResubmitFormPopupFlag", resubmit.size() > 0 ? "Y" : "N");
        reply.add("ResubmitFormPopupList", resubmit);
        return reply;
    }

    /** The options of one list filter: the distinct values of its field over the user's requests. */
    private JsonObject filterList(StubServer.Call call) {
        JsonObject filter = null;
        for (JsonElement e : filters()) {
            if (Store.s(e.getAsJsonObject(), "FilterName").equals(call.s("FilterName"))) filter = e.getAsJsonObject();
        }
        if (filter == null || !Store.s(filter, "Type").equals("list")) return StubServer.fail("This filter has no options");
        TreeSet<String> values = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
        for (JsonObject q : queuesOf(call)) {
            String v = field(row(q, !call.executive), q, Store.s(filter, "Field"));
            if (!v.isEmpty()) values.add(v);
        }
        JsonArray list = new JsonArray();
        for (String v : values) {
            list.add(Store.obj("SendKey", v, "DisplayKey", v, "Selected", v.equals(call.s("Answer")) ? "Y" : "N"));
        }
        JsonObject reply = StubServer.ok();
        reply.add("FilterList", list);
        return reply;
    }

    // ---- name check, banner ----

    /**
     * Records the candidate's answer to "is this your name". A correction goes through at once,
     * unless the company holds onboarding until a corrected name is reviewed.
     */
    private JsonObject nameSuggestion(StubServer.Call call) {
        JsonObject q = queueFor(call, call.s("QueueId"));
        if (q == null) return StubServer.fail("Onboarding request not found");
        JsonObject company = company(job(q));
        JsonObject reply = StubServer.ok();
        if (call.s("IsNameCorrect").equals("Y")) {
            q.addProperty("NameFeedback", "CONFIRMED");
            reply.addProperty("onboardingRestrictFlag", "N");
            reply.addProperty("reason", "Thank you for confirming your name");
            return reply;
        }
        String name = call.s("CorrectName").replaceAll("\\s+", " ");
        if (!call.s("IsNameCorrect").equals("N") || name.isEmpty()) return StubServer.fail("Please enter your correct name");
        if (!name.matches("[\\p{L} .'-]{2,60}")) return StubServer.fail("Please enter a valid name");
        q.addProperty("NameFeedback", "CORRECTED");
        q.addProperty("CorrectedName", name);
        if (Store.yes(company, "NameCorrectionRestrictFlag")) {
            q.addProperty("NameRestricted", "Y");
            reply.addProperty("onboardingRestrictFlag", "Y");
            reply.addProperty("reason", Store.s(store.settings(), "OnboardingRestrictionMessage"));
            server.push("user", call.userId(), "Your name correction to \"" + name + "\" for "
                    + Store.s(job(q), "PositionName") + " has been sent for review.");
        } else {
            reply.addProperty("onboardingRestrictFlag", "N");
            reply.addProperty("reason", "Your name has been updated to " + name);
        }
        return reply;
    }

    private JsonObject bannerClick(StubServer.Call call) {
        JsonObject banner = store.find("banners", "BannerId", call.s("BannerId"));
        if (banner == null) return StubServer.fail("Banner not found");
        banner.addProperty("Clicks", number(Store.s(banner, "Clicks"), 0) + 1);
        return StubServer.ok();
    }

    // ---- form cards ----

    /** The form cards of a request with their progress, for DummyActivity. */
    private JsonObject applyDocument(StubServer.Call call) {
        JsonObject q = queueFor(call, call.s("QueueId"));
        if (q == null || !Store.s(q, "CandidateId").equals(call.s("RefCandidateId"))) return StubServer.fail("Onboarding request not found");
        if (Store.yes(q, "Hold")) return StubServer.fail("This onboarding is on hold");
        if (Store.yes(q, "ColDenied")) return StubServer.fail("You have declined this offer");
        JsonArray cards = new JsonArray();
        JsonArray excluded = new JsonArray();
        int completed = 0, navigation = -1;
        List<JsonObject> forms = formsOf(job(q));
        for (JsonObject f : forms) {
            String id = Store.s(f, "FormTypeId");
            String status = formStatus(q, f);
            if (status.equals("COMPLETED")) completed++;
            if (Store.yes(f, "EventFormFlag")) {
                if (status.equals("START")) excluded.add(id);
                continue;
            }
            if (navigation < 0 && !status.equals("COMPLETED")) navigation = cards.size();
            JsonObject card = Store.obj("FormTypeId", id, "FormName", Store.s(f, "FormName"), "FormDesc", Store.s(f, "FormDesc"),
                    "FormType", Store.s(f, "FormType"), "FormTableName", Store.s(f, "FormTableName"), "EventFormFlag", "N",
                    "FormImageUrl", server.url("files/icon/form-" + id + ".png"),
                    "TotalFieldCount", String.valueOf(answerable(f).size()),
                    "TotalFieldFilledCount", String.valueOf(filled(q, f)),
                    "FormStatusFlag", status,
                    "FormStatusText", status.equals("START") ? "Start" : status.equals("CONTINUE") ? "Continue" : "Completed",
                    "FormStatusColor", status.equals("START") ? "F57C00" : status.equals("CONTINUE") ? "1976D2" : "388E3C");
            cards.add(card);
        }
        JsonObject reply = StubServer.ok();
        reply.add("JobDummyFormTypeList", cards);
        reply.add("JobFormTypeList", new JsonArray());
        reply.add("ExcludeForms", excluded);
        reply.addProperty("UserFilledFormCount", String.valueOf(completed));
        reply.addProperty("totalpagecount", String.valueOf(forms.size()));
        reply.addProperty("StartLimit", "0");
        reply.addProperty("NavigationIndex", Math.max(navigation, 0));
        reply.addProperty("count", cards.size());
        return reply;
    }

    // ---- profile lists ----

    private JsonObject notifications(StubServer.Call call) {
        List<JsonObject> mine = owned("notifications", call);
        mine.sort(Comparator.comparing((JsonObject n) -> Store.s(n, "CreatedDate"))
                .thenComparing(n -> number(Store.s(n, "NotificationId"), 0)).reversed());
        JsonArray list = new JsonArray();
        for (JsonObject n : mine) {
            String image = Store.s(n, "Image");
            list.add(Store.obj("NotificationId", Store.s(n, "NotificationId"), "NotificationText", Store.s(n, "NotificationText"),
                    "NotificationImage", image.isEmpty() ? "" : server.url("files/icon/notification-" + image + ".png"),
                    "CreatedDate", Store.s(n, "CreatedDate")));
        }
        JsonObject reply = StubServer.ok();
        reply.add("NotificationList", list);
        return reply;
    }

    private JsonObject documents(StubServer.Call call) {
        List<JsonObject> mine = owned("uploads", call);
        mine.sort(Comparator.comparing((JsonObject u) -> Store.s(u, "UploadDate")).reversed());
        JsonArray list = new JsonArray();
        for (JsonObject u : mine) {
            JsonObject q = store.find("queues", "QueueId", Store.s(u, "QueueId"));
            JsonObject job = job(q);
            String url = Store.s(u, "Url");
            String ext = url.contains(".") ? url.substring(url.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT) : "file";
            list.add(Store.obj("Type", Store.s(u, "Type"), "PositionName", Store.s(job, "PositionName"),
                    "CompanyName", Store.s(company(job), "Name"), "UploadDate", Store.s(u, "UploadDate"),
                    "ImageUrl", server.url("files/icon/doc-" + ext + ".png"), "Url", server.url(url)));
        }
        JsonObject reply = StubServer.ok();
        reply.addProperty("count", String.valueOf(list.size()));
        reply.add("DocumentList", list);
        return reply;
    }

    private JsonObject skillList(StubServer.Call call) {
        JsonArray list = new JsonArray();
        for (JsonObject k : owned("userSkills", call)) {
            list.add(Store.obj("UserSkillId", Store.s(k, "UserSkillId"), "Skill", Store.s(k, "Skill"), "CreatedDate", Store.s(k, "CreatedDate")));
        }
        JsonObject reply = StubServer.ok();
        reply.add("SkillList", list);
        return reply;
    }

    /** Skills of the catalogue (and those others added) containing the keyword, minus the user's own. */
    private JsonObject skillSearch(StubServer.Call call) {
        String keyword = call.s("Keyword").toLowerCase(Locale.ROOT);
        TreeSet<String> have = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
        for (JsonObject k : owned("userSkills", call)) have.add(Store.s(k, "Skill"));
        TreeSet<String> known = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
        for (JsonElement e : store.list("skills")) known.add(e.getAsString());
        for (JsonElement e : store.list("userSkills")) known.add(Store.s(e.getAsJsonObject(), "Skill"));
        List<String> hits = new ArrayList<>();
        if (!keyword.isEmpty()) {
            for (String skill : known) {
                if (skill.toLowerCase(Locale.ROOT).contains(keyword) && !have.contains(skill)) hits.add(skill);
            }
        }
        hits.sort(Comparator.comparing((String k) -> !k.toLowerCase(Locale.ROOT).startsWith(keyword)).thenComparing(String.CASE_INSENSITIVE_ORDER));
        JsonArray list = new JsonArray();
        for (String skill : hits.subList(0, Math.min(20, hits.size()))) list.add(Store.obj("UserSkillId", "", "Skill", skill, "CreatedDate", ""));
        JsonObject reply = StubServer.ok();
        reply.add("SkillList", list);
        return reply;
    }

    private JsonObject addSkill(StubServer.Call call) {
        String skill = call.s("Skill").replaceAll("\\s+", " ");
        if (skill.isEmpty() || skill.length() > 50) return StubServer.fail("Please enter a skill of up to 50 characters");
        for (JsonObject k : owned("userSkills", call)) {
            if (Store.s(k, "Skill").equalsIgnoreCase(skill)) return StubServer.fail("Skill already added");
        }
        String id = store.nextId("userSkills", "UserSkillId");
        store.add("userSkills", Store.obj("UserSkillId", id, "UserType", call.executive ? "executive" : "user", "UserId", call.userId(),
                "Skill", skill, "CreatedDate", Store.now()));
        JsonObject reply = StubServer.ok();
        reply.addProperty("UserSkillId", id);
        return reply;
    }

    private JsonObject removeSkill(StubServer.Call call) {
        for (JsonObject k : owned("userSkills", call)) {
            if (Store.s(k, "UserSkillId").equals(call.s("UserSkillId"))) {
                store.remove("userSkills", k);
                return StubServer.ok();
            }
        }
        return StubServer.fail("Skill not found");
    }

    private JsonObject rating(StubServer.Call call) {
        JsonObject q = queueFor(call, call.s("QueueId"));
        if (q == null || !Store.s(q, "CandidateId").equals(call.s("RefCandidateId"))) return StubServer.fail("Onboarding request not found");
        int rating = number(call.s("Rating"), 0);
        if (rating < 1 || rating > 5) return StubServer.fail("Please give a rating from 1 to 5");
        for (JsonObject old : store.findAll("ratings", "QueueId", Store.s(q, "QueueId"))) store.remove("ratings", old);
        store.add("ratings", Store.obj("QueueId", Store.s(q, "QueueId"), "UserId", call.userId(), "Rating", rating,
                "Review", call.s("Review"), "CreatedDate", Store.now()));
        q.addProperty("RatingFlag", "Y");
        return Store.obj("success", "Y", "reason", "Thank you for your feedback");
    }

    // ---- pages under /files/ ----

    private Store.StoredFile offerPage(String name) {
        boolean signed = name.endsWith("-signed.html");
        JsonObject q = queueByFile(name.replace("-signed", ""), ".html");
        JsonObject job = job(q);
        if (q == null || !Store.yes(job, "COLFlag") || (signed && !Store.yes(q, "ColAccepted"))) return null;
        String state = Store.yes(q, "ColAccepted") ? "Accepted by the candidate on " + Store.s(q, "ColAcceptedDate") + "."
                : Store.yes(q, "ColDenied") ? "Declined by the candidate: " + Store.s(q, "ColDenyReason")
                : "Please read this letter and accept or decline the offer in the app.";
        return StubServer.html("Offer letter", letter(q, "We are pleased to offer you the position of " + Store.s(job, "PositionName")
                + " at " + Store.s(company(job), "Name") + ", " + Store.s(job, "CityName") + ", at a monthly salary of "
                + Store.s(job, "Salary") + ".", state));
    }

    private Store.StoredFile appointmentPage(String name) {
        JsonObject q = queueByFile(name, ".html");
        if (q == null || !status(q).equals("VERIFIED")) return null;
        JsonObject job = job(q);
        return StubServer.html("Appointment letter", letter(q, "Your documents have been verified. You are appointed as "
                + Store.s(job, "PositionName") + " at " + Store.s(company(job), "Name") + ", " + Store.s(job, "CityName") + "."));
    }

    private Store.StoredFile idCard(String name) {
        JsonObject q = queueByFile(name, ".pdf");
        JsonObject job = job(q);
        if (q == null || !Store.yes(job, "IdCardFlag") || !status(q).equals("VERIFIED")) return null;
        return StubServer.pdf(Store.s(company(job), "Name"), Arrays.asList(candidateName(q), Store.s(job, "PositionName"),
                Store.s(job, "CityName"), "ID: " + Store.s(q, "OnboardingId"), "Ref: " + Store.s(q, "OnboardingReferenceNumber")));
    }

    private Store.StoredFile letterPage(String name, String typeKey, String title) {
        JsonObject q = queueByFile(name, ".html");
        if (q == null || Store.s(q, typeKey).isEmpty()) return null;
        String type = Store.s(q, typeKey).replace('_', ' ').toLowerCase(Locale.ROOT);
        return StubServer.html(title, letter(q, "This " + title.toLowerCase(Locale.ROOT) + " (" + type + ") changes your offer for "
                + Store.s(job(q), "PositionName") + ": " + Store.s(q, typeKey + "Text")));
    }

    private Store.StoredFile termsPage(String name) {
        JsonObject q = queueByFile(name, ".html");
        if (q == null) return null;
        return StubServer.html("Terms and conditions", Arrays.asList(
                "These terms apply to your onboarding with " + Store.s(company(job(q)), "Name") + ".",
                "The details and documents you submit must be true and your own."));
    }

    private Store.StoredFile redirectPage(String name) {
        JsonObject q = queueByFile(name, ".html");
        if (q == null || !Store.yes(job(q), "WebRedirectionFlag")) return null;
        return StubServer.html(Store.s(company(job(q)), "Name"), Arrays.asList("Onboarding of " + candidateName(q)
                + " for " + Store.s(job(q), "PositionName") + " continues on this page."));
    }

    private Store.StoredFile bannerPage(String name) {
        int dot = name.lastIndexOf('.');
        if (dot < 0) return null;
        JsonObject b = store.find("banners", "BannerId", name.substring(0, dot));
        if (b == null) return null;
        if (name.endsWith(".png")) return StubServer.png(640, 200, colour(Store.s(b, "Color"), name));
        return StubServer.html(Store.s(b, "BannerName"), Arrays.asList(Store.s(b, "Text"),
                "Opened " + number(Store.s(b, "Clicks"), 0) + " times."));
    }

    /** Files named in the seed's "uploads" (their bytes were never uploaded here). */
    private Store.StoredFile seededUpload(String name) {
        JsonObject u = store.find("uploads", "Url", "files/uploads/" + name);
        if (u == null) return null;
        if (name.endsWith(".pdf")) return StubServer.pdf(Store.s(u, "Type"), Arrays.asList("Uploaded " + Store.s(u, "UploadDate")));
        return StubServer.png(200, 140, colour(name));
    }

    // ---- the request model ----

    /** The signed-in account's requests: a candidate's own, or those an executive created. */
    private List<JsonObject> queuesOf(StubServer.Call call) {
        List<JsonObject> out = store.findAll("queues", call.executive ? "CreatedBy" : "CandidateId", call.userId());
        out.sort(Comparator.comparing((JsonObject q) -> Store.s(q, "CreatedDate")).reversed());
        return out;
    }

    private JsonObject queueFor(StubServer.Call call, String queueId) {
        for (JsonObject q : queuesOf(call)) if (Store.s(q, "QueueId").equals(queueId)) return q;
        return null;
    }

    private JsonObject job(JsonObject q) {
        return q == null ? null : store.find("jobs", "Id", Store.s(q, "JobId"));
    }

    private JsonObject company(JsonObject job) {
        return job == null ? null : store.find("companies", "Id", Store.s(job, "CompanyId"));
    }

    private JsonObject form(String id) {
        return store.find("forms", "FormTypeId", id);
    }

    private List<JsonObject> formsOf(JsonObject job) {
        List<JsonObject> out = new ArrayList<>();
        for (String id : Store.strings(job, "Forms")) {
            JsonObject f = form(id);
            if (f != null) out.add(f);
        }
        return out;
    }

    private List<JsonObject> answerable(JsonObject form) {
        List<JsonObject> out = new ArrayList<>();
        if (form.has("FormFields")) {
            for (JsonElement e : form.getAsJsonArray("FormFields")) {
                if (!NOT_ANSWERED.contains(Store.s(e.getAsJsonObject(), "FormFieldType"))) out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    private JsonObject answers(JsonObject q, JsonObject form) {
        JsonObject all = store.object("formAnswers");
        String key = Store.s(q, "QueueId") + ":" + Store.s(form, "FormTypeId");
        return all.has(key) && all.get(key).isJsonObject() ? all.getAsJsonObject(key) : new JsonObject();
    }

    private static boolean answered(JsonObject answers, String fieldId) {
        if (!answers.has(fieldId) || answers.get(fieldId).isJsonNull()) return false;
        JsonElement e = answers.get(fieldId);
        if (e.isJsonArray()) return e.getAsJsonArray().size() > 0;
        if (e.isJsonObject()) return e.getAsJsonObject().size() > 0;
        return !e.getAsString().trim().isEmpty();
    }

    private int filled(JsonObject q, JsonObject form) {
        JsonObject answers = answers(q, form);
        int n = 0;
        for (JsonObject field : answerable(form)) if (answered(answers, Store.s(field, "FormId"))) n++;
        return n;
    }

    /** START (nothing answered or saved), CONTINUE, or COMPLETED (every required field answered). */
    String formStatus(JsonObject q, JsonObject form) {
        JsonObject answers = answers(q, form);
        // A form saved with only optional fields left empty (a skipped Aadhaar) is complete too.
        boolean any = store.object("formAnswers").has(Store.s(q, "QueueId") + ":" + Store.s(form, "FormTypeId")), missing = false;
        for (JsonObject field : answerable(form)) {
            boolean has = answered(answers, Store.s(field, "FormId"));
            any |= has;
            if (!has && Store.s(field, "RequiredFlag").equals("1")) missing = true;
        }
        return !any ? "START" : missing ? "CONTINUE" : "COMPLETED";
    }

    /**
     * PENDING_UPLOAD until the offer (when it comes first) is accepted and a form is begun,
     * PENDING_VERIFICATION while forms are open, VERIFIED when every form in use is complete.
     */
    String status(JsonObject q) {
        JsonObject job = job(q);
        if (Store.yes(q, "ColDenied")) return "OFFER_DENIED";
        boolean offerFirst = Store.yes(job, "COLFlag") && !Store.s(job, "OfferAcceptType").equals("AFTER") && !Store.yes(q, "ColAccepted");
        boolean begun = false, open = false;
        for (JsonObject f : formsOf(job)) {
            String st = formStatus(q, f);
            if (!st.equals("START")) begun = true;
            if (!st.equals("COMPLETED") && !(Store.yes(f, "EventFormFlag") && st.equals("START"))) open = true;
        }
        if (offerFirst || !begun) return "PENDING_UPLOAD";
        return open ? "PENDING_VERIFICATION" : "VERIFIED";
    }

    /**
     * One JobList entry as JobListAdapter, PopLandingActivity and COLActivity read it; the name
     * check is put to the candidate only.
     */
    JsonObject row(JsonObject q, boolean forCandidate) {
        JsonObject job = job(q), company = company(job), s = store.settings();
        JsonObject candidate = store.find("candidates", "Id", Store.s(q, "CandidateId"));
        String id = Store.s(q, "QueueId");
        String status = status(q);
        boolean hold = Store.yes(q, "Hold");
        int total = 0, done = 0;
        for (JsonObject f : formsOf(job)) {
            String st = formStatus(q, f);
            if (Store.yes(f, "EventFormFlag") && st.equals("START")) continue;
            total++;
            if (st.equals("COMPLETED")) done++;
        }
        boolean col = Store.yes(job, "COLFlag");
        boolean verified = status.equals("VERIFIED");
        JsonObject r = new JsonObject();
        r.addProperty("QueueId", id);
        r.addProperty("CandidateId", Store.s(q, "CandidateId"));
        r.addProperty("FirstName", candidateName(q));
        r.addProperty("PhoneNumber", Store.s(candidate, "PhoneNumber").isEmpty() ? Store.s(candidate, "EmailId") : Store.s(candidate, "PhoneNumber"));
        r.addProperty("ProfileImgUrl", Store.yes(candidate, "HasPhoto") ? server.url("files/avatar/" + Store.s(candidate, "Id") + ".png") : "");
        r.addProperty("PositionName", Store.s(job, "PositionName"));
        r.addProperty("SubCategoryName", Store.s(job, "SubCategoryName"));
        r.addProperty("CategoryName", Store.s(job, "CategoryName"));
        r.addProperty("CompanyDivisionName", Store.s(company, "Name"));
        r.addProperty("CityName", Store.s(job, "CityName"));
        r.addProperty("OnboardingId", Store.s(q, "OnboardingId"));
        r.addProperty("OnboardingReferenceNumber", Store.s(q, "OnboardingReferenceNumber"));
        r.addProperty("CreatedDate", Store.s(q, "CreatedDate"));
        r.addProperty("JobStatus", status);
        r.addProperty("QueueDisplayStatus", hold ? "On hold" : status.equals("VERIFIED") ? "Documents verified"
                : status.equals("PENDING_VERIFICATION") ? "Documents in progress"
                : status.equals("OFFER_DENIED") ? "Offer declined" : "Onboarding pending");
        r.addProperty("CandidateFormStatus", total == 0 ? "" : done + " of " + total + " forms completed");
        r.addProperty("isholdstatusFlag", hold ? "Y" : "N");
        r.addProperty("CustomerCareNumber", Store.s(company, "CustomerCareNumber"));
        r.addProperty("SupportDocumentFlag", Store.yes(company, "SupportDocumentFlag") ? "Y" : "N");

        boolean idCard = Store.yes(job, "IdCardFlag") && verified;
        r.addProperty("IdCardPdfUrl", idCard ? server.url("files/idcard/" + id + ".pdf") : "");
        r.addProperty("downloadIdCardFlag", idCard ? "Y" : "N");
        r.addProperty("IdcardButtonMessage", "View ID card");
        r.addProperty("IdcardHeaderMessage", "ID card");

        r.addProperty("COLFlag", col ? "Y" : "N");
        r.addProperty("OfferAcceptType", Store.s(job, "OfferAcceptType"));
        r.addProperty("COLUrl", col ? server.url("files/col/" + id + ".html") : "");
        r.addProperty("ColPdfUrl", col && Store.yes(q, "ColAccepted") ? server.url("files/col/" + id + "-signed.html") : "");
        r.addProperty("DolPdfUrl", col && verified && Store.yes(q, "ColAccepted") ? server.url("files/dol/" + id + ".html") : "");
        r.addProperty("COLAcceptFlag", Store.yes(q, "ColAccepted") ? "Y" : "N");
        r.addProperty("COLDenyFlag", Store.yes(q, "ColDenied") ? "Y" : "N");
        // ViewOfferActivity offers its Accept (download) button only for a letter the job lets be downloaded.
        r.addProperty("COLReadonlyFlag", Store.yes(job, "COLDownloadFlag") ? "N" : "Y");
        r.addProperty("DOLReadonlyFlag", Store.yes(job, "DOLDownloadFlag") ? "N" : "Y");
        r.addProperty("COLPopupFlag", col && !Store.s(job, "COLPopupMessage").isEmpty() ? "Y" : "N");
        r.addProperty("COLPopupMessage", Store.s(job, "COLPopupMessage"));
        r.addProperty("ColHeaderMessage", "Offer letter");
        r.addProperty("ColButtonMessage", "View offer letter");
        r.addProperty("DolHeaderMessage", "Appointment letter");
        r.addProperty("DolButtonMessage", "View appointment letter");
        r.addProperty("joblist", "N");
        r.addProperty("TermsAndCondUrl", server.url("files/terms/" + id + ".html"));
        JsonArray witnesses = new JsonArray();
        for (int i = 1; i <= number(Store.s(job, "SignatureWitnessCount"), 0); i++) {
            witnesses.add(Store.obj("key", "Witness" + i, "title", "Witness " + i + " signature"));
        }
        r.addProperty("SignatureWitnessFlag", witnesses.size() > 0 ? "Y" : "N");
        r.add("SignatureWitnessArray", witnesses);

        boolean amendment = !Store.s(q, "AmmendmentType").isEmpty() && !Store.yes(q, "AmmendmentAccepted");
        boolean addendum = !Store.s(q, "AddendumType").isEmpty() && !Store.yes(q, "AddendumAccepted");
        r.addProperty("AmmendmentFlag", amendment ? "Y" : "N");
        r.addProperty("AmmendmentType", Store.s(q, "AmmendmentType"));
        r.addProperty("AmmendmentUrl", amendment ? server.url("files/amendment/" + id + ".html") : "");
        r.addProperty("AddendumFlag", addendum ? "Y" : "N");
        r.addProperty("AddendumType", Store.s(q, "AddendumType"));
        r.addProperty("AddendumUrl", addendum ? server.url("files/addendum/" + id + ".html") : "");

        boolean redirect = Store.yes(job, "WebRedirectionFlag");
        r.addProperty("webRedirectionFlag", redirect ? "Y" : "N");
        r.addProperty("webRedirectionUrl", redirect ? server.url("files/redirect/" + id + ".html") : "");
        r.addProperty("webRedirectionPopupContent", Store.s(s, "WebRedirectionPopupContent"));
        r.addProperty("webRedirectionPopupButtonName", Store.s(s, "WebRedirectionPopupButtonName"));

        boolean askName = forCandidate && Store.yes(company, "NameFeedbackFlag") && Store.s(q, "NameFeedback").isEmpty();
        r.addProperty("ShowNameFeedbackFlag", askName ? "Y" : "N");
        r.addProperty("onboardingRestrictFlag", Store.yes(q, "NameRestricted") ? "Y" : "N");
        r.addProperty("FeedbackPanelCandidateName", candidateName(q));
        r.addProperty("ShowNameFeedbackMessageContent", Store.s(s, "NameFeedbackMessage"));

        for (String key : new String[]{"ImageOpacity", "ImageWidth", "ImageHeight", "ImageOption"}) {
            r.addProperty(key, number(Store.s(s, key), 0));
        }
        return r;
    }

    private String candidateName(JsonObject q) {
        if (!Store.s(q, "CorrectedName").isEmpty()) return Store.s(q, "CorrectedName");
        JsonObject c = store.find("candidates", "Id", Store.s(q, "CandidateId"));
        return (Store.s(c, "FirstName") + " " + Store.s(c, "LastName")).trim();
    }

    private List<String> letter(JsonObject q, String... body) {
        List<String> lines = new ArrayList<>();
        lines.add("Dear " + candidateName(q) + ",");
        lines.addAll(Arrays.asList(body));
        lines.add("Reference: " + Store.s(q, "OnboardingReferenceNumber"));
        lines.add("Yours sincerely, " + Store.s(company(job(q)), "Name"));
        return lines;
    }

    private JsonObject queueByFile(String name, String ext) {
        return name.endsWith(ext) ? store.find("queues", "QueueId", name.substring(0, name.length() - ext.length())) : null;
    }

    // ---- search and filters ----

    private JsonArray filters() {
        JsonObject s = store.settings();
        return s.has("filters") ? s.getAsJsonArray("filters") : new JsonArray();
    }

    /** The Filters the app sends: [ { "<FilterName>": answer, "<FilterName>_answer": shown text, ... } ]. */
    private static JsonObject filterAnswers(JsonObject req) {
        JsonObject out = new JsonObject();
        JsonElement f = req.get("Filters");
        if (f != null && f.isJsonPrimitive()) {
            try {
                f = com.google.gson.JsonParser.parseString(f.getAsString());
            } catch (Exception e) {
                f = null;
            }
        }
        if (f != null && f.isJsonArray()) {
            for (JsonElement e : f.getAsJsonArray()) {
                if (e.isJsonObject()) for (String k : e.getAsJsonObject().keySet()) out.add(k, e.getAsJsonObject().get(k));
            }
        }
        return out;
    }

    private static boolean matchesKeyword(JsonObject row, String keyword) {
        if (keyword.isEmpty()) return true;
        for (String key : new String[]{"FirstName", "PositionName", "SubCategoryName", "CategoryName", "CompanyDivisionName",
                "CityName", "OnboardingId", "OnboardingReferenceNumber", "PhoneNumber"}) {
            if (Store.s(row, key).toLowerCase(Locale.ROOT).contains(keyword)) return true;
        }
        return false;
    }

    private boolean matchesFilters(JsonObject row, JsonObject answers) {
        for (JsonElement e : filters()) {
            JsonObject f = e.getAsJsonObject();
            String answer = Store.s(answers, Store.s(f, "FilterName")).trim();
            if (answer.isEmpty()) continue;
            String value = Store.s(row, Store.s(f, "Field"));
            if (Store.s(f, "Type").equals("date")) {
                String day = value.length() >= 10 ? value.substring(0, 10) : value;
                boolean from = Store.s(f, "Match").equals("from");
                if (from ? day.compareTo(answer) < 0 : day.compareTo(answer) > 0) return false;
            } else if (!value.equalsIgnoreCase(answer)) {
                return false;
            }
        }
        return true;
    }

    private static String field(JsonObject row, JsonObject q, String key) {
        String v = Store.s(row, key);
        return v.isEmpty() ? Store.s(q, key) : v;
    }

    // ---- helpers ----

    /** Records of a section that belong to the signed-in account (UserType + UserId). */
    private List<JsonObject> owned(String section, StubServer.Call call) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : store.findAll(section, "UserId", call.userId())) {
            if (Store.s(o, "UserType").equals("user") != call.executive) out.add(o);
        }
        return out;
    }

    private static int number(String s, int otherwise) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    /** True when version a is below version b (dotted numbers). */
    private static boolean older(String a, String b) {
        if (a.isEmpty() || b.isEmpty()) return false;
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? number(x[i], 0) : 0, r = i < y.length ? number(y[i], 0) : 0;
            if (p != r) return p < r;
        }
        return false;
    }

    private static int colour(String name) {
        int[] palette = {0x1565C0, 0x2E7D32, 0xEF6C00, 0x6A1B9A, 0x00838F, 0xC62828, 0x4E342E, 0x37474F};
        return palette[Math.floorMod(name.hashCode(), palette.length)];
    }

    private static int colour(String hex, String name) {
        try {
            return Integer.parseInt(hex, 16);
        } catch (NumberFormatException e) {
            return colour(name);
        }
    }
}
