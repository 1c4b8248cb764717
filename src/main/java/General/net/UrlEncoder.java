package General.net;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;

public class UrlEncoder {
	static final int SPACE_CODE = 32;

	/**
	 * The minimum value for a radix.
	 */
	public static final int MIN_RADIX = 2;

	/**
	 * The maximum value for a radix.
	 */
	public static final int MAX_RADIX = 36;

	private static String defaultCharset = "";

	/**
	 * Indexed by char value, so only chars below 0x100 can be looked up and higher ones are always
	 * escaped. Space is marked safe so it reaches the '+' mapping.
	 */
	private static boolean safeChars[] = new boolean[256];
	static {
		for ( char i = 'a'; i <= 'z'; i++ ) {
			safeChars[i] = true;
		}
		for ( char i = 'A'; i <= 'Z'; i++ ) {
			safeChars[i] = true;
		}
		for ( char i = '0'; i <= '9'; i++ ) {
			safeChars[i] = true;
		}
		safeChars[SPACE_CODE] = true;
		safeChars['-'] = true;
		safeChars['_'] = true;
		safeChars['.'] = true;
		safeChars['*'] = true;

		// A missing or blank property falls back to UTF-8.
		defaultCharset = System.getProperty( "microedition.encoding" );
		if ( defaultCharset == null || defaultCharset.trim().length() == 0 ) {
			defaultCharset = "UTF-8";
		}
	}

	public static String encode( String s ) {
		return encode( s, defaultCharset );
	}

	/**
	 * URL-encodes a string.
	 *
	 * An OutputStreamWriter is created for the given charset; if the charset
	 * is not supported, the default charset is used instead.
	 *
	 * Letters, digits and '-', '_', '.', '*' are kept, a space becomes '+',
	 * every other char is written through the writer and its bytes are
	 * appended as %XX escapes.
	 *
	 * @param s
	 *            String to encode
	 * @param charset
	 *            character set to encode in, typically UTF-8
	 * @return A new String all chars translated, unless no encoding needed (for
	 *         example calling on pure alphanumeric strings)
	 */
	public static String encode( String s, final String charset ) {
		// s must not be null.
		final StringBuffer buff = new StringBuffer( s.length() );
		ByteArrayOutputStream bos = new ByteArrayOutputStream( 10 );
		OutputStreamWriter writer = null;
		try {
			writer = new OutputStreamWriter( bos, charset );
		} catch ( UnsupportedEncodingException usex ) {
			try {
				writer = new OutputStreamWriter( bos, UrlEncoder.defaultCharset );
			} catch ( UnsupportedEncodingException ex ) {
				writer = null;
			}
		}
		boolean needToChange = false;
		boolean wroteUnencodedChar = false;

		for ( int i = 0; i < s.length(); i++ ) {
			int c = s.charAt( i );

			if ( c >= 0x100 || !safeChars[c] ) {

				// A fresh writer after plain chars restarts the charset encoder from its initial
				// state; if it cannot be created, the char is dropped.
				if ( wroteUnencodedChar ) { // first time escaping after a safe char
					try {
						writer = new OutputStreamWriter( bos, charset );
						wroteUnencodedChar = false;
					} catch ( IOException ioe ) {
						bos.reset();
						continue;
					}
				}

				try {
					if ( writer != null ) {
						writer.write( c );
					}
				} catch ( IOException ioe ) {
					bos.reset(); // re-init, so we don't send half a char
								 // encoded.
					continue;
				}
				// A high surrogate followed by a low one is written as a pair so the charset
				// encodes one code point: U+1F600 becomes "%F0%9F%98%80" in UTF-8. A lone
				// surrogate is written alone.
				if ( ( c >= 0xD800 ) && ( c <= 0xDBFF ) ) {
					if ( i + 1 < s.length() ) {
						int d = s.charAt( i + 1 );
						if ( ( d >= 0xDC00 ) && ( d <= 0xDFFF ) ) {
							// we got surrogate
							try {
								writer.write( d );
								i++; // already written correctly
							} catch ( IOException ioe ) {
								bos.reset();
								continue;
							}
						}
					}
				}

				try {
					writer.flush();
				} catch ( IOException ioe ) {
					bos.reset();
					continue;
				}

				// Every byte written for this char is escaped, then the buffer is cleared for the
				// next one.
				byte[] ba = bos.toByteArray();
				for ( int j = 0; j < ba.length; j++ ) {
					buff.append( '%' );
					// The mask is needed because bytes are signed: 0xE9 is -23, shifting gives -2,
					// and & 0xF gives 14, which is 'e'.
					char ch = toDigit( ( ba[j] >> 4 ) & 0xF, 0x10 );

					// converting to use uppercase letter as part of
					// the hex value if ch is a letter.
					if ( isAsciiLetter( ch ) ) {
						// Subtracting 0x20 turns 'a'..'f' into 'A'..'F', so 0xE9 becomes "%E9".
						ch -= 0x20;
					}
					buff.append( ch );
					ch = toDigit( ba[j] & 0xF, 0x10 );
					if ( isAsciiLetter( ch ) ) {
						ch -= 0x20;
					}
					buff.append( ch );
				}
				bos.reset();
				needToChange = true;

			} else {
				// this char is safe; a space is mapped to '+'
				if ( c == ' ' ) {
					c = '+';
					needToChange = true;
				}
				buff.append( (char) c );
				wroteUnencodedChar = true;
			}
		}

		// if something changed, we have a new string
		return ( needToChange ? buff.toString() : s );
	}

	/**
	 * Determines if the specified character is an ASCII letter.
	 *
	 * @param c
	 *            character to test
	 * @return true if c is in 'a'..'z' or 'A'..'Z', false otherwise.
	 */
	private static boolean isAsciiLetter( final char c ) {
		return ( ( ( c >= 'a' ) && ( c <= 'z' ) ) || ( ( c >= 'A' ) && ( c <= 'Z' ) ) );

	}

	/**
	 * Returns the character representation of a specific digit with the
	 * specified radix. If the value of {@code radix} is not a valid radix, or
	 * the value of {@code digit} is not a valid digit in the specified radix,
	 * the null character is returned.
	 * <p>
	 * The {@code radix} argument is valid if it is greater than or equal to
	 * {@code MIN_RADIX} and less than or equal to {@code MAX_RADIX}. The
	 * {@code digit} argument is valid if {@code 0 <= digit < radix}.
	 * </p>
	 * <p>
	 * If the digit is less than 10, then
	 * {@code '0' + digit} is returned.
	 * Otherwise, the value
	 * {@code 'a' + digit - 10} is returned.
	 * </p>
	 *
	 * @param digit
	 *            the number to convert to a character.
	 * @param radix
	 *            the radix.
	 * @return the {@code char} representation of the specified digit in the
	 *         specified radix.
	 * @see #MIN_RADIX
	 * @see #MAX_RADIX
	 */
	private static char toDigit( final int digit, final int radix ) {

		// encode always passes radix 16 and a masked digit from 0 to 15, so this 0 return is never
		// reached from there.
		if ( digit >= radix || digit < 0 || radix < MIN_RADIX || radix > MAX_RADIX ) {
			return 0;
		}
		if ( digit < 10 ) {
			return (char) ( '0' + digit );
		}
		return (char) ( 'a' - 10 + digit );

	}

}
