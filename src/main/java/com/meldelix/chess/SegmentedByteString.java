/*
 * Presents the first i bytes of a segmented Buffer as one ByteString by referencing the segments'
 * data arrays instead of copying them. segmentIndex maps a logical position to a segment through
 * the directory. getByte and both rangeEquals methods walk the bytes one segment at a time;
 * toByteArray, hashCode and write visit every segment in order. Operations without a segment-wise
 * version first flatten through asByteString.
 */
package com.meldelix.chess;

import java.util.Arrays;

public final class SegmentedByteString extends ByteString {
    /**
     * For n segments this holds 2n ints. Entries 0 to n-1 are cumulative exclusive end offsets;
     * entries n to 2n-1 are each segment's start position in its data array. For example, readable
     * lengths 5 and 8 with i=10 give [5, 10, pos0, pos1], with the last end clamped to i.
     */
    public final transient int[] directory;
    public final transient byte[][] segments;

    public SegmentedByteString(Buffer buffer, int i) {
        // Passes no backing array; the methods here read from segments and directory instead.
        super((byte[]) null);
        // Requires i to be within the buffer's size, so neither loop runs past the last segment.
        Util.checkOffsetAndCount(buffer.size, 0, (long) i);
        Segment segment = buffer.head;
        int i2 = 0;
        int i3 = 0;
        // The first pass only counts the segments needed to cover i bytes, in order to size the
        // arrays. An empty segment inside that range fails the assertion.
        while (i2 < i) {
            if (segment.limit != segment.pos) {
                i2 += segment.limit - segment.pos;
                i3++;
                segment = segment.next;
            } else {
                throw new AssertionError("s.limit == s.pos");
            }
        }
        this.segments = new byte[i3][];
        this.directory = new int[(i3 * 2)];
        int i4 = 0;
        Segment segment2 = buffer.head;
        int i5 = 0;
        // The second pass records each data array, its clamped end offset and its start position.
        // Each segment is flagged as shared, since its array is now also referenced here.
        while (i4 < i) {
            byte[][] bArr = this.segments;
            bArr[i5] = segment2.data;
            i4 += segment2.limit - segment2.pos;
            if (i4 > i) {
                i4 = i;
            }
            int[] iArr = this.directory;
            iArr[i5] = i4;
            iArr[bArr.length + i5] = segment2.pos;
            segment2.shared = true;
            i5++;
            segment2 = segment2.next;
        }
    }

    /**
     * Serialization hook: the fields are transient, so a flat ByteString is written in this
     * object's place.
     */
    private Object writeReplace() {
        return asByteString();
    }

    public final ByteString asByteString() {
        return new ByteString(toByteArray());
    }

    /**
     * Like the other single-letter overrides below, this copies all bytes into a new ByteString
     * and delegates to it, so each call costs a full copy.
     */
    @Override
    public String B() {
        return asByteString().B();
    }

    /**
     * Allocates size() bytes. Segment k contributes end[k] - end[k-1] bytes, read from its
     * recorded start and written at offset end[k-1].
     */
    @Override
    public byte[] toByteArray() {
        int[] iArr = this.directory;
        byte[][] bArr = this.segments;
        byte[] bArr2 = new byte[iArr[bArr.length - 1]];
        int length = bArr.length;
        int i2 = 0;
        int i3 = 0;
        while (i2 < length) {
            int[] iArr2 = this.directory;
            int i4 = iArr2[length + i2];
            int i5 = iArr2[i2];
            System.arraycopy(this.segments[i2], i4, bArr2, i3, i5 - i3);
            i2++;
            i3 = i5;
        }
        return bArr2;
    }

    @Override
    public void write(Buffer buffer) {
        int length = this.segments.length;
        int i = 0;
        int i2 = 0;
        while (i < length) {
            int[] iArr = this.directory;
            int i3 = iArr[length + i];
            int i4 = iArr[i];
            // Each new segment wraps the same data array, from pos to pos plus that segment's
            // length, so no bytes are copied.
            Segment segment = new Segment(this.segments[i], i3, (i3 + i4) - i2, true, false);
            Segment segment2 = buffer.head;
            // An empty buffer gets a one-element circular list; otherwise the segment is pushed
            // onto the tail, head.prev.
            if (segment2 == null) {
                segment.prev = segment;
                segment.next = segment;
                buffer.head = segment;
            } else {
                segment2.prev.push(segment);
            }
            i++;
            i2 = i4;
        }
        // i2 ends as the total length, so size grows once by all the bytes written.
        buffer.size += (long) i2;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        // Compares content only, so a flat ByteString holding the same bytes is equal.
        if (obj instanceof ByteString) {
            ByteString byteString = (ByteString) obj;
            if (byteString.size() != size() || !rangeEquals(0, byteString, 0, size())) {
                return false;
            }
            return true;
        }
        return false;
    }

