package crypto.asn1;

class LengthEncoding {

    static {
        // queries the VM memory limit; the value is not used
        Runtime.getRuntime().maxMemory();
    }

    /**
     * Counts DER length octets: 1 for sizes up to 127, otherwise 1 plus the byte count of size.
     * 200 gives 2 and 256 gives 3.
     */
    static int lengthOctets(int size)
    {
        int octs = 1;
        if (size > 127)
        {
            size = size >>> 8;
            octs++;
            while (size != 0)
            {
                octs++;
                size = size >>> 8;
            }
        }

        return octs;
    }

}
