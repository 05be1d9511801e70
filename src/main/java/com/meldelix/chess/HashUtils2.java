/*
 * Computes the SHA-1 digest of a string and formats it as lowercase hex.
 */
package com.meldelix.chess;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class HashUtils2 {

    /**
     * Turn a bytearray into a lowercase hex string, two characters per byte
     */
    public static String toHex(byte[] byteArray)
    {
        // Create Hex String
        StringBuilder sb = new StringBuilder();
        for (int i=0; i<byteArray.length; i++)
        {
            // The unsigned shift and mask give the high four bits even for negative bytes: -85
            // (0xAB) yields 10 and 11, written "ab".
            int nibble1 = (byteArray[i] >>> 4) & 0xF;
            int nibble2 = byteArray[i] & 0xF;

            for (int j=0; j<2; j++)
            {
                int nibble = (j == 0) ? nibble1 : nibble2;
                char c;

                if (nibble >= 0 && nibble <= 9)
                {
                    c = (char)('0' + nibble);
                }
                else
                {
                    c = (char)('a' + (nibble - 10));
                }

                sb.append(c);
            }
        }

        return sb.toString();
    }

    public static String sha1(String inString) throws NoSuchAlgorithmException, UnsupportedEncodingException
    {
        MessageDigest md = MessageDigest.getInstance("SHA-1");

        // ISO-8859-1 gives one byte per char, so inString.length() covers every encoded byte.
        md.update(inString.getBytes("iso-8859-1"), 0, inString.length());
        // A SHA-1 digest is 20 bytes, so the result is always 40 hex characters.
        byte sha1hash[] = md.digest();

        return toHex(sha1hash);
    }
}
