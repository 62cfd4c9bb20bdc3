/*
 * Wraps a ContentInfo and raw bytes in a DER sequence whose second element is those bytes as an
 * octet string, so the ContentInfo's own sequence is nested inside the outer one.
 */
package crypto.asn1.cms;

import app.lib.crypto.asn1.Asn1Primitive;
import crypto.asn1.DerSequence;
import app.lib.crypto.asn1.EncodableObject;
import app.lib.crypto.asn1.EncodableVector;
import app.lib.crypto.asn1.OctetString;

public class OctetStringContentInfo extends EncodableObject {

    private ContentInfo contentInfo;
    private byte[] octets;

    public OctetStringContentInfo(ContentInfo ci, byte[] octets) {
        this.octets = octets;
        this.contentInfo = ci;
    }

    @Override
    public Asn1Primitive toAsn1Object() {
        EncodableVector v = new EncodableVector();

        v.add(contentInfo);

        v.add(new OctetString(octets));

        return new DerSequence(v);
    }
}
