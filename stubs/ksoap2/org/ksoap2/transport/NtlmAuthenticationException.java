/*
 * Stand-in for the ksoap2 client library (see org.ksoap2.SoapEnvelope): the gateway refused the
 * credentials (HTTP 401).
 */
package org.ksoap2.transport;

public class NtlmAuthenticationException extends Exception {
    public NtlmAuthenticationException(String message) {
        super(message);
    }
}
