/*
 * Stand-in for crypto.lib.core.params.rsa.RsaKeyParams: the modulus and exponent of an RSA key,
 * flagged as private or public.
 */
package crypto.lib.core.params.rsa;

import java.math.BigInteger;

public class RsaKeyParams {

    public final boolean privateKey;
    public final BigInteger modulus;
    public final BigInteger exponent;

    public RsaKeyParams(boolean privateKey, BigInteger modulus, BigInteger exponent) {
        this.privateKey = privateKey;
        this.modulus = modulus;
        this.exponent = exponent;
    }
}
