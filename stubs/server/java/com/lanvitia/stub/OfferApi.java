/*
 * Offer calls of the stand-in backend (see StubServer): the reasons for declining an offer
 * letter, accepting it (the candidate's and the witnesses' signatures) or declining it, accepting
 * an amendment or addendum (COLActivity, AddendAmmendmentActivity), and the support documents of
 * a request (SupportDocumentActivity: list, add, remove), with the pages of seeded support
 * documents under /files/support/.
 *
 * Data: seed sections "colDenyReasons" (CompanyIds empty = every company) and "supportDocuments".
 * The offer's state is kept on the queue entry under the names HomeApi's job list reads
 * (ColAccepted, ColAcceptedDate, ColDenied, ColDenyReason, AmmendmentAccepted, AddendumAccepted);
 * signatures and photos also appear in "uploads", the candidate's document list. Signatures come
 * as the URLs the app got from its upload call, or as a file sent with the call itself.
 */
package com.lanvitia.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

class OfferApi {
    private final StubServer server;
    private final Store store;

    OfferApi(StubServer server) {
        this.server = server;
        this.store = server.store();
        server.route("v1/pop/coldenyreasonlist", this::denyReasons);
        server.route("v1/pop/colupdate", this::colUpdate);
        server.route("v1/pop/ammendaddendpdfupdate", this::letterUpdate);
        server.route("v1/onboard/queuesupportdoclist", this::supportDocs);
        server.route("v1/onboard/addqueuesupportdocument", this::addSupportDoc);
        server.route("v1/onboard/removesupportingdocuments", this::removeSupportDoc);
        server.page("support", this::seededSupportDoc);
    }

    // ---- offer letter ----

    /** The reasons that apply to the offer's company, while the offer is still open. */
    private JsonObject denyReasons(StubServer.Call call) {
        JsonObject q = candidateQueue(call);
        String closed = offerClosed(q);
        if (closed != null) return StubServer.fail(closed);
        JsonArray list = new JsonArray();
        for (JsonObject r : reasons(job(q))) {
            list.add(Store.obj("ReasonId", Store.s(r, "ReasonId"), "Reason", Store.s(r, "Reason"), "CreatedDate", Store.s(r, "CreatedDate")));
        }
        if (list.size() == 0) return StubServer.fail("No Reason List");
        JsonObject reply = StubServer.ok();
        reply.add("Result", list);
        return reply;
    }

    /**
     * AcceptFlag "Y": the candidate's signature and one per witness the job asks for
     * (SignatureWitnessUrl: [{"Witness1": url}, ...]); "N": one of the listed reasons.
     */
    private JsonObject colUpdate(StubServer.Call call) {
        JsonObject q = candidateQueue(call);
        String closed = offerClosed(q);
        if (closed != null) return StubServer.fail(closed);
        if (Store.yes(q, "Hold")) return StubServer.fail("This onboarding is on hold");
        JsonObject job = job(q);
        String what = Store.s(job, "PositionName") + " at " + Store.s(company(job), "Name");
        String candidate = candidateName(q);
        if (call.s("AcceptFlag").equals("Y")) {
            String signature = fileOrUrl(call, "SignatureUrl", "signatures", q);
            if (signature.isEmpty()) return StubServer.fail("Please sign the offer letter");
            JsonObject given = witnessUrls(call.req.get("SignatureWitnessUrl"));
            JsonObject witnesses = new JsonObject();
            for (int i = 1; i <= number(Store.s(job, "SignatureWitnessCount"), 0); i++) {
                String url = Store.s(given, "Witness" + i).trim();
                if (url.isEmpty()) return StubServer.fail("Please add the signature of witness " + i);
                witnesses.addProperty("Witness" + i, url);
            }
            q.addProperty("ColAccepted", "Y");
            q.addProperty("ColAcceptedDate", Store.now());
            q.addProperty("ColSignatureUrl", signature);
            q.add("ColWitnessSignatures", witnesses);
            q.addProperty("ColAcceptanceType", call.s("ColAcceptanceType").isEmpty() ? "OFFER" : call.s("ColAcceptanceType"));
            recordUpload(call, q, signature, "Offer acceptance signature");
            for (String key : witnesses.keySet()) {
                recordUpload(call, q, Store.s(witnesses, key), "Witness " + key.substring("Witness".length()) + " signature");
            }
            server.push("executive", Store.s(q, "CreatedBy"), candidate + " accepted the offer for " + what
                    + " (" + Store.s(q, "OnboardingReferenceNumber") + ").");
            JsonObject reply = StubServer.ok();
            reply.addProperty("reason", "You have accepted the offer for " + what + ".");
            return reply;
        }
        if (!call.s("AcceptFlag").equals("N")) return StubServer.fail("Please accept or decline the offer");
        JsonObject reason = null;
        for (JsonObject r : reasons(job)) if (Store.s(r, "ReasonId").equals(call.s("ReasonId"))) reason = r;
        if (reason == null) return StubServer.fail("Please choose a reason");
        q.addProperty("ColDenied", "Y");
        q.addProperty("ColDeniedDate", Store.now());
        q.addProperty("ColDenyReasonId", Store.s(reason, "ReasonId"));
        q.addProperty("ColDenyReason", Store.s(reason, "Reason"));
        server.push("executive", Store.s(q, "CreatedBy"), candidate + " declined the offer for " + what + ": "
                + Store.s(reason, "Reason") + " (" + Store.s(q, "OnboardingReferenceNumber") + ").");
        JsonObject reply = StubServer.ok();
        reply.addProperty("reason", "You have declined the offer for " + what + ".");
        return reply;
    }

