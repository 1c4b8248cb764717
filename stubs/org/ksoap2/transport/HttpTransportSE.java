/*
 * Stand-in for ksoap2's HttpTransportSE (ksoap2 is not on Maven Central): posts the envelope as a
 * SOAP 1.1 request over HttpURLConnection, fills the envelope with the answer and returns the
 * answer's headers.
 */
package org.ksoap2.transport;

import org.ksoap2.HeaderProperty;
import org.ksoap2.serialization.SoapSerializationEnvelope;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HttpTransportSE {
	private final String url;
	private int timeout = 20000;

	public HttpTransportSE(String url) {
		this.url = url;
	}

	public HttpTransportSE(String url, int timeout) {
		this.url = url;
		this.timeout = timeout;
	}

	/**
	 * A null soapAction is sent as an empty one. Returns the answer's headers, one
	 * HeaderProperty per value.
	 */
	public List call(String soapAction, SoapSerializationEnvelope envelope, List headers) throws IOException {
		byte[] request = envelope.createRequestData();
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			connection.setConnectTimeout(timeout);
			connection.setReadTimeout(timeout);
			connection.setDoOutput(true);
			connection.setRequestMethod("POST");
			// This is always the SOAP 1.1 content type here, while ksoap2 sends
			// application/soap+xml for a version 1.2 envelope.
			connection.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
			connection.setRequestProperty("SOAPAction", "\"" + (soapAction == null ? "" : soapAction) + "\"");
			if (headers != null) {
				for (Object o : headers) {
					HeaderProperty h = (HeaderProperty) o;
					if (h != null && h.getKey() != null && h.getValue() != null) {
						connection.addRequestProperty(h.getKey(), h.getValue());
					}
				}
			}
			connection.setFixedLengthStreamingMode(request.length);
			OutputStream out = connection.getOutputStream();
			out.write(request);
			out.close();

			int status = connection.getResponseCode();
			InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
			if (in == null) {
				throw new IOException("HTTP " + status);
			}
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) != -1; ) {
				body.write(buffer, 0, n);
			}
			in.close();

			List<HeaderProperty> answer = new ArrayList<HeaderProperty>();
			for (Map.Entry<String, List<String>> e : connection.getHeaderFields().entrySet()) {
				if (e.getKey() == null) {
					continue;
				}
				for (String v : e.getValue()) {
					answer.add(new HeaderProperty(e.getKey(), v));
				}
			}
			envelope.parseResponse(body.toByteArray());
			return answer;
		} finally {
			connection.disconnect();
		}
	}
}
