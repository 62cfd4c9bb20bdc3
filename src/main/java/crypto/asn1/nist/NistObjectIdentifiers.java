/*
 * Declares identifier constants by extending one fixed base identifier through branch, each call
 * appending one arc. Interface fields are initialized in declaration order, and the helper methods
 * depend on it: initAes reads hashAlgs, initSigAlgs reads aes, and initialize reads sigAlgs. Each
 * field must therefore stay below the field its method reads, or that method would see null and
 * throw.
 */
package crypto.asn1.nist;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;

/**
 * NIST algorithm object identifiers.
 */
public interface NistObjectIdentifiers
{

    //
    // nist algorithms
    //
    ASN1ObjectIdentifier nistAlgorithm = new ASN1ObjectIdentifier("2.16.840.1.101.3.4");

    //
    // hash algorithms
    //
    ASN1ObjectIdentifier hashAlgs = nistAlgorithm.branch("2");
    /**
     * hashAlgs with one more arc, giving 2.16.840.1.101.3.4.2.1.
     */
    ASN1ObjectIdentifier sha256 = hashAlgs.branch("1");

    //
    // AES
    //
    ASN1ObjectIdentifier aes = initAes();

    // derives further hash algorithm branches without keeping them
    static ASN1ObjectIdentifier initAes() {
        hashAlgs.branch("2");
        hashAlgs.branch("3");
        hashAlgs.branch("4");
        hashAlgs.branch("5");
        hashAlgs.branch("6");
        // The returned value becomes aes: nistAlgorithm with arc 1 appended.
        return nistAlgorithm.branch("1");
    }

    //
    // signature algorithms
    //
    ASN1ObjectIdentifier sigAlgs = initSigAlgs();

    // derives the AES branches without keeping them
    static ASN1ObjectIdentifier initSigAlgs() {
        aes.branch("1");
        aes.branch("2");
        aes.branch("3");
        aes.branch("4");
        aes.branch("5");
        aes.branch("6");
        aes.branch("7");
        aes.branch("21");
        aes.branch("22");
        aes.branch("23");
        aes.branch("24");
        aes.branch("25");
        aes.branch("26");
        aes.branch("27");
        aes.branch("41");
        aes.branch("42");
        aes.branch("43");
        aes.branch("44");
        aes.branch("45");
        aes.branch("46");
        aes.branch("47");

        // The returned value becomes sigAlgs: nistAlgorithm with arc 3 appended.
        return nistAlgorithm.branch("3");
    }

    /**
     * Initializing this field runs initialize after sigAlgs is set; the value is always true.
     */
    boolean initialized = initialize();

    // derives the signature algorithm branches without keeping them
    static boolean initialize() {
        sigAlgs.branch("1");
        sigAlgs.branch("2");
        sigAlgs.branch("3");
        sigAlgs.branch("4");
        return true;
    }
}
