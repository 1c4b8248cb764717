/*
 * Hashes a byte array with MD5 and returns the 16-byte digest as 32 lowercase hex characters, or
 * null if any exception occurs during hashing.
 */
package com.melvetra.HunterCommon.Third.Payment.WeiXinPay;

import java.security.MessageDigest;

public class Md5Util
{

    private Md5Util()
    {
    }

    public static final String md5Hex(byte data[])
    {
        int i = 0;
        char hexDigits[] = (new char[] {
            '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 
            'a', 'b', 'c', 'd', 'e', 'f'
        });
        String result = null;
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(data);
            byte[] digest = messageDigest.digest();
            int length = digest.length;
            char hexChars[] = new char[length * 2];
            int pos = 0;
            while(i < length)  {
                byte value = digest[i];
                int next = pos + 1;
                // The high nibble comes first: for byte 0xA5, value >>> 4 sign-extends to
                // 0x0FFFFFFA, the mask keeps 0xA giving 'a', then value & 0xf gives '5'.
                hexChars[pos] = hexDigits[0xf & value >>> 4];
                pos = next + 1;
                hexChars[next] = hexDigits[value & 0xf];
                i++;
            }
            return new String(hexChars);
        } catch (Exception e) {
        }
        return result;
    }
}
