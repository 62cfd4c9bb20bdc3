package net.melsafen.bouncycastle.jcajce.provider.asymmetric.rsa;

import crypto.lib.core.params.rsa.RsaKeyParams;

import java.security.interfaces.RSAPublicKey;

public class RsaPublicKeyConverter {

    /**
     * Builds a public-key parameter object (the false flag marks it as not private) from the
     * modulus and public exponent.
     */
    static RsaKeyParams toKeyParameters(RSAPublicKey publicKey) {
        return new RsaKeyParams(false, publicKey.getModulus(),
                publicKey.getPublicExponent());
    }

}
