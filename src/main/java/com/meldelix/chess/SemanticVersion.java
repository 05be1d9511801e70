/*
 * Holds a version as a list of numbers, with a fixed current version of 1.0.7, an empty instance,
 * and a reader that loads a version from a binary stream. isCompatible checks this version against
 * currentVersion through the base class's isCompatibleWith.
 */
package com.meldelix.chess;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class SemanticVersion extends BaseVersion {

    public SemanticVersion(int... numbers) {
        // Copies the varargs array so that later changes to the caller's array do not alter this
        // version.
        super(Arrays.copyOf(numbers, numbers.length));
    }

    public boolean isCompatible() {
        return isCompatibleWith(currentVersion);
    }

    public static final SemanticVersion currentVersion = new SemanticVersion(1, 0, 7);
    public static final VersionReader Companion = new VersionReader(null);
    public static final SemanticVersion EMPTY = new SemanticVersion();

    /**
     * Reads a version stored as a count followed by that many ints.
     */
    public static final class VersionReader {

        public final SemanticVersion read(InputStream stream) throws IOException {
            // Reads big-endian ints, and a stream that ends early makes readInt throw
            // EOFException.
            DataInputStream data = new DataInputStream(stream);

            int count = data.readInt();
            Iterable<Integer> range = new am0(1, count);

            Collection<Integer> items = new ArrayList<>(lo.w(range, 10));
            Iterator<Integer> iterator = range.iterator();

            // Each step advances the range iterator once and reads one int; the step value itself
            // is discarded.
            while (iterator.hasNext()) {
                ((xl0) iterator).nextInt();
                items.add(data.readInt());
            }

            int[] numbers = so.Y0(items);

            return new SemanticVersion(Arrays.copyOf(numbers, numbers.length));
        }

        private VersionReader() {}

        /**
         * Delegates to the private constructor; Companion is built through this one with a null
         * marker.
         */
        VersionReader(DefaultConstructorMarker marker) {
            this();
        }
    }

}
