/*
 * Stand-in for the SOAP gateway that the app talks to, which can't be had here. A small HTTP server
 * on a free localhost port that answers each method the app sends, computed from the request and
 * the state it keeps in memory, seeded from stubs/gateway/seed.json (users, dropdown values,
 * vendors, approvers by attribution, a few concerns). It reads the credentials that the ksoap2
 * stand-in carries as HTTP Basic: an unknown user or wrong password gets HTTP 401, a user without
 * access a SOAP fault "ns0:Client", an unknown method or reference a fault "soap:Server".
 * Replies have the shape ConcernSoaphelper reads (see ../../shared/GATEWAY.md in the workspace).
 */
package gatewaystub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class GatewayStub {
    static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
    static final String APPROVER_PROCESS = "CMS/CMS_Approvar_Sub_Process";
    static final String INITIATOR_PROCESS = "CMS/CMS_Initiator_Sub_Process";
    /** The concern record's keys, as Create_Concern_Management_Details sends them. */
    static final String[] FIELDS = {"CMD_REF_NO", "CMD_PLATFORM", "CMD_SOURCE", "CMD_COMMODITY", "CMD_CONCERN_DESCRIPTION",
            "CMD_SEVERITY", "CMD_BUSINESS_DIVISION", "CMD_PLANT", "CMD_MODEL", "CMD_PART_NUMBER", "CMD_PART_DESCRIPTION",
            "CMD_VENDOR_CODE", "CMD_VENDOR_DESCRIPTION", "CMD_DEFECTIVE_QUANTITY", "CMD_SHORT_DESCRIPTION1",
            "CMD_SHORT_DESCRIPTION2", "CMD_SHORT_DESCRIPTION3", "CMD_SHORT_DESCRIPTION4", "CMD_SHORT_DESCRIPTION5",
            "CMD_SHORT_DESCRIPTION6", "CMD_ICA", "CMD_ATTRIBUTION", "CMD_ACCEPTANCE_PERSON", "CMD_CREATER_ID",
            "CMD_CREATER_NAME", "CMD_CONCERN_NAME"};

    private final HttpServer server;
    private final JSONObject seed;
    private final Map<String, JSONObject> users = new HashMap<>();
    /** Concerns by reference number: the FIELDS, CMD_CREATED_ON, Image_Date and "submitted". */
    final Map<String, JSONObject> concerns = new LinkedHashMap<>();
    /** Flow tasks: TaskId, Ref_No, user, ProcessName, Reject_Status, Date and "open". */
    final List<JSONObject> tasks = new ArrayList<>();
    private int lastNumber = 1000;

    public GatewayStub() throws Exception {
        seed = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/gateway/seed.json")), StandardCharsets.UTF_8));
        JSONArray seedUsers = seed.getJSONArray("users");
        for (int i = 0; i < seedUsers.length(); i++) {
            users.put(seedUsers.getJSONObject(i).getString("id"), seedUsers.getJSONObject(i));
        }
        JSONArray seedConcerns = seed.getJSONArray("concerns");
        for (int i = 0; i < seedConcerns.length(); i++) {
            JSONObject entry = seedConcerns.getJSONObject(i);
            Map<String, String> fields = new HashMap<>();
            for (java.util.Iterator<String> keys = entry.getJSONObject("fields").keys(); keys.hasNext(); ) {
                String key = keys.next();
                fields.put(key, entry.getJSONObject("fields").getString(key));
            }
            fields.put("CMD_REF_NO", "");
            String refNo = save(fields).getString("RefNO");
            concerns.get(refNo).put("CMD_CREATED_ON", entry.getString("created"));
            if (entry.getBoolean("submit")) {
                mainProcess(refNo);
            }
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The address to give the app's gateway setting (system property concern.gateway.url). */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/cordys/com.eibus.web.soap.Gateway.wcp";
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void handle(HttpExchange exchange) throws java.io.IOException {
        int status = 200;
        String body;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            Element envelope = factory.newDocumentBuilder().parse(exchange.getRequestBody()).getDocumentElement();
            Element method = element(envelope.getElementsByTagNameNS(ENV, "Body").item(0).getFirstChild());
            Map<String, String> params = new HashMap<>();
            for (Element child = element(method.getFirstChild()); child != null; child = element(child.getNextSibling())) {
                params.put(child.getLocalName(), child.getTextContent());
            }
            JSONObject user = signedInUser(exchange.getRequestHeaders().getFirst("Authorization"));
            if (user == null) {
                exchange.sendResponseHeaders(401, -1);
                exchange.close();
                return;
            }
            if (!user.getBoolean("access")) {
                status = 500;
                body = fault("ns0:Client", "Access denied for " + user.getString("id"));
            } else {
                body = answer(method.getLocalName(), method.getNamespaceURI(), params, user);
            }
        } catch (Exception e) {
            status = 500;
            body = fault("soap:Server", String.valueOf(e.getMessage()));
        }
        byte[] bytes = ("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"" + ENV + "\"><soap:Body>"
                + body + "</soap:Body></soap:Envelope>").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JSONObject signedInUser(String authorization) throws Exception {
        if (authorization == null || !authorization.startsWith("Basic ")) {
            return null;
        }
        String[] credentials = new String(Base64.getDecoder().decode(authorization.substring(6)), StandardCharsets.UTF_8).split(":", 2);
        JSONObject user = users.get(credentials[0]);
        return user != null && credentials.length == 2 && user.getString("password").equals(credentials[1]) ? user : null;
    }

    private String answer(String method, String namespace, Map<String, String> params, JSONObject user) throws Exception {
        JSONObject value;
        switch (method) {
            case "UserAuthentication":
                value = new JSONObject().put("UserName", user.getString("name"));
                break;
            case "GetDropdown_Values_for_Create_CMS":
                value = new JSONObject().put("DropDown", seed.getJSONObject("dropdown"));
                break;
            case "GetVendor_Values":
                JSONArray vendors = new JSONArray();
                JSONArray known = seed.getJSONArray("vendors");
                for (int i = 0; i < known.length(); i++) {
                    if (known.getString(i).startsWith(params.get("vendor_Id"))) {
                        vendors.put(known.getString(i));
                    }
                }
                value = new JSONObject().put("Vendor", vendors);
                break;
            case "GetApprover_List_Basedon_Attribution":
                String attribution = params.get("attribute").replaceFirst("^CM_", "");
                JSONArray approvers = new JSONArray();
                for (JSONObject each : users.values()) {
                    if (each.getJSONArray("approves").toString().contains("\"" + attribution + "\"")) {
                        approvers.put(new JSONObject().put("ID", each.getString("id") + "-" + each.getString("name")));
                    }
                }
                value = new JSONObject().put("Approver_List", approvers);
                break;
            case "Create_Concern_Management_Details":
                value = save(params);
                break;
            case "GetAll_Saved_Concern_Details":
                JSONArray saved = new JSONArray();
                for (JSONObject concern : concerns.values()) {
                    if (concern.getString("CMD_CREATER_ID").equals(params.get("userId")) && !concern.getBoolean("submitted")) {
                        saved.put(row(concern).put("Date", concern.getString("CMD_CREATED_ON")));
                    }
                }
                value = new JSONObject().put("Saved_Data", saved);
                break;
            case "GetConcern_Values_Basedon_RefNo":
                value = new JSONObject(concern(params.get("refNO")).toString());
                value.remove("submitted");
                break;
            case "CMS_Main_Process":
                return "<" + method + "Response xmlns=\"" + namespace + "\"><tuple><instance_id>" + mainProcess(params.get("CMD_REF_NO"))
                        + "</instance_id></tuple></" + method + "Response>";
            case "GetInbox_task_from_cordys_for_CMS":
                JSONArray approverTasks = new JSONArray();
                JSONArray initiatorTasks = new JSONArray();
                for (JSONObject task : tasks) {
                    if (task.getBoolean("open") && task.getString("user").equals(params.get("userId"))) {
                        JSONObject entry = row(concern(task.getString("Ref_No")));
                        for (String key : new String[]{"TaskId", "Reject_Status", "ProcessName", "Date"}) {
                            entry.put(key, task.get(key));
                        }
                        (task.getString("ProcessName").equals(APPROVER_PROCESS) ? approverTasks : initiatorTasks).put(entry);
                    }
                }
                value = new JSONObject().put("taskDetails", approverTasks).put("task_details_Initiator", initiatorTasks)
                        .put("task_details_PQ_Head", new JSONArray());
                break;
            case "CMS_PerformTaskAction":
                value = taskAction(new JSONObject(params.get("performReq")));
                break;
            case "CMS_initiaor_Perform_Task":
                value = taskAction(new JSONObject(params.get("approveReq")));
                break;
            default:
                throw new IllegalArgumentException("Unknown method " + method);
        }
        String key = method.startsWith("Get") ? Character.toLowerCase(method.charAt(0)) + method.substring(1) : method;
        return "<" + method + "Response xmlns=\"" + namespace + "\"><tuple><old><row><" + key + ">" + escape(value.toString())
                + "</" + key + "></row></old></tuple></" + method + "Response>";
    }

    /** Inserts (blank CMD_REF_NO) or updates a concern, adds the named docContent entries, drops removeImg's. */
    JSONObject save(Map<String, String> params) throws Exception {
        String refNo = params.get("CMD_REF_NO");
        JSONObject concern;
        String status;
        if (refNo.trim().isEmpty()) {
            refNo = "CMS" + (++lastNumber);
            concern = new JSONObject().put("Image_Date", new JSONArray()).put("submitted", false)
                    .put("CMD_CREATED_ON", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date()));
            for (String field : FIELDS) {
                concern.put(field, "");
            }
            concerns.put(refNo, concern);
            status = "Inserted_Successfully";
        } else {
            concern = concern(refNo);
            status = "Updated_Success";
        }
        for (String field : FIELDS) {
            if (params.containsKey(field)) {
                concern.put(field, params.get(field));
            }
        }
        concern.put("CMD_REF_NO", refNo);
        if (concern.getString("CMD_CREATER_NAME").isEmpty() && users.containsKey(concern.getString("CMD_CREATER_ID"))) {
            concern.put("CMD_CREATER_NAME", users.get(concern.getString("CMD_CREATER_ID")).getString("name"));
        }
        if (concern.getString("CMD_CONCERN_NAME").isEmpty()) {
            concern.put("CMD_CONCERN_NAME", refNo);
        }
        JSONArray documents = concern.getJSONArray("Image_Date");
        JSONArray added = new JSONArray(params.getOrDefault("docContent", "[]"));
        for (int i = 0; i < added.length(); i++) {
            JSONObject doc = added.getJSONObject(i);
            if (!doc.getString("fileName").isEmpty()) {
                documents.put(new JSONObject().put("fileName", doc.getString("fileName"))
                        .put("Encoded_Data", doc.getString("file_Content")).put("Remarks", doc.getString("remarks"))
                        .put("created_on", new SimpleDateFormat("dd-MM-yyyy").format(new Date()))
                        .put("created_by", concern.getString("CMD_CREATER_NAME")));
            }
        }
        JSONArray removed = new JSONArray(params.getOrDefault("removeImg", "[]"));
        for (int i = 0; i < removed.length(); i++) {
            for (int d = documents.length() - 1; d >= 0; d--) {
                if (documents.getJSONObject(d).getString("fileName").equals(removed.getJSONObject(i).getString("FileName"))) {
                    documents.remove(d);
                }
            }
        }
        return new JSONObject().put("Status", status).put("RefNO", refNo);
    }

    /** Starts the flow: the concern leaves the saved list and its acceptance person gets an approver task. */
    String mainProcess(String refNo) throws Exception {
        JSONObject concern = concern(refNo);
        concern.put("submitted", true);
        addTask(concern.getString("CMD_ACCEPTANCE_PERSON").split("-")[0], refNo, APPROVER_PROCESS, 0);
        return "INST" + (++lastNumber);
    }

    /**
     * Status "3" approves; "4", "5" or "6" at reject level 0, 1 or 2 rejects to the creator one level
     * up; "" hands an initiator task on to User_ID. Anything else is refused (Status "400").
     */
    private JSONObject taskAction(JSONObject request) throws Exception {
        JSONObject task = null;
        for (JSONObject each : tasks) {
            if (each.getString("TaskId").equals(request.getString("task_ID")) && each.getBoolean("open")) {
                task = each;
            }
        }
        String action = request.getString("Status");
        String status = "200";
        if (task == null) {
            return new JSONObject().put("Data", new JSONObject().put("Status", "404"));
        }
        String refNo = task.getString("Ref_No");
        int level = Integer.parseInt(task.getString("Reject_Status"));
        if (task.getString("ProcessName").equals(INITIATOR_PROCESS) && action.isEmpty()) {
            addTask(request.getString("User_ID"), refNo, APPROVER_PROCESS, level);
        } else if (task.getString("ProcessName").equals(APPROVER_PROCESS) && action.equals(String.valueOf(4 + level))) {
            addTask(concern(refNo).getString("CMD_CREATER_ID"), refNo, INITIATOR_PROCESS, level + 1);
        } else if (!task.getString("ProcessName").equals(APPROVER_PROCESS) || !action.equals("3")) {
            status = "400";
        }
        task.put("open", !status.equals("200"));
        return new JSONObject().put("Data", new JSONObject().put("Status", status));
    }

    private void addTask(String userId, String refNo, String process, int rejectLevel) throws Exception {
        tasks.add(new JSONObject().put("TaskId", "T" + (++lastNumber)).put("Ref_No", refNo).put("user", userId)
                .put("ProcessName", process).put("Reject_Status", String.valueOf(rejectLevel)).put("open", true)
                .put("Date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())));
    }

    private JSONObject concern(String refNo) {
        JSONObject concern = concerns.get(refNo);
        if (concern == null) {
            throw new IllegalArgumentException("Unknown concern " + refNo);
        }
        return concern;
    }

    /** The list fields of a concern, as the saved list and the inbox send them. */
    private static JSONObject row(JSONObject concern) throws Exception {
        return new JSONObject().put("Concern_Name", concern.getString("CMD_CONCERN_NAME"))
                .put("Concern_Desc", concern.getString("CMD_CONCERN_DESCRIPTION")).put("Plant", concern.getString("CMD_PLANT"))
                .put("Ref_No", concern.getString("CMD_REF_NO")).put("Busness_Division", concern.getString("CMD_BUSINESS_DIVISION"))
                .put("Part_Number", concern.getString("CMD_PART_NUMBER"));
    }

    private static String fault(String code, String text) {
        return "<soap:Fault><faultcode>" + escape(code) + "</faultcode><faultstring>" + escape(text) + "</faultstring></soap:Fault>";
    }

    /** The node itself or the first element among its following siblings; null if none. */
    private static Element element(Node node) {
        while (node != null && !(node instanceof Element)) {
            node = node.getNextSibling();
        }
        return (Element) node;
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
