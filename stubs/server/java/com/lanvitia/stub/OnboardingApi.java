/*
 * Executive onboarding calls of the stand-in backend (see StubServer), for OnBoardingActivity:
 * the phone number check, every list its pickers ask for (each filtered by the parent ids the
 * screen sends), the company's field configuration, and the new request itself, which creates
 * the candidate when the number is new (so they can sign in by phone + OTP) and a job + queue
 * entry that the job list shows to the executive and to the candidate.
 *
 * Data: seed sections "onboardCompanies" (per company: fields shown / required, DOJ limits,
 * reference prefix), "onboardStates", "onboardCities", "onboardClients" (cities, client codes,
 * client types, the BGV a client fixes), "onboardPositions" (clients, groups, grades, and the job
 * whose forms and offer settings a new request copies), "onboardWbs", "onboardSites", the flat
 * catalogues "onboardWages", "onboardRetainTypes", "onboardSectors", "onboardGroups",
 * "onboardVerticals", "onboardDepartments", "onboardTcnsDepartments", "onboardVedDivisions",
 * "onboardVedProjects", "onboardVedSubprojects", "onboardCandidateTypes",
 * "onboardBgvApplicableTypes", "onboardBgvTypes". An Aadhaar marked verified must name a
 * VERIFIED check of that number in "aadhaarTxns" (kept by VerifyApi). New records go to
 * "candidates", "jobs" and "queues" as HomeApi reads them.
 */
package com.lanvitia.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Pattern;

class OnboardingApi {
    private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$");

    /** Flags of a company entry; an absent flag is sent as "N" (the app dereferences several raw). */
    private static final String[] COMPANY_FLAGS = {"MinumWagesFlag", "IsSitelist", "IsWbslist", "IsStatelist", "IsSectorList",
            "SectorReq", "ApacMalaysiaCompanyShowFlag", "ApacMalaysiaCompanyreq", "IsMsslist", "DepartmenteReq", "VerticalReq",
            "GradeReq", "IsTcnslist", "TcnslistReq", "IsVedlist", "Veddivisionreq", "Vedprojectreq", "Vedsubprojectreq",
            "IsGroupList", "GroupReq", "IsClientCodeList", "ClientCodeReq", "IsTerriorGradeList", "TerriorGradeReq",
            "CompanyOnboard", "RejoinFlag", "RetainFlag", "PopBgvListFlag", "PopBgvClientBgvFlag", "AadhaarNumberFlag",
            "AadhaarMandatoryFlag", "AadhaarVerificationMandatoryFlag", "UanNumberFlag", "EsicNumberFlag", "UanEsiAutoSearchFlag",
            "ExperienceStatusFlag", "UanEsicVerifyMandatoryFlag", "UanEsicVerifyButtonFlag", "DojCondition", "IsRequired"};

    /** Request keys kept on the new queue entry as the request's details. */
    private static final List<String> REQUEST_KEYS = Arrays.asList("CompanyDivisionId", "Wages", "ClientName", "PositionId",
            "Location", "DateOfJoin", "ReferenceKey", "SiteId", "StateId", "MssVerticalId", "MssDepartmentId", "MssGradeId",
            "TerriorSectorId", "ClientCode", "TerriorGradeId", "WbsId", "HofinGroupCode", "TcnsDepartmentId", "VedDivisionId",
            "VedProjectId", "VedSubprojectId", "CandidateTypeId", "CandidateClientTypeId", "OnboardType", "IfmgEmployeeType",
            "AadhaarNumber", "AaadhaarClientId", "AadhaarVerifiedFlag", "EsicNumber", "UanNumber", "ExperienceStatus",
            "BgvApplicableTypeId", "BGVTypes", "RetainFlag", "RetainEmployeeType");

    private final StubServer server;
    private final Store store;

