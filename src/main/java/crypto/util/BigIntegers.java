package crypto.util;

import java.math.BigInteger;
import java.security.SecureRandom;

/**
 * BigInteger utilities.
 */
public final class BigIntegers
{
    private static final BigInteger zero = BigInteger.valueOf(0);

    /**
     * Return a random BigInteger not less than 'min' and not greater than 'max'
     * @param min the least value that may be generated
     * @param max the greatest value that may be generated
     * @param random the source of randomness
     * @return a random BigInteger value in the range [min,max]
     */
    public static BigInteger randomRange(BigInteger min, BigInteger max, SecureRandom random)
    {
        int cmp = min.compareTo(max);
        if (cmp >= 0)
        {
            if (cmp > 0)
            {
                throw new IllegalArgumentException("'min' may not be greater than 'max'");
            }

            return min;
        }

        // When min has more than half of max's bits, the range is shifted to [0, max-min]. The
        // recursive call has min zero, so it goes straight to sampling.
        if (min.bitLength() > max.bitLength() / 2)
        {
            return randomRange(zero, max.subtract(min), random).add(min);
        }

        // Rejection sampling: up to 1000 draws of max's bit length, returning the first that lands
        // in [min, max].
        for (int i = 0; i < 1000; ++i)
        {
            BigInteger x = new BigInteger(max.bitLength(), random);
            if (x.compareTo(min) >= 0 && x.compareTo(max) <= 0)
            {
                return x;
            }
        }

        // fall back to a faster (restricted) method
        return new BigInteger(max.subtract(min).bitLength() - 1, random).add(min);
    }
}
