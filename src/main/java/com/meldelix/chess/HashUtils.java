package com.meldelix.chess;

import java.util.List;

/**
 * Helpers for building SQL text from values.
 */
public final class HashUtils {
    private HashUtils() {
    }

    /**
     * The string forms of the values with the separator between them, e.g. [1, 2, 3] and ","
     * give "1,2,3". An empty list gives "".
     */
    public static String join(List<?> values, String separator) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < values.size(); i++) {
            if (i > 0) {
                sb.append(separator);
            }
            sb.append(values.get(i));
        }
        return sb.toString();
    }
}