    @Override
    public String f() {
        return asByteString().f();
    }

    @Override
    public int hashCode() {
        // A nonzero cached value is reused. Otherwise the hash starts at 1 and folds h = 31h +
        // byte over all bytes in order.
        int i = this.hashCode;
        if (i != 0) {
            return i;
        }
        int length = this.segments.length;
        int i2 = 0;
        int i3 = 0;
        int i4 = 1;
        while (i2 < length) {
            byte[] bArr = this.segments[i2];
            int[] iArr = this.directory;
            int i5 = iArr[length + i2];
            int i6 = iArr[i2];
            for (int i7 = i5; i7 < (i6 - i3) + i5; i7++) {
                i4 = (i4 * 31) + bArr[i7];
            }
            i2++;
            i3 = i6;
        }
        this.hashCode = i4;
        return i4;
    }

    @Override
    public byte getByte(int i) {
        Util.checkOffsetAndCount((long) this.directory[this.segments.length - 1], (long) i, 1);
        int segmentIndex = segmentIndex(i);
        int i2 = 0;
        if (segmentIndex != 0) {
            i2 = this.directory[segmentIndex - 1];
        }
        int[] iArr = this.directory;
        byte[][] bArr = this.segments;
        // With directory [5, 10, p0, p1] and i=7, the byte lies in segment 1 with previous end 5,
        // so this reads data[p1 + 2].
        return bArr[segmentIndex][(i - i2) + iArr[bArr.length + segmentIndex]];
    }

    @Override
    public boolean rangeEquals(int i, ByteString byteString, int i2, int i3) {
        // Only this side's bounds are checked here; the other string checks its own in its
        // rangeEquals.
        if (i < 0 || i > size() - i3) {
            return false;
        }
        int segmentIndex = segmentIndex(i);
        int i4 = i2;
        int i5 = i3;
        int i6 = i;
        while (i5 > 0) {
            int i7 = segmentIndex == 0 ? 0 : this.directory[segmentIndex - 1];
            // (end - i7) + i7 - i6 reduces to end - i6, the bytes left in this segment. Each chunk
            // is the smaller of that and the remaining count.
            int min = Math.min(i5, (this.directory[segmentIndex] - i7) + i7 - i6);
            int[] iArr = this.directory;
            byte[][] bArr = this.segments;
            if (!byteString.rangeEquals(i4, bArr[segmentIndex], (i6 - i7) + iArr[bArr.length + segmentIndex], min)) {
                return false;
            }
            i6 += min;
            i4 += min;
            i5 -= min;
            segmentIndex++;
        }
        return true;
    }

    @Override
    public boolean rangeEquals(int i, byte[] bArr, int i2, int i3) {
        int i4;
        // Out-of-range offsets on either side return false instead of throwing.
        if (i < 0 || i > size() - i3 || i2 < 0 || i2 > bArr.length - i3) {
            return false;
        }
        int segmentIndex = segmentIndex(i);
        int i5 = i;
        int i6 = i2;
        int i7 = segmentIndex;
        int i8 = i3;
        while (i8 > 0) {
            if (i7 == 0) {
                i4 = 0;
            } else {
                i4 = this.directory[i7 - 1];
            }
            int min = Math.min(i8, (this.directory[i7] - i4) + i4 - i5);
            int[] iArr = this.directory;
            byte[][] bArr2 = this.segments;
            if (!Util.rangeEquals(bArr2[i7], (i5 - i4) + iArr[bArr2.length + i7], bArr, i6, min)) {
                return false;
            }
            i5 += min;
            i6 += min;
            i8 -= min;
            i7++;
        }
        return true;
    }

    /** Finds the segment holding the byte at the given position. */
    public final int segmentIndex(int i) {
        // Searches for i+1 because ends are exclusive: byte i lies in the first segment whose end
        // exceeds i. With ends [5, 10], i=4 finds 5 at index 0. i=5 misses, and XOR with -1 turns
        // the result into the insertion point 1.
        int binarySearch = Arrays.binarySearch(this.directory, 0, this.segments.length, i + 1);
        return binarySearch >= 0 ? binarySearch : binarySearch ^ -1;
    }

    @Override
    public ByteString u() {
        return asByteString().u();
    }

    @Override
    public ByteString v() {
        return asByteString().v();
    }

    @Override
    public int size() {
        // The last cumulative end is the total length.
        return this.directory[this.segments.length - 1];
    }

    @Override
    public ByteString y(int i, int i2) {
        return asByteString().y(i, i2);
    }

    @Override
    public ByteString z() {
        return asByteString().z();
    }

    @Override
    public String toString() {
        return asByteString().toString();
    }

    @Override
    public String o() {
        return asByteString().o();
    }

    @Override
    public ByteString p() {
        return asByteString().p();
    }
}
