/*
 * Encodes a sequence in DER: the tag byte 48, then the total length of the children's DER
 * encodings, then each child written through a DER sub-stream.
 */
package crypto.asn1;

import java.io.IOException;
import java.util.Enumeration;

public class DerSequence extends BaseSequence {

    /**
     * -1 until computeLength first runs; the sum is then reused, so later calls do not walk the
     * children again.
     */
    private int cachedLength = -1;

    public DerSequence() {
    }

    private int computeLength() {
        if (cachedLength < 0) {
            int length = 0;
            Enumeration e = getObjects();
            while (e.hasMoreElements()) {
                Encodable child = (Encodable) e.nextElement();
                length += child.toAsn1Object().toDerPrimitive().encodedLength();
            }
            cachedLength = length;
        }
        return cachedLength;
    }

    @Override
    void encode(EncodingOutputStream out) throws IOException {
        EncodingOutputStream writer = out.derSubStream();
        // The length in the header must equal what writer emits, which is why computeLength
        // measures each child in its DER form too.
        int length = computeLength();
        // constructed SEQUENCE tag
        out.writeByte(48);
        out.writeLength(length);
        Enumeration e = getObjects();
        while (e.hasMoreElements()) {
            writer.writeObject((Encodable) e.nextElement());
        }
    }

    @Override
    int encodedLength() {
        int length = computeLength();
        // Tag byte, length octets, contents. For example, children of 3, 5 and 10 bytes give 18,
        // so 1 + 1 + 18 = 20. For 300 content bytes lengthOctets gives 3, so the total is 304.
        return 1 + LengthEncoding.lengthOctets(length) + length;
    }

    public DerSequence(EncodableVector v) {
        super(v);
    }
}