    /** Null while the request's offer can be answered, else why not. */
    private String offerClosed(JsonObject q) {
        if (q == null) return "Onboarding request not found";
        if (!Store.yes(job(q), "COLFlag")) return "This onboarding has no offer letter";
        if (Store.yes(q, "ColAccepted")) return "You have already accepted this offer";
        if (Store.yes(q, "ColDenied")) return "You have already declined this offer";
        return null;
    }

    private List<JsonObject> reasons(JsonObject job) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : store.list("colDenyReasons")) {
            JsonObject r = e.getAsJsonObject();
            List<String> companies = Store.strings(r, "CompanyIds");
            if (companies.isEmpty() || companies.contains(Store.s(job, "CompanyId"))) out.add(r);
        }
        return out;
    }

    /** [{"Witness1": url}, ...] (or the same as text) merged into one object. */
    private static JsonObject witnessUrls(JsonElement e) {
        JsonObject out = new JsonObject();
        if (e != null && e.isJsonPrimitive()) {
            try {
                e = JsonParser.parseString(e.getAsString());
            } catch (Exception ex) {
                e = null;
            }
        }
        if (e != null && e.isJsonArray()) {
            for (JsonElement item : e.getAsJsonArray()) {
                if (item.isJsonObject()) for (String k : item.getAsJsonObject().keySet()) out.add(k, item.getAsJsonObject().get(k));
            }
        }
        return out;
    }

    // ---- amendment / addendum ----

    /** Accepts the pending amendment or addendum named by Type (either, when only one is pending). */
    private JsonObject letterUpdate(StubServer.Call call) {
        JsonObject q = candidateQueue(call);
        if (q == null) return StubServer.fail("Onboarding request not found");
        if (!call.s("AcceptFlag").equals("Y")) return StubServer.fail("Please accept the document");
        boolean amendment = !Store.s(q, "AmmendmentType").isEmpty() && !Store.yes(q, "AmmendmentAccepted");
        boolean addendum = !Store.s(q, "AddendumType").isEmpty() && !Store.yes(q, "AddendumAccepted");
        String type = call.s("Type"), prefix;
        if (!type.isEmpty()) {
            prefix = amendment && Store.s(q, "AmmendmentType").equals(type) ? "Ammendment"
                    : addendum && Store.s(q, "AddendumType").equals(type) ? "Addendum" : null;
            if (prefix == null) return StubServer.fail("No pending amendment or addendum of this type");
        } else {
            if (amendment == addendum) {
                return StubServer.fail(amendment ? "Please choose the amendment or the addendum" : "Nothing is pending acceptance");
            }
            prefix = amendment ? "Ammendment" : "Addendum";
        }
        String title = prefix.equals("Ammendment") ? "amendment" : "addendum";
        String signature = fileOrUrl(call, "SignatureUrl", "signatures", q);
        if (signature.isEmpty()) return StubServer.fail("Please sign the " + title);
        if (call.s("PhotoUrl").isEmpty()) return StubServer.fail("Please upload your photo");
        q.addProperty(prefix + "Accepted", "Y");
        q.addProperty(prefix + "AcceptedDate", Store.now());
        q.addProperty(prefix + "SignatureUrl", signature);
        q.addProperty(prefix + "PhotoUrl", call.s("PhotoUrl"));
        String kind = title.substring(0, 1).toUpperCase(Locale.ROOT) + title.substring(1);
        recordUpload(call, q, signature, kind + " signature");
        recordUpload(call, q, call.s("PhotoUrl"), kind + " photo");
        String typeText = Store.s(q, prefix + "Type").replace('_', ' ').toLowerCase(Locale.ROOT);
        server.push("executive", Store.s(q, "CreatedBy"), candidateName(q) + " accepted the " + title + " (" + typeText
                + ") for " + Store.s(job(q), "PositionName") + " (" + Store.s(q, "OnboardingReferenceNumber") + ").");
        JsonObject reply = StubServer.ok();
        reply.addProperty("reason", "You have accepted the " + title + " (" + typeText + ")");
        return reply;
    }

    // ---- support documents ----

    private JsonObject supportDocs(StubServer.Call call) {
        JsonObject q = supportQueue(call);
        String closed = supportClosed(q);
        if (closed != null) return StubServer.fail(closed);
        List<JsonObject> docs = store.findAll("supportDocuments", "QueueId", Store.s(q, "QueueId"));
        docs.sort(Comparator.comparing((JsonObject d) -> number(Store.s(d, "DocumentId"), 0)));
        JsonArray list = new JsonArray();
        for (JsonObject d : docs) {
            list.add(Store.obj("DocumentId", Store.s(d, "DocumentId"), "DocumentName", Store.s(d, "DocumentName"),
                    "DocumentUrl", server.url(Store.s(d, "DocumentUrl"))));
        }
        JsonObject reply = StubServer.ok();
        reply.add("SupportingDocList", list);
        return reply;
    }

    private JsonObject addSupportDoc(StubServer.Call call) {
        JsonObject q = supportQueue(call);
        String closed = supportClosed(q);
        if (closed != null) return StubServer.fail(closed);
        String name = call.s("DocumentName").replaceAll("\\s+", " ");
        if (name.isEmpty() || name.length() > 100) return StubServer.fail("Please enter a document name of up to 100 characters");
        for (JsonObject d : store.findAll("supportDocuments", "QueueId", Store.s(q, "QueueId"))) {
            if (Store.s(d, "DocumentName").equalsIgnoreCase(name)) return StubServer.fail("A document named \"" + name + "\" is already added");
        }
        String url = fileOrUrl(call, "DocumentUrl", "support", q);
        if (url.isEmpty()) return StubServer.fail("Please Select Document");
        String id = store.nextId("supportDocuments", "DocumentId");
        store.add("supportDocuments", Store.obj("DocumentId", id, "QueueId", Store.s(q, "QueueId"), "DocumentName", name,
                "DocumentUrl", url, "UserType", call.executive ? "executive" : "user", "UserId", call.userId(), "CreatedDate", Store.now()));
        String text = "Support document \"" + name + "\" was added to " + Store.s(q, "OnboardingReferenceNumber") + ".";
        if (call.executive) server.push("user", Store.s(q, "CandidateId"), text);
        else server.push("executive", Store.s(q, "CreatedBy"), text);
        JsonObject reply = StubServer.ok();
        reply.addProperty("reason", "Document added");
        reply.addProperty("DocumentId", id);
        return reply;
    }

    /** Removes a document of the request; only the account that added it may. */
    private JsonObject removeSupportDoc(StubServer.Call call) {
        JsonObject q = supportQueue(call);
        String closed = supportClosed(q);
        if (closed != null) return StubServer.fail(closed);
        for (JsonObject d : store.findAll("supportDocuments", "QueueId", Store.s(q, "QueueId"))) {
            if (!Store.s(d, "DocumentId").equals(call.s("DocumentId"))) continue;
            if (!Store.s(d, "UserId").equals(call.userId()) || Store.s(d, "UserType").equals("user") == call.executive) {
                return StubServer.fail("Only the person who added this document can remove it");
            }
            store.remove("supportDocuments", d);
            return Store.obj("success", "Y", "reason", "Document removed");
        }
        return StubServer.fail("Document not found");
    }

    private String supportClosed(JsonObject q) {
        if (q == null) return "Onboarding request not found";
        if (!Store.yes(company(job(q)), "SupportDocumentFlag")) return "Support documents are not enabled for this onboarding";
        return null;
    }

    /** Files named in the seed's "supportDocuments" (their bytes were never uploaded here). */
    private Store.StoredFile seededSupportDoc(String name) {
        JsonObject d = store.find("supportDocuments", "DocumentUrl", "files/support/" + name);
        if (d == null) return null;
        if (name.endsWith(".pdf")) {
            return StubServer.pdf(Store.s(d, "DocumentName"), Collections.singletonList("Added " + Store.s(d, "CreatedDate")));
        }
        return StubServer.png(200, 140, 0x37474F);
    }

    // ---- helpers ----

    /** The signed-in candidate's request named by QueueId, when RefCandidateId names them too. */
    private JsonObject candidateQueue(StubServer.Call call) {
        JsonObject q = store.find("queues", "QueueId", call.s("QueueId"));
        if (q == null || call.executive || !Store.s(q, "CandidateId").equals(call.userId())
                || !Store.s(q, "CandidateId").equals(call.s("RefCandidateId"))) {
            return null;
        }
        return q;
    }

    /** The request named by QueueId, when it is the candidate's own or the executive created it. */
    private JsonObject supportQueue(StubServer.Call call) {
        JsonObject q = store.find("queues", "QueueId", call.s("QueueId"));
        if (q == null) return null;
        return Store.s(q, call.executive ? "CreatedBy" : "CandidateId").equals(call.userId()) ? q : null;
    }

    /**
     * The address the app sent under key, or, when the call carries a file, that file stored
     * under /files/<kind>/ and its address.
     */
    private String fileOrUrl(StubServer.Call call, String key, String kind, JsonObject q) {
        if (call.uploads.isEmpty()) return call.s(key);
        StubServer.Upload up = call.uploads.values().iterator().next();
        String ext = up.fileName.contains(".") ? up.fileName.substring(up.fileName.lastIndexOf('.')).toLowerCase(Locale.ROOT) : "";
        String type = ext.equals(".png") ? "image/png" : ext.equals(".jpg") || ext.equals(".jpeg") ? "image/jpeg"
                : ext.equals(".pdf") ? "application/pdf" : up.contentType;
        String path = kind + "/" + Store.s(q, "QueueId") + "-" + Store.token().substring(0, 12) + ext;
        store.putFile(path, type, up.bytes);
        return server.url("files/" + path);
    }

    /** Lists a signature or photo in the candidate's documents, naming what it was for. */
    private void recordUpload(StubServer.Call call, JsonObject q, String url, String type) {
        for (JsonElement e : store.list("uploads")) {
            JsonObject u = e.getAsJsonObject();
            if (server.url(Store.s(u, "Url")).equals(server.url(url))) {
                u.addProperty("Type", type);
                return;
            }
        }
        store.add("uploads", Store.obj("UploadId", store.nextId("uploads", "UploadId"), "UserType", "user", "UserId", call.userId(),
                "QueueId", Store.s(q, "QueueId"), "Type", type, "Url", url, "UploadDate", Store.now()));
    }

    private JsonObject job(JsonObject q) {
        return q == null ? null : store.find("jobs", "Id", Store.s(q, "JobId"));
    }

    private JsonObject company(JsonObject job) {
        return job == null ? null : store.find("companies", "Id", Store.s(job, "CompanyId"));
    }

    private String candidateName(JsonObject q) {
        if (!Store.s(q, "CorrectedName").isEmpty()) return Store.s(q, "CorrectedName");
        JsonObject c = store.find("candidates", "Id", Store.s(q, "CandidateId"));
        return (Store.s(c, "FirstName") + " " + Store.s(c, "LastName")).trim();
    }

    private static int number(String s, int otherwise) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }
}
