/*
 * Declares one identifier constant, named sha1, built from its dotted string.
 */
package crypto.asn1.oiw;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;

/**
 * OIW object identifiers.
 */
public interface OiwObjectIdentifiers
{

    ASN1ObjectIdentifier sha1 = new ASN1ObjectIdentifier(
		"1.3.14.3.2.26");
}
