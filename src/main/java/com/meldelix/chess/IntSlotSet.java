/*
 * Fixed set of ten int slots, where bit i of mask records whether slot i was stored since the last
 * clear.
 */
package com.meldelix.chess;

import java.util.Arrays;

public final class IntSlotSet {

    public final int[] slots = new int[10];
    public int mask;

    public IntSlotSet() {
    }

    public void clear() {
        mask = 0;
        Arrays.fill(slots, 0);
    }

    public void mergeFrom(IntSlotSet from) {
        for (int i = 0; i < 10; i++) {
            if (from.has(i)) {
                put(i, from.get(i));
            }
        }
    }


    /**
     * Indexes outside 0..9 are silently ignored; e.g. put(12, 5) changes nothing and still returns
     * this for chaining.
     */
    public IntSlotSet put(int index, int value) {
        if (index >= 0 && index < slots.length) {
            mask |= 1 << index;
            slots[index] = value;
        }
        return this;
    }

    /**
     * Reads the raw slot without checking mask, so an unset slot returns 0 rather than a fallback.
     */
    public int get(int index) {
        return slots[index];
    }

    public int getSlot1() {
        return (mask & 0x00000002) != 0 ? slots[1] : -1;
    }

    /**
     * Like getSlot1, this falls back when bit 7 (0x80) is unset, here to 0xFFFF.
     */
    public int getSlot7() {
        return (mask & 0x00000080) != 0 ? slots[7] : 0x0000FFFF;
    }

    public int getSlot4OrDefault(int defaultValue) {
        return (mask & 0x00000010) != 0 ? slots[4] : defaultValue;
    }

    public int getSlot5OrDefault(int defaultValue) {
        return (mask & 0x00000020) != 0 ? slots[5] : defaultValue;
    }

    public boolean has(int index) {
        return (mask & 1 << index) != 0;
    }

    public int size() {
        return Integer.bitCount(mask);
    }

}