    OnboardingApi(StubServer server) {
        this.server = server;
        this.store = server.store();
        server.route("v1/onboard/checkonboarduser", exec(this::checkUser));
        server.route("v1/onboard/companydivisionlist", exec(this::companies));
        server.route("v1/onboard/statemasterlist", exec(this::states));
        server.route("v1/onboard/citylist", exec(this::cities));
        server.route("v1/onboard/companyclientlist", exec(this::clients));
        server.route("v1/onboard/clientcodelist", exec(this::clientCodes));
        server.route("v1/onboard/positionlist", exec(this::positions));
        server.route("v1/onboard/terriorpositiongrade", exec(this::positionGrades));
        server.route("v1/onboard/msspositiongrade", exec(this::mssGrades));
        server.route("v1/onboard/minimumwageslist", exec(this::wages));
        server.route("v1/onboard/retaineremployeetypelist", exec(call -> catalogue("onboardRetainTypes", "EmployeeTypeList", "No employee type is available")));
        server.route("v1/onboard/terriorsectorlist", exec(call -> catalogue("onboardSectors", "list", "No sector is available")));
        server.route("v1/onboard/hofingrouplist", exec(call -> catalogue("onboardGroups", "list", "No group is available")));
        server.route("v1/onboard/businessverticallist", exec(call -> catalogue("onboardVerticals", "list", "No business vertical is available")));
        server.route("v1/onboard/mssdepartmentlist", exec(call -> catalogue("onboardDepartments", "list", "No department is available")));
        server.route("v1/onboard/tcnsdepartmentlist", exec(call -> catalogue("onboardTcnsDepartments", "list", "No department is available")));
        server.route("v1/onboard/veddivisionlist", exec(call -> catalogue("onboardVedDivisions", "list", "No division is available")));
        server.route("v1/onboard/vedprojectlist", exec(call -> catalogue("onboardVedProjects", "list", "No project is available")));
        server.route("v1/onboard/vedsubprojectlist", exec(this::subprojects));
        server.route("v1/onboard/malaysiacandidatetypelist", exec(call -> catalogue("onboardCandidateTypes", "List", "No candidate type is available")));
        server.route("v1/onboard/malaysiacandidateclienttypelist", exec(this::clientTypes));
        server.route("v1/onboard/clientwbslist", exec(this::wbs));
        server.route("v1/onboard/clientsitelist", exec(this::sites));
        server.route("v1/onboard/bgvapplicabletypelist", exec(this::bgvApplicable));
        server.route("v1/onboard/bgvtypelist", exec(this::bgvTypes));
        server.route("v1/onboard/clientbgvtypelist", exec(this::clientBgv));
        server.route("v1/pop/addonboarding", exec(this::create));
    }

    /** The new-request screen belongs to executives. */
    private static StubServer.Handler exec(StubServer.Handler handler) {
        return call -> call.executive ? handler.handle(call) : StubServer.fail("Only executives can create onboarding requests");
    }

    // ---- the number ----

    /** The candidate with this phone number in the executive's country, if any. */
    private JsonObject checkUser(StubServer.Call call) {
        JsonObject country = country(call);
        String phone = call.s("PhoneNumber");
        if (!validPhone(phone, country)) return StubServer.fail("Please enter a valid mobile number");
        JsonObject candidate = candidateByPhone(phone, country);
        JsonArray users = new JsonArray();
        if (candidate != null) {
            users.add(Store.obj("UserName", Store.s(candidate, "FirstName"), "UserLastName", Store.s(candidate, "LastName"),
                    "EmailId", Store.s(candidate, "EmailId")));
        }
        JsonObject reply = StubServer.ok();
        reply.addProperty("reason", candidate == null ? "No profile with this number; a new one will be created" : "Profile found");
        reply.add("UserList", users);
        return reply;
    }

    // ---- pickers ----

