/*
 * Stand-in for ksoap2's SoapSerializationEnvelope (ksoap2 is not on Maven Central): writes the
 * SOAP 1.1 request from bodyOut and parses the answer body into bodyIn. getResponse gives the
 * first child of the answer element (a String for a text value, else a SoapObject).
 */
package org.ksoap2.serialization;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilderFactory;

public class SoapSerializationEnvelope {
	public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

	public final int version;
	public Object bodyOut;
	public Object bodyIn;
	public boolean dotNet;

	public SoapSerializationEnvelope(int version) {
		this.version = version;
	}

	public void setOutputSoapObject(Object soapObject) {
		bodyOut = soapObject;
	}

	/** The first child of the answer element, or null when there is no answer. */
	public Object getResponse() {
		// With several children this stub returns only the first, whereas ksoap2 returns a Vector
		// of all of them.
		if (bodyIn instanceof SoapObject && ((SoapObject) bodyIn).getPropertyCount() > 0) {
			return ((SoapObject) bodyIn).getProperty(0);
		}
		return null;
	}

	/** The request as a SOAP 1.1 document. */
	public byte[] createRequestData() {
		StringBuilder sb = new StringBuilder();
		sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		// The version passed to the constructor is ignored, so this is always a SOAP 1.1 envelope,
		// while ksoap2 picks the envelope namespace from version.
		sb.append("<soap:Envelope xmlns:soap=\"").append(ENV).append("\"><soap:Body>");
		if (bodyOut instanceof SoapObject) {
			SoapObject body = (SoapObject) bodyOut;
			// dotNet services expect the parameters in the method's namespace; others unqualified.
			sb.append("<n0:").append(body.name).append(" xmlns:n0=\"").append(escape(body.namespace)).append("\">");
			for (int i = 0; i < body.getPropertyCount(); i++) {
				String name = body.propertyNames.get(i);
				String tag = dotNet ? "n0:" + name : name;
				Object value = body.getProperty(i);
				sb.append('<').append(tag).append('>').append(value == null ? "" : escape(value.toString()))
						.append("</").append(tag).append('>');
			}
			sb.append("</n0:").append(body.name).append('>');
		}
		sb.append("</soap:Body></soap:Envelope>");
		return sb.toString().getBytes(StandardCharsets.UTF_8);
	}

	/** Reads the answer; a SOAP fault becomes an IOException with its fault string. */
	public void parseResponse(byte[] data) throws IOException {
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			Document doc = factory.newDocumentBuilder().parse(new ByteArrayInputStream(data));
			NodeList bodies = doc.getElementsByTagNameNS(ENV, "Body");
			if (bodies.getLength() == 0) {
				throw new IOException("no SOAP body in the answer");
			}
			Element answer = firstElement(bodies.item(0));
			if (answer == null) {
				bodyIn = null;
				return;
			}
			if ("Fault".equals(answer.getLocalName())) {
				NodeList fs = answer.getElementsByTagName("faultstring");
				throw new IOException(fs.getLength() > 0 ? fs.item(0).getTextContent() : "SOAP fault");
			}
			bodyIn = toValue(answer);
		} catch (IOException e) {
			throw e;
		} catch (Exception e) {
			throw new IOException(e);
		}
	}

	private static Element firstElement(Node parent) {
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n.getNodeType() == Node.ELEMENT_NODE) {
				return (Element) n;
			}
		}
		return null;
	}

	private static Object toValue(Element element) {
		if (firstElement(element) == null) {
			// A text-only element becomes a plain String here, where ksoap2 gives a SoapPrimitive.
			return element.getTextContent();
		}
		SoapObject object = new SoapObject(element.getNamespaceURI(), element.getLocalName());
		for (Node n = element.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n.getNodeType() == Node.ELEMENT_NODE) {
				object.addProperty(n.getLocalName(), toValue((Element) n));
			}
		}
		return object;
	}

	private static String escape(String s) {
		if (s == null) {
			return "";
		}
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
