package com.meldelix.chess;

import android.util.Base64;

import java.io.IOException;

/**
 * Base64 for the encoded authentication ("email:password") and the saved credentials.
 */
public final class CryptoUtils {

    private CryptoUtils() {
    }

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static byte[] decode(String encoded) throws IOException {
        try {
            return Base64.decode(encoded, Base64.NO_WRAP);
        } catch (IllegalArgumentException e) {
            throw new IOException("not base64: " + e.getMessage(), e);
        }
    }
}
