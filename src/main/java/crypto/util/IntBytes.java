package crypto.util;

public abstract class IntBytes {
    /**
     * Encode the given integer in big endian notation.
     *
     * @param i integer to encode
     * @param buf output buffer to contain the encoded bytes
     * @param off start offset within buf
     */
    public static void intToBigEndian(int i, byte[] buf, int off) {
        // Writes four bytes, most significant first. 0x01020304 becomes 01 02 03 04 at off through
        // off+3.
        buf[off] = (byte) (i >>> 24);
        ++off;
        buf[off] = (byte) (i >>> 16);
        ++off;
        buf[off] = (byte) (i >>> 8);
        ++off;
        buf[off] = (byte) i;
    }
}
