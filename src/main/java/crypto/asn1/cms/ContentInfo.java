/*
 * Builds a DER sequence holding the content type identifier and, when it is present, the content.
 * A null content is left out, giving a one-element sequence.
 */
package crypto.asn1.cms;

import app.lib.crypto.asn1.Asn1Primitive;
import crypto.asn1.DerSequence;
import app.lib.crypto.asn1.Encodable;
import app.lib.crypto.asn1.EncodableObject;
import app.lib.crypto.asn1.EncodableVector;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;

/**
 * A sequence of a content type identifier followed by the optional content.
 */
public class ContentInfo extends EncodableObject {

    private ASN1ObjectIdentifier contentType;
    private Encodable content;

    public ContentInfo(ASN1ObjectIdentifier contentType, Encodable content) {
        this.contentType = contentType;
        this.content = content;
    }

    /**
     * A new vector and sequence are built on each call, so the fields are read at the time of
     * encoding.
     */
    @Override
    public Asn1Primitive toAsn1Object() {
        EncodableVector v = new EncodableVector();
        v.add(contentType);
        if (content != null) {
            v.add(content);
        }

        return new DerSequence(v);
    }
}
