package crypto.asn1.oiw;

import app.lib.crypto.asn1.ObjectIdentifier;

/**
 * OIW object identifiers.
 */
public interface OiwObjectIdentifiers
{

    /**
     * As an interface field, this is implicitly public static final.
     */
    ObjectIdentifier sha1 = new ObjectIdentifier(
		"1.3.14.3.2.26");
}
