/*
 * Folds values into a running hash by multiplying the seed by 37 and adding. Null counts as 0, and
 * arrays, nested ones too, are folded element by element. Example: seed 17 with Integer 5 gives
 * 634; an empty array returns the seed unchanged; int overflow wraps.
 */
package com.meldelix.chess;

import java.lang.reflect.Array;

public final class HashCodeUtil {
    public static int hashObject(int seed, Object obj) {
        int rs = seed;
        if (obj == null) {
            rs = combineHash(rs, 0);
        } else {
            if (!isArray(obj)) {
                rs = combineHash(rs, obj.hashCode());
            } else {
                int length = Array.getLength(obj);
                for (int idx = 0; idx < length; ++idx) {
                    rs = hashObject(rs, Array.get(obj, idx));
                }
            }
        }
        return rs;
    }

    public static int scaleHash(int seed) {
        return 37 * seed;
    }

    public static int combineHash(int seed, int val) {
        return scaleHash(seed) + val;
    }

    public static boolean isArray(Object obj) {
        return obj.getClass().isArray();
    }
}
