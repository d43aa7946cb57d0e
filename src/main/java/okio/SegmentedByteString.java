/*
 * Exposes the first byteCount bytes of a Buffer as a ByteString without copying, by keeping
 * references to the buffer's segment arrays. directory has two halves: the first segmentCount
 * entries are cumulative end offsets within the string, and the second holds where each segment's
 * bytes start inside its array. Random access uses a binary search over the first half, while
 * comparison, copying and hashing walk the segments in order. Operations that need contiguous
 * bytes, such as utf8, hex, substring and serialization, first copy everything into a plain
 * ByteString via toByteString.
 */
package okio;

import java.util.Arrays;

final class SegmentedByteString extends ByteString {
    final transient byte[][] segments;
    final transient int[] directory;

    /**
     * Example: buffer segments holding 3 bytes at pos 10 and 5 bytes at pos 0, with byteCount 7,
     * give two segments and directory [3, 7, 10, 0]; the second end is clamped from 8 to 7.
     */
    SegmentedByteString(Buffer buffer, int byteCount) {
        // Passes null data; each method here that reads bytes uses segments and directory instead.
        super(null);
        Util.checkOffsetAndCount(buffer.size, 0, byteCount);
        int segmentCount = 0;
        int byteOffset = 0;
        // The first pass only counts how many segments are needed to cover byteCount; an empty
        // segment fails the assertion.
        for (Segment s = buffer.head; byteOffset < byteCount; s = s.next) {
            if (s.limit == s.pos) {
                throw new AssertionError("s.limit == s.pos");
            }
            byteOffset += s.limit - s.pos;
            segmentCount++;
        }
        this.segments = new byte[segmentCount][];
        this.directory = new int[segmentCount * 2];
        byteOffset = 0;
        int segmentOffset = 0;
        for (Segment s = buffer.head; byteOffset < byteCount; s = s.next) {
            segments[segmentOffset] = s.data;
            byteOffset += s.limit - s.pos;
            if (byteOffset > byteCount) {
                byteOffset = byteCount;
            }
            directory[segmentOffset] = byteOffset;
            directory[segments.length + segmentOffset] = s.pos;
            // Marks the buffer's segment as shared, because its data array is now also referenced
            // by this string.
            s.shared = true;
            segmentOffset++;
        }
    }

    private int segmentIndex(int pos) {
        // Searches the end offsets for pos + 1, so a position equal to an end offset lands in the
        // next segment. With ends [3, 7], pos 2 finds 3 at index 0; pos 3 searches for 4, misses,
        // and ~i yields insertion point 1.
        int i = Arrays.binarySearch(directory, 0, segments.length, pos + 1);
        return i >= 0 ? i : ~i;
    }

    private ByteString toByteString() {
        return new ByteString(toByteArray());
    }

    /**
     * Java serialization hook: a plain ByteString is written instead, since segments and directory
     * are transient.
     */
    private Object writeReplace() {
        return toByteString();
    }

    @Override
    public byte getByte(int pos) {
        // The last end offset is the size, so pos must lie in [0, size).
        Util.checkOffsetAndCount(directory[segments.length - 1], pos, 1);
        int segment = segmentIndex(pos);
        // With directory [3, 7, 10, 0], pos 4 is in segment 1, which starts at string offset 3 and
        // array position 0, so the byte read is segments[1][1].
        int segmentPos = segment == 0 ? 0 : directory[segment - 1];
        int startIndex = directory[segments.length + segment];
        return segments[segment][pos - segmentPos + startIndex];
    }

    @Override
    public ByteString substring(int beginIndex, int endIndex) {
        return toByteString().substring(beginIndex, endIndex);
    }

    @Override
    public String base64() {
        return toByteString().base64();
    }

    @Override
    void write(Buffer buffer) {
        int s = 0;
        for (int i = 0, segmentCount = segments.length; i < segmentCount; i++) {
            int pos = directory[segmentCount + i];
            int limit = directory[i];
            // New segment views over the same arrays, marked shared and not owned; the limit is
            // pos plus this segment's length, which is the difference between consecutive end
            // offsets.
            Segment segment = new Segment(
                    segments[i], pos, pos + limit - s, true /* shared */, false /* owner */);
            if (buffer.head == null) {
                // In an empty buffer the single segment links to itself, forming the circular
                // list.
                buffer.head = segment.next = segment.prev = segment;
            } else {
                buffer.head.prev.push(segment);
            }
            s = limit;
        }
        // After the loop, s holds the last end offset, which is the total size.
        buffer.size += s;
    }

