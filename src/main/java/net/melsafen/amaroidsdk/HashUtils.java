package net.melsafen.amaroidsdk;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 64-bit FNV-1a hashes of device feature and ABI lists. The lists are sorted first and empty or
 * null entries dropped, so the same set gives the same hash whatever its order.
 */
public class HashUtils {

    /**
     * A null list throws NullPointerException in the loop. An empty list, or one holding only null
     * or empty entries, returns the offset basis unchanged.
     */
    public static Long hashFeatures(List<String> features) {
        return hash(features);
    }

    public static long hashAbis(List<String> abis) {
        return hash(abis);
    }

    private static long hash(List<String> values) {
        List<String> sorted = new ArrayList<>();
        for (String value : values) {
            if (value != null && !value.isEmpty()) sorted.add(value);
        }
        Collections.sort(sorted);
        // 64-bit FNV offset basis. The multiplication below wraps modulo 2^64, so overflow is part
        // of the hash.
        long hash = 0xcbf29ce484222325L;
        for (String value : sorted) {
            // The newline after each entry keeps ["ab","c"] and ["a","bc"] from hashing alike.
            for (byte b : (value + "\n").getBytes(StandardCharsets.UTF_8)) {
                // The mask stops bytes above 0x7f from sign-extending into the high bits.
                hash ^= (b & 0xff);
                hash *= 0x100000001b3L;
            }
        }
        return hash;
    }
}
