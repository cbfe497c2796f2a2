/*
 * Sends SOAP 1.1 requests over NTLM-authenticated HTTP and turns each reply or failure into one
 * string. All three static methods follow the same path: copy the given properties into a request
 * object, wrap it in an envelope, post it to the gateway URL, then read the reply. They differ
 * only in the request namespace and in how the reply is read. No state is kept between calls, and
 * failures during the call and while reading the reply come back as text instead of exceptions.
 */
package com.torvirel.concernregistration.service;

import android.util.Log;

import com.torvirel.concernregistration.constant.Constants;

import java.net.UnknownHostException;
import java.util.List;

import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.NtlmAuthenticationException;
import org.ksoap2.transport.NtlmTransport;

public class ConcernSoaphelper {
    /**
     * Returns the value of key from the last object row under the reply's old property, or null
     * when there is no such row. On failure it returns one of the Constants replies or an error
     * description, so callers must tell data from errors by comparing against those constants.
     */
    public static String callSOAP_NTLM(String username, String password, String METHOD_NAME, List<PropertyInfo> propList, int timeout, String key) {
        String NAMESPACE = "http://schemas.cordys.com/Concern_Management_meta_Data";
        // The gateway URL can be overridden per JVM through the concern.gateway.url system
        // property; otherwise the built-in default is used.
        String SERVICE_URL = System.getProperty("concern.gateway.url", "https://gateway.example/cordys/com.eibus.web.soap.Gateway.wcp?organization=o=Acme,cn=cordys,cn=BOP4,o=corp.acme.example");
        // Namespace and method name are joined with no separator, so namespace ns and method Login
        // give the action nsLogin.
        String SOAP_ACTION = NAMESPACE + METHOD_NAME;

        System.out.println(" SOAP_ACTION " + SOAP_ACTION);
        System.out.println(" METHOD_NAME " + METHOD_NAME);
        System.out.println(" NAMESPACE " + NAMESPACE);

        String resString = null;
        SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
        // A null list sends the method element with no child properties; otherwise properties are
        // added in list order.
        if (propList != null) {
            for (PropertyInfo eachProp : propList) {
                request.addProperty(eachProp);
            }
        }
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        // Switches ksoap2 to its .NET-compatible encoding of the outgoing envelope.
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);

        System.out.println(" Your REQUEST: " + request);


        // A new transport is built on every call, so no connection state carries over between
        // calls.
        NtlmTransport httpTran = new NtlmTransport(SERVICE_URL, timeout);

