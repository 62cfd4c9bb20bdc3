/*
 * Static helpers for byte arrays: a hash, a plain equality test, an equality test whose byte loop
 * runs the full length, and an iterator over any object array.
 */
package crypto.util;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class ByteArrays {

    /**
     * Keeps a reference to the array rather than a copy, so changes to the array show up in later
     * next calls.
     */
    public static class ArrayIterator<T> implements Iterator<T> {
        private final T[] elements;
        private int index = 0;

        public ArrayIterator(T[] elements) {
            this.elements = elements;
        }

        @Override
        public boolean hasNext() {
            return index < elements.length;
        }

        /**
         * @inheritDoc
         */
        @Override
        public T next() {
            if (index == elements.length)
                throw new NoSuchElementException("Out of elements: " + index);
            return elements[index++];
        }

        /**
         * @inheritDoc
         */
        @Override
        public void remove() {
            throw new UnsupportedOperationException("Cannot remove element from an Array.");
        }
    }
    /**
     * null gives 0 and an empty array gives 1. Bytes are folded in from the last to the first; for
     * {1}, ret starts at 2, then 2*257 ^ 1 = 515. Bytes are signed, so 0xFF XORs in -1 and flips
     * every bit.
     */
    public static int arrayHash(byte[] data) {
        if (data == null)
            return 0;

        int ret = data.length + 1;

        for (int i = data.length - 1; i >= 0; i--)
            ret = (ret * 257) ^ data[i];

        return ret;
    }

    /**
     * The same reference, including two nulls, is equal; a single null or a length mismatch is
     * not.
     */
    public static boolean areEqual(byte[] a, byte[] b)
    {
        if (a == b)
        {
            return true;
        }
        if (a == null || b == null)
        {
            return false;
        }

        if (a.length != b.length)
        {
            return false;
        }

        for (int i = 0; i != a.length; i++) {
            if (a[i] != b[i])
                return false;
        }

        return true;
    }

    /**
     * A constant time equals comparison - does not terminate early if
     * test will fail. For best results always pass the expected value
     * as the first parameter.
     *
     * @param expected first array
     * @param supplied second array
     * @return true if arrays equal, false otherwise.
     */
    public static boolean constantTimeAreEqual(byte[] expected, byte[] supplied) {

        if (expected == supplied)
        {
            return true;
        }
        if (expected == null || supplied == null)
        {
            return false;
        }

        // The null and length checks still return early; only the byte comparison below runs its
        // full length whatever the contents.
        if (expected.length != supplied.length)
        {
            return false;
        }

        int nonEqual = 0;

        for (int i = 0; i != expected.length; i++) {
            // OR-ing each XOR collects any bit that differs, so nonEqual stays zero only if every
            // pair of bytes matched.
            nonEqual |= (expected[i] ^ supplied[i]);
        }

        return nonEqual == 0;
    }
}
