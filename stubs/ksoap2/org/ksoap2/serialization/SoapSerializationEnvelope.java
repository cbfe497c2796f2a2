/*
 * Stand-in for the ksoap2 client library (see org.ksoap2.SoapEnvelope): writes the request
 * SoapObject as a SOAP 1.1 envelope and reads the reply into SoapObjects.
 */
package org.ksoap2.serialization;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Builds the request XML from the SoapObject in bodyOut and turns a reply stream into bodyIn,
 * which getResponse then unwraps or throws as a fault. Unlike ksoap2, which reads dotNet and by
 * default adds xsi:type attributes, toXml ignores dotNet and each PropertyInfo's type: parameters
 * always go in the method's namespace with no type attributes.
 */
public class SoapSerializationEnvelope extends SoapEnvelope {
    /** .NET style: parameters are written in the method's namespace, with no type attributes. */
    public boolean dotNet;

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    public void setOutputSoapObject(Object soapObject) {
        bodyOut = soapObject;
    }

    /** The first child of the reply's body element; a SOAP fault reply is thrown. */
    public Object getResponse() throws SoapFault {
        if (bodyIn instanceof SoapFault) {
            throw (SoapFault) bodyIn;
        }
        SoapObject body = (SoapObject) bodyIn;
        return body == null || body.getPropertyCount() == 0 ? null : body.getProperty(0);
    }

    public String toXml() {
        SoapObject request = (SoapObject) bodyOut;
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>")
                .append("<v:Envelope xmlns:v=\"").append(ENV).append("\"><v:Body>")
                .append('<').append(request.name).append(" xmlns=\"").append(escape(request.namespace)).append("\">");
        for (PropertyInfo property : request.properties) {
            xml.append('<').append(property.name).append('>')
                    .append(escape(String.valueOf(property.value)))
                    .append("</").append(property.name).append('>');
        }
        return xml.append("</").append(request.name).append("></v:Body></v:Envelope>").toString();
    }

    /** Sets bodyIn from a reply envelope: a SoapFault, or the body's first element as a SoapObject. */
    public void parse(InputStream in) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        Element envelope = factory.newDocumentBuilder().parse(in).getDocumentElement();
        Element body = firstElement(envelope.getElementsByTagNameNS(ENV, "Body").item(0));
        if (body != null && "Fault".equals(body.getLocalName())) {
            bodyIn = new SoapFault(childText(body, "faultcode"), childText(body, "faultstring"));
        } else {
            bodyIn = body == null ? null : toSoapObject(body);
        }
    }

    private static SoapObject toSoapObject(Element element) {
        SoapObject object = new SoapObject(element.getNamespaceURI(), element.getLocalName());
        for (Node child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child instanceof Element) {
                Element childElement = (Element) child;
                object.addProperty(childElement.getLocalName(), firstElement(childElement) == null
                        ? childElement.getTextContent() : toSoapObject(childElement));
            }
        }
        return object;
    }

    private static Element firstElement(Node parent) {
        for (Node child = parent == null ? null : parent.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child instanceof Element) {
                return (Element) child;
            }
        }
        return null;
    }

    private static String childText(Element parent, String name) {
        for (Node child = parent.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child instanceof Element && name.equals(((Element) child).getLocalName())) {
                return child.getTextContent().trim();
            }
        }
        return "";
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
