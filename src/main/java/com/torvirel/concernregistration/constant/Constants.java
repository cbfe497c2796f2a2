/*
 * Holds the fixed strings this app shares: XML namespaces, the gateway address and login values,
 * role labels, result codes kept as text, a request name and a response name for each service
 * call, and key names for stored user values. Every member is a public static final String except
 * one int, so callers read them directly and nothing here carries state.
 */
package com.torvirel.concernregistration.constant;

public class Constants {

    /**
     * This namespace is a separate value from namespace and flowNameSpace below, so a request
     * built with the wrong one of the three is sent under a different XML namespace.
     */
    public static final String LOGINNAMESPACE = "http://schemas.cordys.com/ORCMetadata";

    /**
     * These are compile-time constants, so Java copies their text into each class that reads them;
     * after changing a value, recompile the callers as well.
     */
    public static final String Username = "YOUR_USERNAME";
    public static final String Password = "YOUR_PASSWORD";
    /**
     * The organization is written into the query text exactly as shown, commas and equals signs
     * included, with no encoding applied here.
     */
    public static final String SERVICE_URL = "https://cordys2.acme.example/cordys/com.eibus.web.soap.Gateway.wcp?organization=o=Acme,cn=cordys,cn=BOP4,o=corp.acme.example";

    public static final String TASK = "TASK";
    public static final String INITIATOR = "INITIATOR";

    public static final String namespace = "http://schemas.cordys.com/Concern_Management_meta_Data";
    public static final String flowNameSpace = "http://schemas.cordys.com/default";
    public static final String METHOD_USER_AUTHENTICATION = "UserAuthentication";

    /**
     * Result codes are Strings, so they must be matched by text with equals; for example "001"
     * below is not equal to "1" or "01".
     */
    public static final String RESPONSE_SUCCESS = "0";
    public static final String RESPONSE_INVALID_CREDENTIALS = "1";
    public static final String RESPONSE_NO_RECORD = "2";
    public static final String RESPONSE_ROLE_NOT_ASSIGNED = "3";
    public static final String RESPONSE_ACCESS_DENIED = "4";
    public static final String RESPONSE_INVALID_FORMAT = "7";
    public static final String RESPONSE_UNKNOWN_ERROR = "-1";
    /**
     * HTTP statuses are also kept as text, so a numeric status must be turned into a String before
     * it can be compared with these.
     */
    public static final String RESPONSE_HTTP_OK = "200";
    public static final String RESPONSE_HTTP_NOTOK = "500";
    public static final String RESPONSE_HTTP_UNKNOWN_HOST = "001";
    /**
     * PO_HEAD holds the same text as INITIATOR, so a check against one of them also matches the
     * other.
     */
    public static final String PO_HEAD = "INITIATOR";

    /**
     * The text includes the ns0 prefix, so a string comparison matches only a fault code written
     * with that exact prefix.
     */
    public static final String FAULT_ACCESS_DENIED = "ns0:Client";

    public static final int PERMISSION_REQUEST_WRITE = 12;


    /**
     * Each service has a Req name for the request element and a Res name for the response element;
     * most pairs differ only in the case of the first letter, so using the wrong one of a pair
     * looks up a different element.
     */
    public static final String GetInbox_task_from_cordys_for_CMS_Res = "getInbox_task_from_cordys_for_CMS";
    public static final String GetInbox_task_from_cordys_for_CMS_Req = "GetInbox_task_from_cordys_for_CMS";


    public static final String GetAll_Saved_Concern_Details_Req = "GetAll_Saved_Concern_Details";
    public static final String getAll_Saved_Concern_Details_Res = "getAll_Saved_Concern_Details";


    public static final String GetDropdown_Values_for_Create_CMS_Res = "getDropdown_Values_for_Create_CMS";
    public static final String GetDropdown_Values_for_Create_CMS_Req = "GetDropdown_Values_for_Create_CMS";


    public static final String GetApprover_List_Basedon_Attribution_Res = "getApprover_List_Basedon_Attribution";
    public static final String GetApprover_List_Basedon_Attribution_Req = "GetApprover_List_Basedon_Attribution";


    public static final String GetVendor_Values_res = "getVendor_Values";
    public static final String GetVendor_Values_Req = "GetVendor_Values";


    public static final String Create_Concern_Management_Details_Req = "Create_Concern_Management_Details";
    /**
     * In this pair and the three pairs below, the request name and the response name are the same
     * text.
     */
    public static final String Create_Concern_Management_Details_Res = "Create_Concern_Management_Details";

    public static final String CMS_initiaor_Perform_Task_Res = "CMS_initiaor_Perform_Task";
    public static final String CMS_initiaor_Perform_Task_Req = "CMS_initiaor_Perform_Task";


    public static final String CMS_PQ_Head_Perform_Task_Res = "CMS_PQ_Head_Perform_Task";
    public static final String CMS_PQ_Head_Perform_Task_Req = "CMS_PQ_Head_Perform_Task";


    public static final String CMS_Main_Process_Req = "CMS_Main_Process";
    /**
     * This is the only response name here that adds a Response suffix instead of changing the case
     * of the first letter.
     */
    public static final String CMS_Main_Process_Res = "CMS_Main_ProcessResponse";


    public static final String GetConcern_Values_Basedon_RefNo_Req = "GetConcern_Values_Basedon_RefNo";
    public static final String getConcern_Values_Basedon_RefNo_Res = "getConcern_Values_Basedon_RefNo";


    public static final String CMS_Main_Process_Approve_RejectReq = "CMS_PerformTaskAction";
    public static final String CMS_Main_Process_Approve_RejectRes = "CMS_PerformTaskAction";


    /**
     * Each key's value is the same text as its constant name; changing the text changes the key
     * that every reader and writer of that value uses.
     */
    public static final String USER_TOKEN = "USER_TOKEN";
    public static final String USER_NAME = "USER_NAME";
    public static final String USER_PASSWORD = "USER_PASSWORD";
    public static final String FILE_PATH = "FILE_PATH";


}
