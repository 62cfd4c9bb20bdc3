package crypto.asn1;

import java.io.IOException;
import java.io.OutputStream;

public class DerEncoder extends EncodingOutputStream {

    public DerEncoder(OutputStream out) {
        super(out);
    }

    /**
     * Each object is encoded in its DER primitive form. A null object raises an IOException
     * instead of writing nothing.
     */
    @Override
    public void writeObject(Encodable obj) throws IOException {
        if (obj != null) {
            obj.toAsn1Object().toDerPrimitive().encode(this);
        } else {
            throw new IOException("null object detected");
        }

    }

}
