/*
 * Stand-in for the ksoap2 client library (see org.ksoap2.SoapEnvelope). NTLM is a sign-in protocol
 * that this stand-in does not speak: it carries the credentials plainly, as HTTP Basic, which only
 * the gateway stand-in on this machine reads. A 401 reply is thrown as an IOException caused by an
 * NtlmAuthenticationException; an unknown host surfaces as UnknownHostException.
 */
package org.ksoap2.transport;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapSerializationEnvelope;

public class NtlmTransport {
    public boolean debug;
    private final String url;
    private final int timeout;
    private String user = "";
    private String password = "";

    public NtlmTransport(String url, int timeout) {
        this.url = url;
        this.timeout = timeout;
    }

    /** Domain and workstation belong to NTLM and are not sent. */
    public void setCredentials(String user, String password, String domain, String workstation) {
        this.user = user;
        this.password = password;
    }

    public void call(String soapAction, SoapEnvelope envelope) throws IOException {
        SoapSerializationEnvelope soap = (SoapSerializationEnvelope) envelope;
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(timeout);
        connection.setReadTimeout(timeout);
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
        connection.setRequestProperty("SOAPAction", "\"" + soapAction + "\"");
        connection.setRequestProperty("Authorization", "Basic " + Base64.getEncoder()
                .encodeToString((user + ":" + password).getBytes(StandardCharsets.UTF_8)));
        try (OutputStream out = connection.getOutputStream()) {
            out.write(soap.toXml().getBytes(StandardCharsets.UTF_8));
        }
        int status = connection.getResponseCode();
        if (status == HttpURLConnection.HTTP_UNAUTHORIZED) {
            throw new IOException("HTTP 401", new NtlmAuthenticationException("credentials refused for " + user));
        }
        try (InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream()) {
            if (in == null) {
                throw new IOException("HTTP " + status);
            }
            soap.parse(in);
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException("unreadable reply, HTTP " + status, e);
        }
    }
}