    /** Every company with an onboarding configuration, with the flags that shape the form. */
    private JsonObject companies(StubServer.Call call) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject config : records("onboardCompanies")) {
            JsonObject company = store.find("companies", "Id", Store.s(config, "CompanyId"));
            if (company == null) continue;
            JsonObject e = Store.obj("Id", Store.s(company, "Id"), "Name", Store.s(company, "Name"));
            for (String flag : COMPANY_FLAGS) e.addProperty(flag, Store.yes(config, flag) ? "Y" : "N");
            e.addProperty("DojConditionLimit", Store.s(config, "DojConditionLimit"));
            e.addProperty("DojConditionMaxLimit", Store.s(config, "DojConditionMaxLimit"));
            out.add(e);
        }
        return list("list", out, "No company is available for onboarding");
    }

    /** States in which the company has a client. */
    private JsonObject states(StubServer.Call call) {
        JsonObject config = config(call.s("CompanyDivisionId"));
        if (config == null) return StubServer.fail("Please select a company");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject state : records("onboardStates")) {
            boolean present = false;
            for (JsonObject city : store.findAll("onboardCities", "StateId", Store.s(state, "Id"))) {
                present |= !clientsIn(call.s("CompanyDivisionId"), Store.s(city, "Name")).isEmpty();
            }
            if (present) out.add(entry(state));
        }
        return list("list", byName(out), "No state is available for this company");
    }

    /** Cities (of the state, when one is sent) in which the company has a client. */
    private JsonObject cities(StubServer.Call call) {
        if (config(call.s("CompanyDivisionId")) == null) return StubServer.fail("Please select a company");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject city : records("onboardCities")) {
            if (!call.s("StateId").isEmpty() && !Store.s(city, "StateId").equals(call.s("StateId"))) continue;
            if (!clientsIn(call.s("CompanyDivisionId"), Store.s(city, "Name")).isEmpty()) out.add(entry(city));
        }
        return list("list", byName(out), "No city is available for this company and state");
    }

    /** The company's clients in the city (or the state, when no city is sent). */
    private JsonObject clients(StubServer.Call call) {
        if (config(call.s("CompanyDivisionId")) == null) return StubServer.fail("Please select a company");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject client : store.findAll("onboardClients", "CompanyId", call.s("CompanyDivisionId"))) {
            if (!inPlace(client, call.s("StateId"), call.s("Location"))) continue;
            JsonObject e = entry(client);
            e.addProperty("ApacMalaysiaClientShowFlag", Store.yes(client, "ApacMalaysiaClientShowFlag") ? "Y" : "N");
            e.addProperty("ApacMalaysiaClientreq", Store.yes(client, "ApacMalaysiaClientreq") ? "Y" : "N");
            out.add(e);
        }
        return list("list", byName(out), "No client is available in " + place(call));
    }

    /** The client's codes for the city. */
    private JsonObject clientCodes(StubServer.Call call) {
        JsonObject client = client(call.s("CompanyDivisionId"), call.s("ClientId"));
        if (client == null) return StubServer.fail("Please select a client");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject code : objects(client, "ClientCodes")) {
            if (call.s("Location").isEmpty() || Store.s(code, "City").equalsIgnoreCase(call.s("Location"))) out.add(entry(code));
        }
        return list("list", out, "No client code for " + Store.s(client, "Name") + " in " + place(call));
    }

    /** The company's positions open for the client (or any client in the place) and group. */
    private JsonObject positions(StubServer.Call call) {
        if (config(call.s("CompanyDivisionId")) == null) return StubServer.fail("Please select a company");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject position : store.findAll("onboardPositions", "CompanyId", call.s("CompanyDivisionId"))) {
            if (!call.s("GroupId").isEmpty() && !Store.strings(position, "GroupIds").isEmpty()
                    && !Store.strings(position, "GroupIds").contains(call.s("GroupId"))) continue;
            boolean open = false;
            for (JsonObject client : clientsOf(position)) {
                if (!call.s("ClientId").isEmpty() && !Store.s(client, "Id").equals(call.s("ClientId"))) continue;
                open |= inPlace(client, call.s("StateId"), call.s("Location"));
            }
            if (open) out.add(entry(position));
        }
        return list("list", byName(out), "No position is open for this selection");
    }

    private JsonObject positionGrades(StubServer.Call call) {
        JsonObject position = position(call.s("CompanyDivisionId"), call.s("PositionId"));
        if (position == null) return StubServer.fail("Please select a position");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject grade : objects(position, "Grades")) out.add(entry(grade));
        return list("list", out, "No grade for " + Store.s(position, "Name"));
    }

    private JsonObject mssGrades(StubServer.Call call) {
        JsonObject position = store.find("onboardPositions", "Id", call.s("PositionId"));
        if (position == null) return StubServer.fail("Please select a position");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject grade : objects(position, "MssGrades")) out.add(entry(grade));
        return list("list", out, "No grade for " + Store.s(position, "Name"));
    }

    private JsonObject wages(StubServer.Call call) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject w : records("onboardWages")) {
            out.add(Store.obj("MinimumWagesTypeId", Store.s(w, "MinimumWagesTypeId"), "Name", Store.s(w, "Name"), "CodeName", Store.s(w, "CodeName")));
        }
        return list("list", out, "No wage type is available");
    }

    private JsonObject catalogue(String section, String key, String none) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : records(section)) out.add(entry(r));
        return list(key, out, none);
    }

    private JsonObject subprojects(StubServer.Call call) {
        JsonObject project = store.find("onboardVedProjects", "Id", call.s("ProjectId"));
        if (project == null) return StubServer.fail("Please select a project");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject sub : store.findAll("onboardVedSubprojects", "ProjectId", call.s("ProjectId"))) out.add(entry(sub));
        return list("list", out, "No sub-project for " + Store.s(project, "Name"));
    }

    private JsonObject clientTypes(StubServer.Call call) {
        JsonObject client = store.find("onboardClients", "Id", call.s("ClientId"));
        if (client == null) return StubServer.fail("Please select a client");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject type : objects(client, "ClientTypes")) out.add(entry(type));
        return list("List", out, "No candidate type for " + Store.s(client, "Name"));
    }

    /** The client's WBS codes for the position that have a site in the city (or no sites yet). */
    private JsonObject wbs(StubServer.Call call) {
        JsonObject client = client(call.s("CompanyDivisionId"), call.s("ClientId"));
        if (client == null) return StubServer.fail("Please select a client");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject w : store.findAll("onboardWbs", "ClientId", Store.s(client, "Id"))) {
            List<String> positions = Store.strings(w, "PositionIds");
            if (!call.s("PositionId").isEmpty() && !positions.isEmpty() && !positions.contains(call.s("PositionId"))) continue;
            List<JsonObject> sites = store.findAll("onboardSites", "WbsId", Store.s(w, "Id"));
            boolean here = sites.isEmpty() || call.s("Location").isEmpty();
            for (JsonObject site : sites) here |= Store.s(site, "City").equalsIgnoreCase(call.s("Location"));
            if (here) out.add(entry(w));
        }
        return list("list", out, "No WBS code for " + Store.s(client, "Name") + " in " + place(call));
    }

    /** The client's sites in the city, under the WBS code when one is sent. */
    private JsonObject sites(StubServer.Call call) {
        JsonObject client = client(call.s("CompanyDivisionId"), call.s("ClientId"));
        if (client == null) return StubServer.fail("Please select a client");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject site : store.findAll("onboardSites", "ClientId", Store.s(client, "Id"))) {
            if (!call.s("WbsId").isEmpty() && !Store.s(site, "WbsId").equals(call.s("WbsId"))) continue;
            if (!call.s("Location").isEmpty() && !Store.s(site, "City").equalsIgnoreCase(call.s("Location"))) continue;
            out.add(entry(site));
        }
        return list("list", byName(out), "No site of " + Store.s(client, "Name") + " in " + place(call));
    }

    private JsonObject bgvApplicable(StubServer.Call call) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject a : records("onboardBgvApplicableTypes")) out.add(applicable(a, null));
        return list("BGVApplicableTypeList", out, "No BGV applicability is available");
    }

    /** The BGV types of the chosen applicability. */
    private JsonObject bgvTypes(StubServer.Call call) {
        JsonObject a = store.find("onboardBgvApplicableTypes", "BgvApplicableTypeId", call.s("BgvApplicableTypeId"));
        if (a == null) return StubServer.fail("Please select BGV applicability");
        if (!Store.yes(a, "ShowBgvTypeFlag")) return StubServer.fail("No BGV type is needed for " + Store.s(a, "ApplicableName"));
        JsonObject reply = StubServer.ok();
        reply.add("BGVTypeList", bgvTypeList(a, new ArrayList<>()));
        return reply;
    }

    /** What the client fixes: its applicability and types when MandatoryFlag is "Y". */
    private JsonObject clientBgv(StubServer.Call call) {
        JsonObject client = store.find("onboardClients", "Id", call.s("ClientId"));
        if (client == null) return StubServer.fail("Please select a client");
        JsonObject reply = StubServer.ok();
        JsonArray applicable = new JsonArray();
        JsonArray types = new JsonArray();
        JsonObject fixed = store.find("onboardBgvApplicableTypes", "BgvApplicableTypeId", Store.s(client, "BgvApplicableTypeId"));
        boolean mandatory = Store.yes(client, "BgvMandatoryFlag") && fixed != null;
        if (mandatory) {
            for (JsonObject a : records("onboardBgvApplicableTypes")) applicable.add(applicable(a, Store.s(fixed, "BgvApplicableTypeId")));
            if (Store.yes(fixed, "ShowBgvTypeFlag")) types = bgvTypeList(fixed, Store.strings(client, "BgvTypeIds"));
        }
        reply.addProperty("MandatoryFlag", mandatory ? "Y" : "N");
        reply.add("BGVApplicableTypeList", applicable);
        reply.add("BGVTypeList", types);
        return reply;
    }

    private static JsonObject applicable(JsonObject a, String selectedId) {
        JsonObject e = Store.obj("BgvApplicableTypeId", Store.s(a, "BgvApplicableTypeId"), "ApplicableName", Store.s(a, "ApplicableName"),
                "ShowBgvTypeFlag", Store.yes(a, "ShowBgvTypeFlag") ? "Y" : "N");
        if (selectedId != null) e.addProperty("SelectedFlag", Store.s(a, "BgvApplicableTypeId").equals(selectedId) ? "Y" : "N");
        return e;
    }

    private JsonArray bgvTypeList(JsonObject applicable, List<String> selected) {
        JsonArray out = new JsonArray();
        for (String id : Store.strings(applicable, "BgvTypeIds")) {
            JsonObject t = store.find("onboardBgvTypes", "BgvTypeListId", id);
            if (t == null) continue;
            out.add(Store.obj("BgvTypeListId", id, "TypeName", Store.s(t, "TypeName"), "BgvTypeValueKey", Store.s(t, "BgvTypeValueKey"),
                    "SelectedFlag", selected.contains(id) ? "Y" : "N"));
        }
        return out;
    }

    // ---- the new request ----

    /**
     * Checks the request against the company's configuration and the lists above, then files it:
     * the candidate (created when the number is new), a job for the position in the chosen city,
     * and the queue entry with the request's details.
     */
    private JsonObject create(StubServer.Call call) {
        if (!Store.yes(call.user, "CreateOnboardingFlag")) return StubServer.fail("You are not allowed to create onboarding requests");
        JsonObject country = country(call);
        String phone = call.s("PhoneNumber"), email = call.s("EmailId");
        if (!validPhone(phone, country)) return StubServer.fail("Please enter a valid mobile number");
        if (!EMAIL.matcher(email).matches()) return StubServer.fail("Please enter a valid email id");
        JsonObject candidate = candidateByPhone(phone, country);
        JsonObject emailOwner = store.find("candidates", "EmailId", email);
        if (emailOwner != null && emailOwner != candidate) return StubServer.fail("This email id belongs to another candidate");
        if (call.s("UserName").isEmpty()) return StubServer.fail("Please enter the first name");

        String companyId = call.s("CompanyDivisionId");
        JsonObject config = config(companyId);
        JsonObject company = store.find("companies", "Id", companyId);
        if (config == null || company == null) return StubServer.fail("Please select a company");

        String location = call.s("Location");
        JsonObject city = store.find("onboardCities", "Name", location);
        if (Store.yes(config, "IsStatelist") && call.s("StateId").isEmpty()) return StubServer.fail("Please select a state");
        if (city == null || (!call.s("StateId").isEmpty() && !Store.s(city, "StateId").equals(call.s("StateId")))) {
            return StubServer.fail("Please select a city");
        }
        JsonObject state = store.find("onboardStates", "Id", Store.s(city, "StateId"));
        if (Store.yes(config, "ApacMalaysiaCompanyShowFlag")
                && !pick("onboardCandidateTypes", call.s("CandidateTypeId"), Store.yes(config, "ApacMalaysiaCompanyreq"))) {
            return StubServer.fail("Please select a candidate type");
        }

        JsonObject client = null;
        for (JsonObject c : clientsIn(companyId, location)) if (Store.s(c, "Name").equals(call.s("ClientName"))) client = c;
        if (client == null) return StubServer.fail("Please select a client");
        if (Store.yes(client, "ApacMalaysiaClientShowFlag")
                && !pickIn(objects(client, "ClientTypes"), call.s("CandidateClientTypeId"), Store.yes(client, "ApacMalaysiaClientreq"))) {
            return StubServer.fail("Please select a client type");
        }
        if (Store.yes(config, "IsClientCodeList") && (Store.yes(config, "ClientCodeReq") || !call.s("ClientCode").isEmpty())) {
            boolean known = false;
            for (JsonObject code : objects(client, "ClientCodes")) {
                known |= Store.s(code, "Name").equals(call.s("ClientCode")) && Store.s(code, "City").equalsIgnoreCase(location);
            }
            if (!known) return StubServer.fail("Please select a client code");
        }

        JsonObject position = position(companyId, call.s("PositionId"));
        if (position == null || !contains(clientsOf(position), client)) return StubServer.fail("Please select a position");
        if (Store.yes(config, "IsTerriorGradeList")
                && !pickIn(objects(position, "Grades"), call.s("TerriorGradeId"), Store.yes(config, "TerriorGradeReq"))) {
            return StubServer.fail("Please select a position grade");
        }
        if (Store.yes(config, "MinumWagesFlag") && store.find("onboardWages", "CodeName", call.s("Wages")) == null) {
            return StubServer.fail("Please select the PF wage");
        }
        JsonObject wbs = null;
        if (Store.yes(config, "IsWbslist")) {
            wbs = store.find("onboardWbs", "Id", call.s("WbsId"));
            if (wbs == null || !Store.s(wbs, "ClientId").equals(Store.s(client, "Id"))) return StubServer.fail("Please select a WBS code");
        }
        if (Store.yes(config, "IsSitelist")) {
            JsonObject site = store.find("onboardSites", "Id", call.s("SiteId"));
            if (site == null || !Store.s(site, "ClientId").equals(Store.s(client, "Id")) || !Store.s(site, "City").equalsIgnoreCase(location)
                    || (wbs != null && !Store.s(site, "WbsId").equals(Store.s(wbs, "Id")))) {
                return StubServer.fail("Please select a site");
            }
        }

        String dojError = checkDoj(call.s("DateOfJoin"), config);
        if (dojError != null) return StubServer.fail(dojError);
        if (Store.yes(config, "IsRequired") && call.s("ReferenceKey").isEmpty()) return StubServer.fail("Please enter the reference key");

        if (Store.yes(config, "IsSectorList") && !pick("onboardSectors", call.s("TerriorSectorId"), Store.yes(config, "SectorReq"))) {
            return StubServer.fail("Please select a sector");
        }
        if (Store.yes(config, "IsGroupList")) {
            if (!pick("onboardGroups", call.s("HofinGroupCode"), Store.yes(config, "GroupReq"))) return StubServer.fail("Please select a group");
            List<String> groups = Store.strings(position, "GroupIds");
            if (!call.s("HofinGroupCode").isEmpty() && !groups.isEmpty() && !groups.contains(call.s("HofinGroupCode"))) {
                return StubServer.fail(Store.s(position, "Name") + " is not in the selected group");
            }
        }
        if (Store.yes(config, "IsMsslist")) {
            if (!pick("onboardVerticals", call.s("MssVerticalId"), Store.yes(config, "VerticalReq"))) {
                return StubServer.fail("Please select a business vertical");
            }
            if (!pick("onboardDepartments", call.s("MssDepartmentId"), Store.yes(config, "DepartmenteReq"))) {
                return StubServer.fail("Please select a department");
            }
            if (!pickIn(objects(position, "MssGrades"), call.s("MssGradeId"), Store.yes(config, "GradeReq"))) {
                return StubServer.fail("Please select a grade");
            }
        }
        if (Store.yes(config, "IsTcnslist") && !pick("onboardTcnsDepartments", call.s("TcnsDepartmentId"), Store.yes(config, "TcnslistReq"))) {
            return StubServer.fail("Please select a department");
        }
        if (Store.yes(config, "IsVedlist")) {
            if (!pick("onboardVedDivisions", call.s("VedDivisionId"), Store.yes(config, "Veddivisionreq"))) {
                return StubServer.fail("Please select a division");
            }
            if (!pick("onboardVedProjects", call.s("VedProjectId"), Store.yes(config, "Vedprojectreq"))) {
                return StubServer.fail("Please select a project");
            }
            JsonObject sub = store.find("onboardVedSubprojects", "Id", call.s("VedSubprojectId"));
            if (call.s("VedSubprojectId").isEmpty() ? Store.yes(config, "Vedsubprojectreq")
                    : sub == null || !Store.s(sub, "ProjectId").equals(call.s("VedProjectId"))) {
                return StubServer.fail("Please select a sub-project");
            }
        }

        String bgvError = checkBgv(call, config, client);
        if (bgvError != null) return StubServer.fail(bgvError);
        String idError = checkIds(call, config, candidate);
        if (idError != null) return StubServer.fail(idError);
        if (Store.yes(config, "CompanyOnboard") && !Arrays.asList("INDIVIDUAL", "COMPANY").contains(call.s("OnboardType"))) {
            return StubServer.fail("Please choose individual or company onboarding");
        }
        if (Store.yes(config, "RejoinFlag") && !Arrays.asList("NEW", "REJOIN").contains(call.s("IfmgEmployeeType"))) {
            return StubServer.fail("Please choose new or rejoining employee");
        }
        boolean retain = Store.yes(config, "RetainFlag") && call.s("RetainFlag").equals("1");
        if (retain && store.find("onboardRetainTypes", "Name", call.s("RetainEmployeeType")) == null) {
            return StubServer.fail("Please select the retainer employee type");
        }
        for (JsonObject q : candidate == null ? new ArrayList<JsonObject>() : store.findAll("queues", "CandidateId", Store.s(candidate, "Id"))) {
            JsonObject job = store.find("jobs", "Id", Store.s(q, "JobId"));
            if (Store.s(job, "CompanyId").equals(companyId) && Store.s(job, "PositionName").equals(Store.s(position, "Name"))
                    && !Store.yes(q, "ColDenied")) {
                return StubServer.fail(name(candidate) + " already has an onboarding request for " + Store.s(position, "Name")
                        + " (" + Store.s(q, "OnboardingReferenceNumber") + ")");
            }
        }

        boolean isNew = candidate == null;
        if (isNew) {
            candidate = store.add("candidates", Store.obj("Id", store.nextId("candidates", "Id"),
                    "PhoneCountryCode", Store.s(country, "PhoneCountryCode"), "PhoneNumber", phone, "EmailId", email,
                    "FirstName", call.s("UserName"), "LastName", call.s("UserLastName"), "CountryId", Store.s(country, "Id"),
                    "CreatedDate", Store.now()));
        } else {
            // Fields the screen left editable because the profile had them blank.
            if (Store.s(candidate, "EmailId").isEmpty()) candidate.addProperty("EmailId", email);
            if (Store.s(candidate, "FirstName").isEmpty()) candidate.addProperty("FirstName", call.s("UserName"));
            if (Store.s(candidate, "LastName").isEmpty()) candidate.addProperty("LastName", call.s("UserLastName"));
        }
        if (Store.yes(config, "AadhaarNumberFlag") && call.s("AadhaarVerifiedFlag").equals("Y")) candidate.addProperty("AadhaarVerified", "Y");

        JsonObject template = store.find("jobs", "Id", Store.s(position, "JobId"));
        JsonObject job = template == null ? new JsonObject() : template.deepCopy();
        job.addProperty("Id", store.nextId("jobs", "Id"));
        job.addProperty("CompanyId", companyId);
        job.addProperty("PositionId", Store.s(position, "Id"));
        job.addProperty("PositionName", Store.s(position, "Name"));
        job.addProperty("CityName", Store.s(city, "Name"));
        job.addProperty("StateName", Store.s(state, "Name"));
        job.addProperty("ClientName", Store.s(client, "Name"));
        store.add("jobs", job);

        String queueId = store.nextId("queues", "QueueId");
        String reference = Store.s(config, "RefPrefix") + "/" + LocalDate.now().getYear() + "/" + queueId;
        JsonObject details = new JsonObject();
        for (String key : REQUEST_KEYS) if (call.req.has(key)) details.addProperty(key, call.s(key));
        details.addProperty("ClientId", Store.s(client, "Id"));
        store.add("queues", Store.obj("QueueId", queueId, "CandidateId", Store.s(candidate, "Id"), "JobId", Store.s(job, "Id"),
                "CreatedBy", call.userId(), "OnboardingId", "ONB" + queueId, "OnboardingReferenceNumber", reference,
                "CreatedDate", Store.now(), "Request", details));

        String text = Store.s(call.user, "DisplayName") + " " + Store.s(call.user, "LastName") + " of " + Store.s(company, "Name")
                + " has started your onboarding as " + Store.s(position, "Name") + " in " + Store.s(city, "Name")
                + ", joining on " + call.s("DateOfJoin") + " (" + reference + ").";
        if (isNew) {
            String app = Store.s(store.settings(), "AppName");
            server.send("SMS", phone, text + " Sign in to the " + app + " app with this mobile number to continue.");
        }
        server.push("user", Store.s(candidate, "Id"), text);
        JsonObject reply = StubServer.ok();
        reply.addProperty("reason", "Onboarding request " + reference + " created for " + name(candidate));
        reply.addProperty("QueueId", queueId);
        reply.addProperty("OnboardingReferenceNumber", reference);
        return reply;
    }

    /** yyyy-MM-dd, within the company's DOJ window (days back / days ahead of today) when it has one. */
    private static String checkDoj(String doj, JsonObject config) {
        LocalDate date;
        try {
            date = LocalDate.parse(doj);
        } catch (DateTimeParseException e) {
            return "Please select the date of joining";
        }
        if (!Store.yes(config, "DojCondition")) return null;
        LocalDate today = LocalDate.now();
        int back = number(Store.s(config, "DojConditionLimit"), -1), ahead = number(Store.s(config, "DojConditionMaxLimit"), 0);
        if (back >= 0 && date.isBefore(today.minusDays(back))) return "The date of joining cannot be more than " + back + " days back";
        if (ahead > 0 && date.isAfter(today.plusDays(ahead))) return "The date of joining cannot be more than " + ahead + " days ahead";
        return null;
    }

    private String checkBgv(StubServer.Call call, JsonObject config, JsonObject client) {
        if (!Store.yes(config, "PopBgvListFlag")) return null;
        JsonObject a = store.find("onboardBgvApplicableTypes", "BgvApplicableTypeId", call.s("BgvApplicableTypeId"));
        if (a == null) return "Please select BGV applicability";
        List<String> chosen = new ArrayList<>();
        for (String id : call.s("BGVTypes").split(",")) if (!id.trim().isEmpty()) chosen.add(id.trim());
        if (Store.yes(config, "PopBgvClientBgvFlag") && Store.yes(client, "BgvMandatoryFlag")) {
            if (!Store.s(client, "BgvApplicableTypeId").equals(Store.s(a, "BgvApplicableTypeId"))) {
                return Store.s(client, "Name") + " requires BGV applicability to stay as set by the client";
            }
            if (Store.yes(a, "ShowBgvTypeFlag") && !chosen.containsAll(Store.strings(client, "BgvTypeIds"))) {
                return Store.s(client, "Name") + " requires the BGV types it has set";
            }
        }
        if (!Store.yes(a, "ShowBgvTypeFlag")) return null;
        if (chosen.isEmpty()) return "Please select BGV type";
        for (String id : chosen) {
            if (!Store.strings(a, "BgvTypeIds").contains(id)) return "A chosen BGV type does not apply to " + Store.s(a, "ApplicableName");
        }
        return null;
    }

    /** Aadhaar, UAN, ESIC and experience as the company asks for them. */
    private String checkIds(StubServer.Call call, JsonObject config, JsonObject candidate) {
        String aadhaar = call.s("AadhaarNumber");
        if (Store.yes(config, "AadhaarNumberFlag")) {
            if (aadhaar.isEmpty() && Store.yes(config, "AadhaarMandatoryFlag")) return "Please enter the Aadhaar number";
            if (!aadhaar.isEmpty() && !SdkApi.validAadhaar(aadhaar)) return "Please enter a valid Aadhaar number";
            // A verification is the OTP check VerifyApi keeps in "aadhaarTxns" under AaadhaarClientId.
            JsonObject check = store.find("aadhaarTxns", "ClientId", call.s("AaadhaarClientId"));
            boolean verified = check != null && Store.s(check, "AadhaarNumber").equals(aadhaar) && Store.s(check, "Status").equals("VERIFIED");
            if (call.s("AadhaarVerifiedFlag").equals("Y") && !verified) return "The Aadhaar verification does not match this number";
            if (Store.yes(config, "AadhaarVerificationMandatoryFlag") && !verified) return "Please verify the Aadhaar number";
            for (JsonElement e : store.list("queues")) {
                JsonObject q = e.getAsJsonObject();
                String other = q.has("Request") ? Store.s(q.getAsJsonObject("Request"), "AadhaarNumber") : "";
                if (!aadhaar.isEmpty() && other.equals(aadhaar)
                        && (candidate == null || !Store.s(q, "CandidateId").equals(Store.s(candidate, "Id")))) {
                    return "This Aadhaar number belongs to another candidate";
                }
            }
        }
        if (Store.yes(config, "UanNumberFlag") && !call.s("UanNumber").isEmpty() && !call.s("UanNumber").matches("\\d{12}")) {
            return "Please enter a valid UAN number";
        }
        if (Store.yes(config, "EsicNumberFlag") && !call.s("EsicNumber").isEmpty() && !call.s("EsicNumber").matches("\\d{10}")) {
            return "Please enter a valid ESIC number";
        }
        if (Store.yes(config, "ExperienceStatusFlag") && !Arrays.asList("Experienced", "Fresher").contains(call.s("ExperienceStatus"))) {
            return "Please choose fresher or experienced";
        }
        return null;
    }

    // ---- helpers ----

    private List<JsonObject> records(String section) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : store.list(section)) out.add(e.getAsJsonObject());
        return out;
    }

    private static List<JsonObject> objects(JsonObject o, String key) {
        List<JsonObject> out = new ArrayList<>();
        if (o != null && o.has(key) && o.get(key).isJsonArray()) {
            for (JsonElement e : o.getAsJsonArray(key)) out.add(e.getAsJsonObject());
        }
        return out;
    }

    private static JsonObject entry(JsonObject r) {
        return Store.obj("Id", Store.s(r, "Id"), "Name", Store.s(r, "Name"));
    }

    private static List<JsonObject> byName(List<JsonObject> entries) {
        entries.sort(Comparator.comparing((JsonObject e) -> Store.s(e, "Name"), String.CASE_INSENSITIVE_ORDER));
        return entries;
    }

    /** A list reply under the key the model reads; an empty list is a failure with a reason to show. */
    private static JsonObject list(String key, List<JsonObject> entries, String none) {
        if (entries.isEmpty()) return StubServer.fail(none);
        JsonArray array = new JsonArray();
        for (JsonObject e : entries) array.add(e);
        JsonObject reply = StubServer.ok();
        reply.add(key, array);
        return reply;
    }

    private JsonObject config(String companyId) {
        return companyId.isEmpty() ? null : store.find("onboardCompanies", "CompanyId", companyId);
    }

    private JsonObject client(String companyId, String clientId) {
        JsonObject client = store.find("onboardClients", "Id", clientId);
        return client != null && Store.s(client, "CompanyId").equals(companyId) ? client : null;
    }

    private JsonObject position(String companyId, String positionId) {
        JsonObject position = store.find("onboardPositions", "Id", positionId);
        return position != null && Store.s(position, "CompanyId").equals(companyId) ? position : null;
    }

    /** The clients a position is open for: those it names, else all of its company's. */
    private List<JsonObject> clientsOf(JsonObject position) {
        List<String> ids = Store.strings(position, "ClientIds");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : store.findAll("onboardClients", "CompanyId", Store.s(position, "CompanyId"))) {
            if (ids.isEmpty() || ids.contains(Store.s(c, "Id"))) out.add(c);
        }
        return out;
    }

    private List<JsonObject> clientsIn(String companyId, String cityName) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : store.findAll("onboardClients", "CompanyId", companyId)) if (inPlace(c, "", cityName)) out.add(c);
        return out;
    }

    /** True when the client works in the city, or (no city given) in the state, or anywhere. */
    private boolean inPlace(JsonObject client, String stateId, String cityName) {
        for (String name : Store.strings(client, "Cities")) {
            if (!cityName.isEmpty()) {
                if (name.equalsIgnoreCase(cityName)) return true;
            } else if (stateId.isEmpty() || Store.s(store.find("onboardCities", "Name", name), "StateId").equals(stateId)) {
                return true;
            }
        }
        return false;
    }

    private String place(StubServer.Call call) {
        if (!call.s("Location").isEmpty()) return call.s("Location");
        JsonObject state = store.find("onboardStates", "Id", call.s("StateId"));
        return state == null ? "this place" : Store.s(state, "Name");
    }

    /** A value of a catalogue: known, or empty when not required. */
    private boolean pick(String section, String id, boolean required) {
        return id.isEmpty() ? !required : store.find(section, "Id", id) != null;
    }

    private static boolean pickIn(List<JsonObject> options, String id, boolean required) {
        if (id.isEmpty()) return !required;
        for (JsonObject o : options) if (Store.s(o, "Id").equals(id)) return true;
        return false;
    }

    private static boolean contains(List<JsonObject> list, JsonObject o) {
        for (JsonObject x : list) if (x == o) return true;
        return false;
    }

    /** The executive's country (India when the account names none). */
    private JsonObject country(StubServer.Call call) {
        JsonObject c = store.find("countries", "PhoneCountryCode", Store.s(call.user, "PhoneCountryCode"));
        return c != null ? c : store.find("countries", "PhoneCountryCode", "91");
    }

    private static boolean validPhone(String phone, JsonObject country) {
        if (!phone.matches("\\d{10,15}")) return false;
        int digits = number(Store.s(country, "PhoneNumberDigit"), 0);
        return digits <= 0 || phone.length() == digits;
    }

    private JsonObject candidateByPhone(String phone, JsonObject country) {
        for (JsonObject c : store.findAll("candidates", "PhoneNumber", phone)) {
            if (Store.s(c, "PhoneCountryCode").equals(Store.s(country, "PhoneCountryCode"))) return c;
        }
        return null;
    }

    private static String name(JsonObject candidate) {
        return (Store.s(candidate, "FirstName") + " " + Store.s(candidate, "LastName")).trim();
    }

    private static int number(String s, int otherwise) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }
}
