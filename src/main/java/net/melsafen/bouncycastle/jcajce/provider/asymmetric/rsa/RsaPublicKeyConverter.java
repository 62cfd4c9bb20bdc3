/*
 * Copies a JCA RSA public key's modulus and public exponent into a Bouncy Castle RSAKeyParameters
 * flagged as a public key.
 */
package net.melsafen.bouncycastle.jcajce.provider.asymmetric.rsa;

import org.bouncycastle.crypto.params.RSAKeyParameters;

import java.security.interfaces.RSAPublicKey;

public class RsaPublicKeyConverter {

    static RSAKeyParameters toKeyParameters(RSAPublicKey publicKey) {
        return new RSAKeyParameters(false, publicKey.getModulus(),
                publicKey.getPublicExponent());
    }

}
