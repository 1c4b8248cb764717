/*
 * Immutable: all three fields are final and set only in the constructor. Nothing is checked, so
 * nulls are kept as given.
 */
package General.net.form;

/**
 * One named text value of a request, with the charset it is sent in.
 */
public class StringFormPart {
	private final String name;
	private final String value;
	private final String charset;

	public StringFormPart(String name, String value, String charset) {
		this.name = name;
		this.value = value;
		this.charset = charset;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}

	public String getCharset() {
		return charset;
	}
}