        // Only user name and password are supplied; the two remaining NTLM arguments are empty
        // strings.
        httpTran.setCredentials(username, password, "", "");
        try {
            httpTran.debug = false;


            httpTran.call(SOAP_ACTION, envelope);
            // The cast assumes a complex reply body; a primitive reply raises ClassCastException,
            // which the generic catch turns into text.
            SoapObject result = (SoapObject) envelope.getResponse();
            System.out.println(" response----" + METHOD_NAME + "  ----  " + result);

            SoapObject response = (SoapObject) result.getProperty("old");

            // the last nested object's value for the requested key wins
            for (int j = 0; j < response.getPropertyCount(); j++) {
                Object property = response.getProperty(j);

                if (property instanceof SoapObject) {
                    SoapObject row = (SoapObject) property;
                    // Non-object children are skipped. With object rows A and B that both hold
                    // key, resString ends up as B's value.
                    resString = row.getProperty(key).toString();
                }
            }

        } catch (SoapFault fault) {
            // The constant is compared first, so a null faultcode cannot throw here; a matching
            // code maps to the fixed access-denied reply.
            if (Constants.FAULT_ACCESS_DENIED.equals(fault.faultcode)) {
                resString = Constants.RESPONSE_ACCESS_DENIED;
            } else
                resString = fault.faultcode + " - " + fault.faultstring;

            System.out.println(" 1st excep " + METHOD_NAME);
            fault.printStackTrace();
        } catch (UnknownHostException e) {
            // This catch must come before the generic catch, because Java requires the narrower
            // exception first. A host that cannot be resolved maps to a fixed reply.
            resString = Constants.RESPONSE_HTTP_UNKNOWN_HOST;
            System.out.println(" 2nd excep " + METHOD_NAME);
            e.printStackTrace();
        } catch (Exception e) {
            // Only the cause is tested, so an NTLM authentication failure wrapped in another
            // exception maps to invalid credentials; anything else falls to the else branch.
            if (e.getCause() instanceof NtlmAuthenticationException) {
                resString = Constants.RESPONSE_INVALID_CREDENTIALS;
                System.out.println(" 3rd excep 1 " + resString);
            } else {
                // Class.toString adds the word class, so an IOException yields "class
                // java.io.IOException - " followed by its message, and a null message prints as
                // null.
                resString = e.getClass() + " - " + e.getMessage();
                System.out.println(" 3rd excep 2 " + resString);
            }

            System.out.println(" 3rd excep " + METHOD_NAME);
            e.printStackTrace();
        }
        return resString;
    }

    /**
     * Starts a flow-type method and returns a JSON string that holds only its instance_id. On
     * failure it returns the same error strings as the other methods.
     */
    public static String callSOAP_Flow(String username, String password, String METHOD_NAME, List<PropertyInfo> propList, int timeout, String key, String namespace) {
        String NAMESPACE = namespace;
        String SERVICE_URL = System.getProperty("concern.gateway.url", "https://gateway.example/cordys/com.eibus.web.soap.Gateway.wcp?organization=o=Acme,cn=cordys,cn=BOP4,o=corp.acme.example");

        // The namespace argument forms only the SOAP action; the request element itself is always
        // created in a fixed default namespace.
        String SOAP_ACTION = NAMESPACE + METHOD_NAME;

        System.out.println(" SOAP_ACTION " + SOAP_ACTION);
        System.out.println(" METHOD_NAME " + METHOD_NAME);
        System.out.println(" NAMESPACE " + NAMESPACE);

        // Left without a starting value, because the try and every catch each assign it, which the
        // compiler checks.
        String resString;
        SoapObject request = new SoapObject("http://schemas.cordys.com/default", METHOD_NAME);
        if (propList != null) {
            for (PropertyInfo eachProp : propList) {
                request.addProperty(eachProp);
            }
        }
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);

        System.out.println(" Your REQUEST: " + request);


        NtlmTransport httpTran = new NtlmTransport(SERVICE_URL, timeout);

        httpTran.setCredentials(username, password, "", "");
        try {
            httpTran.debug = false;


            httpTran.call(SOAP_ACTION, envelope);
            SoapObject result = (SoapObject) envelope.getResponse();


            System.out.println(" response----" + METHOD_NAME + "  ----  " + result + " soap res" + result.getProperty("instance_id"));

            JSONObject res = new JSONObject();
            // If the property value is null, String.valueOf stores the text null instead of
            // dropping the key, giving {"instance_id":"null"}.
            res.put("instance_id", String.valueOf(result.getProperty("instance_id")));

            resString = res.toString();

        } catch (SoapFault fault) {
            if (Constants.FAULT_ACCESS_DENIED.equals(fault.faultcode)) {
                resString = Constants.RESPONSE_ACCESS_DENIED;
            } else
                resString = fault.faultcode + " - " + fault.faultstring;

            System.out.println(" 1st excep " + METHOD_NAME);
            fault.printStackTrace();
        } catch (UnknownHostException e) {
            resString = Constants.RESPONSE_HTTP_UNKNOWN_HOST;
            System.out.println(" 2nd excep " + METHOD_NAME);
            e.printStackTrace();
        } catch (Exception e) {
            if (e.getCause() instanceof NtlmAuthenticationException) {
                resString = Constants.RESPONSE_INVALID_CREDENTIALS;
                System.out.println(" 3rd excep 1 " + resString);
            } else {
                resString = e.getClass() + " - " + e.getMessage();
                System.out.println(" 3rd excep 2 " + resString);
            }

            System.out.println(" 3rd excep " + METHOD_NAME);
            e.printStackTrace();
        }
        return resString;
    }


    /**
     * Handles the request and reply like callSOAP_NTLM, but uses a different fixed namespace and
     * also writes the request to the Android log.
     */
    public static String callSOAP_LoginService(String username, String password, String METHOD_NAME, List<PropertyInfo> propList, int timeout, String key) {
        String NAMESPACE = "http://schemas.cordys.com/ORCMetadata";
        String SERVICE_URL = System.getProperty("concern.gateway.url", "https://gateway.example/cordys/com.eibus.web.soap.Gateway.wcp?organization=o=Acme,cn=cordys,cn=BOP4,o=corp.acme.example");

        String SOAP_ACTION = NAMESPACE + METHOD_NAME;

        System.out.println(" SOAP_ACTION " + SOAP_ACTION);
        System.out.println(" METHOD_NAME " + METHOD_NAME);
        System.out.println(" NAMESPACE " + NAMESPACE);
        System.out.println(" SERVICE_URL " + SERVICE_URL);
        String resString = null;
        SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
        if (propList != null) {
            for (PropertyInfo eachProp : propList) {
                request.addProperty(eachProp);
            }
        }
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);
        // Log.d writes to logcat, while the System.out lines go to standard output.
        Log.d("requestLog", "" + request);
        System.out.println(" ENVELOPE " + envelope);


        NtlmTransport httpTran = new NtlmTransport(SERVICE_URL, timeout);

        httpTran.setCredentials(username, password, "", "");
        try {
            httpTran.debug = false;
            httpTran.call(SOAP_ACTION, envelope);
            SoapObject result = (SoapObject) envelope.getResponse();
            System.out.println(" response----" + METHOD_NAME + "  ----  " + result);

            SoapObject response = (SoapObject) result.getProperty("old");

            // Later object rows overwrite earlier ones; if there are no object rows, the result
            // stays null.
            for (int i = 0; i < response.getPropertyCount(); i++) {
                Object property = response.getProperty(i);
                if (property instanceof SoapObject) {
                    SoapObject row = (SoapObject) property;
                    resString = row.getProperty(key).toString();
                }

            }

        } catch (SoapFault fault) {
            // Faults map the same way as in the other two methods, so callers can test one set of
            // constants.
            if (Constants.FAULT_ACCESS_DENIED.equals(fault.faultcode)) {
                resString = Constants.RESPONSE_ACCESS_DENIED;
            } else
                resString = fault.faultcode + " - " + fault.faultstring;

            System.out.println(" 1st excep " + METHOD_NAME);
            fault.printStackTrace();
        } catch (UnknownHostException e) {
            resString = Constants.RESPONSE_HTTP_UNKNOWN_HOST;
            System.out.println(" 2nd excep " + METHOD_NAME);
            e.printStackTrace();
        } catch (Exception e) {
            if (e.getCause() instanceof NtlmAuthenticationException) {
                resString = Constants.RESPONSE_INVALID_CREDENTIALS;
                System.out.println(" 3rd excep 1 " + resString);
            } else {
                resString = e.getClass() + " - " + e.getMessage();
                System.out.println(" 3rd excep 2 " + resString);
            }

            System.out.println(" 3rd excep " + METHOD_NAME);
            e.printStackTrace();
        }
        return resString;
    }


}
