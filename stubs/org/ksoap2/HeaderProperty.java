/*
 * Stand-in for ksoap2's HeaderProperty (ksoap2 is not on Maven Central): one HTTP header, sent
 * with a SOAP call or read from its answer. Only the members that General.net calls.
 */
package org.ksoap2;

public class HeaderProperty {
	private final String key;
	private final String value;

	public HeaderProperty(String key, String value) {
		this.key = key;
		this.value = value;
	}

	public String getKey() {
		return key;
	}

	public String getValue() {
		return value;
	}
}
