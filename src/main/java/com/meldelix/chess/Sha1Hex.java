/*
 * Hashes a string with SHA-1 over its ISO-8859-1 bytes and returns the 20-byte digest as 40
 * lowercase hex characters.
 */
package com.meldelix.chess;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Class that generates a hexadecimal SHA-1 hash from a {@code String}
 * representation.
 */
public class Sha1Hex
{
    private static final String logTag = Sha1Hex.class.getSimpleName();

    private static String toHexString(byte hash[])
    {
        StringBuilder buf = new StringBuilder();
        for (int i = 0; i < hash.length; ++i)
        {
            // Each byte yields two digits, high nibble first: the inner loop appends halfByte,
            // then reloads it with the low nibble. The 0x0F mask keeps only four bits after the
            // byte is promoted, so 0xA7 gives 10 and then 7, written as "a7".
            int halfByte = ((hash[i] >>> 4) & 0x0F);
            for(int n = 0; n < 2; n++)
            {
                if ((0 <= halfByte) && (halfByte <= 9)) {
                    buf.append((char) ('0' + halfByte));
                } else {
                    buf.append((char) ('a' + (halfByte - 10)));
                }
                halfByte = (hash[i] & 0x0F);
            }
        }
        return buf.toString();
    }

    public static String sha1(String text) throws UnsupportedEncodingException, NoSuchAlgorithmException
    {
        MessageDigest md;
        md = MessageDigest.getInstance("SHA-1");
        byte[] sha1hash;
        md.update(text.getBytes("iso-8859-1"), 0, text.length());
        sha1hash = md.digest();
        return toHexString(sha1hash);
    }
}
