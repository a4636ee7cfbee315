/*
 * Hashes a string with MD5 and writes the 16-byte digest as 32 hex characters, uppercase by
 * default.
 */
package com.evrirex.meta.base.live.framework.utils;

import java.security.MessageDigest;

public class MD5Utils {


    public static String getMD5(String source) {
        return getMD5(source, true);
    }

    public static String getMD5(String source, boolean upper) {
        String dest = "";
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");

            // getBytes() uses the platform default charset, so non-ASCII input hashes according to
            // that charset.
            dest = bytesToHex(md5.digest(source.getBytes()), upper);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return dest;
    }

    public static String bytesToHex(byte[] data, boolean upper) {
        StringBuffer buf = new StringBuffer();
        for (int i = 0; i < data.length; i++) {
            // The mask removes sign-extension bits, so a negative byte still gives a 0 to 15
            // nibble. The loop writes the high nibble first, then the low one. Byte 0xA3 gives 'a'
            // then '3'.
            int halfbyte = (data[i] >>> 4) & 0x0F;
            int two_halfs = 0;
            do {
                if ((0 <= halfbyte) && (halfbyte <= 9))
                    buf.append((char) ('0' + halfbyte));
                else
                    buf.append((char) ('a' + (halfbyte - 10)));
                halfbyte = data[i] & 0x0F;
            } while (two_halfs++ < 1);
        }
        if (upper) {
            return buf.toString().toUpperCase();
        } else {
            return buf.toString().toLowerCase();
        }
    }
}