    @Override
    public boolean rangeEquals(int offset, ByteString other, int otherOffset, int byteCount) {
        // A range that falls outside returns false instead of throwing; the bounds of other are
        // left to other.rangeEquals.
        if (offset < 0 || offset > size() - byteCount) return false;

        int segment = segmentIndex(offset);
        for (int i = otherOffset; byteCount > 0; segment++) {
            int segmentOffset = segment == 0 ? 0 : directory[segment - 1];
            int segmentEnd = directory[segment] - segmentOffset + segmentOffset;
            // Compares one strip at a time, limited by the bytes left in the current segment. With
            // ends [3, 7], offset 2 and byteCount 4, the first strip is 1 byte from segment 0 and
            // the second is 3 bytes from segment 1.
            int stripSize = Math.min(byteCount, segmentEnd - offset);
            int segmentPos = offset - segmentOffset + directory[segments.length + segment];
            if (!other.rangeEquals(i, segments[segment], segmentPos, stripSize)) {
                return false;
            }
            offset += stripSize;
            i += stripSize;
            byteCount -= stripSize;
        }

        return true;
    }

    @Override
    public boolean rangeEquals(
            int offset, byte[] other, int otherOffset, int byteCount) {
        if (offset < 0 || offset > size() - byteCount
                || otherOffset < 0 || otherOffset > other.length - byteCount) {
            return false;
        }

        int segment = segmentIndex(offset);
        for (int i = otherOffset; byteCount > 0; segment++) {
            int segmentOffset = segment == 0 ? 0 : directory[segment - 1];
            int segmentEnd = directory[segment] - segmentOffset + segmentOffset;
            int stripSize = Math.min(byteCount, segmentEnd - offset);
            int segmentPos = offset - segmentOffset + directory[segments.length + segment];
            if (!Util.rangeEquals(segments[segment], segmentPos, other, i, stripSize)) {
                return false;
            }
            offset += stripSize;
            i += stripSize;
            byteCount -= stripSize;
        }

        return true;
    }

    @Override
    public String utf8() {
        return toByteString().utf8();
    }

    @Override
    public ByteString toAsciiLowercase() {
        return toByteString().toAsciiLowercase();
    }

    @Override
    public ByteString toAsciiUppercase() {
        return toByteString().toAsciiUppercase();
    }

    @Override
    public int size() {
        return directory[segments.length - 1];
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        } else if (o instanceof ByteString) {
            ByteString that = (ByteString) o;
            // Checking sizes first means rangeEquals over size() bytes covers both strings
            // completely.
            return that.size() == size() && rangeEquals(0, that, 0, size());
        }
        return false;
    }

    @Override
    public ByteString reverse() {
        return toByteString().reverse();
    }

    @Override
    public byte[] toByteArray() {
        int byteCount = directory[segments.length - 1];
        byte[] result = new byte[byteCount];
        int segmentOffset = 0;
        for (int i = 0, segmentCount = segments.length; i < segmentCount; i++) {
            int segmentPos = directory[segmentCount + i];
            int segmentLimit = directory[i];
            int length = segmentLimit - segmentOffset;
            System.arraycopy(segments[i], segmentPos, result, segmentOffset, length);
            segmentOffset = segmentLimit;
        }

        return result;
    }

    @Override
    public String hex() {
        return toByteString().hex();
    }

    @Override
    public int hashCode() {
        int h = hash;
        // Zero means "not computed yet" in the inherited cache field, so a string whose real hash
        // is 0 is recomputed on every call.
        if (h != 0) return h;

        h = 1;
        int segmentOffset = 0;
        for (int s = 0, segmentCount = segments.length; s < segmentCount; s++) {
            byte[] segment = segments[s];
            int pos = directory[segmentCount + s];
            int limit = directory[s];
            int byteCount = limit - segmentOffset;
            segmentOffset = limit;
            for (int i = pos, end = pos + byteCount; i < end; i++) {
                // The same formula as Arrays.hashCode(byte[]) over the string's bytes, starting
                // from 1.
                h = 31 * h + segment[i];
            }
        }
        hash = h;
        return h;
    }

    @Override
    public String toString() {
        return toByteString().toString();
    }
}
