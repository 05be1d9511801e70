/*
 * Keeps two static lookup tables filled once at class load: valueByPriority maps three Priority
 * constants to 0, 1 and 2, and priorityByValue is built from it in reverse. toValue and fromValue
 * read these tables and throw for anything they do not hold.
 */
package com.meldelix.chess;

import android.util.SparseArray;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.Set;

/**
 * Maps each Priority to a fixed integer value and back.
 */
public final class PriorityMapping {
    public static SparseArray<Priority> priorityByValue = new SparseArray<Priority>();
    public static HashMap<Priority, Integer> valueByPriority;
    static {
        valueByPriority = new HashMap<Priority, Integer>();
        valueByPriority.put(Priority.DEFAULT, 0);
        valueByPriority.put(Priority.VERY_LOW, 1);
        valueByPriority.put(Priority.HIGHEST, 2);

        // The reverse table is derived from the forward map, so the two stay in step; HashMap key
        // order is not sorted, but SparseArray.append still keeps keys ordered when a key is
        // smaller than the last one.
        Set<Priority> keys = valueByPriority.keySet();
        for(Priority priority : keys){
          priorityByValue.append(valueByPriority.get(priority), priority);
        }
    }

    /**
     * Maps the Priority to its integer value
     * @param priority to map.  May not be null
     */
    public static int toValue(@NonNull Priority priority){
        // A null here means the priority has no entry in the map, and this is reported as
        // IllegalStateException.
        Integer value = valueByPriority.get(priority);
        if(value == null){
            throw new IllegalStateException("PriorityMapping is missing known Priority value " + priority);
        }
        return value;
    }

    public static @NonNull Priority fromValue(int value) {
        // fromValue(2) gives HIGHEST; any value other than 0, 1 or 2 has no entry and throws
        // IllegalArgumentException.
        Priority priority = priorityByValue.get(value);
        if (priority == null) {
            throw new IllegalArgumentException("Unknown Priority for value " + value);
        }
        return priority;
    }

}
