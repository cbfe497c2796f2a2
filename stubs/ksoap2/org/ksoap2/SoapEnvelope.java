/*
 * Stand-in for the ksoap2 client library, which no package registry serves. Only the members the
 * app calls are here; they post real SOAP 1.1 XML over HTTP (see transport/NtlmTransport).
 */
package org.ksoap2;

/** The SOAP envelope: what is sent (bodyOut) and what came back (bodyIn). */
public class SoapEnvelope {
    public static final int VER11 = 110;
    public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

    public final int version;
    public Object bodyOut;
    public Object bodyIn;

    public SoapEnvelope(int version) {
        this.version = version;
    }
}
