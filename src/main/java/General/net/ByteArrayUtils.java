/*
 * Holds shared constants for timeouts, retries, HTTP modes and request states, plus two byte-array
 * helpers.
 */
package General.net;

public class ByteArrayUtils {

    public static final int BUFFER_SIZE = 16384;
    public static final int HTTP_MODE_NONE = 0;
    public static final int HTTP_MODE_PROXY = 1;
    public static final int HTTP_MODE_DIRECT = 2;
    public static final int HTTP_MODE_WIFI = 3;
    public static final int HTTP_MODE_PROXY_ALT = 4;
    public static final int TIMEOUT = 90000;
    public static final int MAX_RETRIES = 3;
    public static final int DEFAULT_RETRIES = 2;
    public static final int STATE_IDLE = 0;
    public static final int STATE_SUCCESS = 1;
    public static final int STATE_FINISHED = 2;
    public static final int STATE_CANCELLED = 3;
    public static final int DEFAULT_MODE = 2;

    // ASCII for "<?xml ve"
    public static final byte[] XML_HEADER_BYTES = {0x3c, 0x3f, 0x78, 0x6d, 0x6c, 0x20, 0x76, 0x65};

    /**
     * Null and empty inputs count as empty, and a new array is always returned: concat({1,2},
     * null) gives {1,2}, and concat(null, null) gives a zero-length array.
     */
    public byte[] concat(byte[] A, byte[] B) {

        int aLen = ((A != null) && (A.length > 0)) ? A.length : 0;
        int bLen = ((B != null) && (B.length > 0)) ? B.length : 0;
        byte[] C = new byte[aLen + bLen];

        if ((A != null) && (aLen > 0)) {
            System.arraycopy(A, 0, C, 0, aLen);
        }

        if ((B != null) && (bLen > 0)) {
            System.arraycopy(B, 0, C, aLen, bLen);
        }

        return C;
    }

    /**
     * Compares only as many bytes as both arrays have, so a shorter array that matches the
     * header's first bytes returns true, and so does an empty one; null returns false.
     */
    public static boolean startsWithXml(byte[] bytes) {
        boolean matching = false;

        if (bytes != null) {
            for (int i = 0; i < XML_HEADER_BYTES.length && i < bytes.length; i++) {
                if (bytes[i] != XML_HEADER_BYTES[i]) {
                    return matching;
                }
            }

            matching = true;
        }

        return matching;
    }
}
