/*
 * Encodes a sequence with the same tag, length and contents layout as DerSequence, but it measures
 * and writes each child in its plain primitive form through a plain sub-stream.
 */
package crypto.asn1;

import java.io.IOException;
import java.util.Enumeration;

public class LazySequence extends BaseSequence
{
    /**
     * -1 until computeLength first runs; after that the stored sum is returned without walking the
     * children again.
     */
    private int cachedLength = -1;

    private int computeLength()
	    {
        if (cachedLength < 0)
        {
            int length = 0;
            Enumeration e = getObjects();
            while (e.hasMoreElements())
            {
                Encodable child = (Encodable)e.nextElement();

                length += child.toAsn1Object().toPlainPrimitive().encodedLength();
            }

            cachedLength = length;
        }

        return cachedLength;
    }

    @Override
    void encode(EncodingOutputStream out) throws IOException
    {
        EncodingOutputStream writer = out.plainSubStream();
        // Both the length and the writer use the plain form, so the header matches the bytes that
        // follow.
        int length = computeLength();

        // constructed SEQUENCE tag
        out.writeByte(48);
        out.writeLength(length);

        Enumeration e = getObjects();
        while (e.hasMoreElements())
        {
            writer.writeObject((Encodable)e.nextElement());
        }
    }

    @Override
    int encodedLength()
    {
        int length = computeLength();
        // For 200 content bytes lengthOctets gives 2 (200 > 127, and 200 >>> 8 is 0), so the total
        // is 1 + 2 + 200 = 203.
        return 1 + LengthEncoding.lengthOctets(length) + length;
    }
}
