/*
 * Builds hash codes step by step: each combine multiplies the running value by 37 and adds the
 * next hash, and it walks into arrays element by element.
 */
package com.meldelix.chess;

import java.lang.reflect.Array;

public final class HashCodes {
    public static int combine(int currentHashCode, int hashCodeToCombine) {
        // For example, combine(1, 5) gives 37 + 5 = 42. Large values wrap silently under int
        // overflow.
        return scale(currentHashCode) + hashCodeToCombine;
    }

    public static int combine(int currentHashCode, Object valueToCombine) {
        if(valueToCombine == null) {
            // A null counts as hash 0, so it still scales the running value by 37.
            currentHashCode = combine(currentHashCode, 0);
        } else if(!isArray(valueToCombine)) {
            return combine(currentHashCode, valueToCombine.hashCode());
        } else {
            int length = Array.getLength(valueToCombine);

            for(int i = 0; i < length; ++i) {
                // Each element goes back through the Object overload, so nested arrays are walked
                // too. For the array {2, 3} starting from 0: 0*37+2 = 2, then 2*37+3 = 77.
                currentHashCode = combine(currentHashCode, Array.get(valueToCombine, i));
            }
        }

        return currentHashCode;
    }

    private static int scale(int val) {
        return val * 37;
    }

    private static boolean isArray(Object obj) {
        return obj.getClass().isArray();
    }
}
