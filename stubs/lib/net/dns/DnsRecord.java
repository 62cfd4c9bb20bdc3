/*
 * Stand-in for lib.net.dns.DnsRecord: one resource record of a DNS answer.
 */
package lib.net.dns;

import java.nio.charset.StandardCharsets;

public class DnsRecord {

    private final int type;
    private final int dnsClass;
    private final long ttl;
    private final byte[] rdata;

    DnsRecord(int type, int dnsClass, long ttl, byte[] rdata) {
        this.type = type;
        this.dnsClass = dnsClass;
        this.ttl = ttl;
        this.rdata = rdata;
    }

    /**
     * The record data in zone-file form: an A record gives "192.0.2.1", a TXT record its strings
     * each in double quotes, separated by spaces ("\"abc\" \"def\""); other types give the data as
     * hex.
     */
    public Object getData() {
        if (type == 1 && rdata.length == 4) {
            return (rdata[0] & 0xff) + "." + (rdata[1] & 0xff) + "." + (rdata[2] & 0xff) + "." + (rdata[3] & 0xff);
        }
        StringBuilder sb = new StringBuilder();
        if (type == 16) {
            int pos = 0;
            while (pos < rdata.length) {
                int length = rdata[pos] & 0xff;
                if (sb.length() > 0) {
                    sb.append(' ');
                }
                sb.append('"').append(new String(rdata, pos + 1, Math.min(length, rdata.length - pos - 1), StandardCharsets.UTF_8)).append('"');
                pos += 1 + length;
            }
            return sb.toString();
        }
        for (byte b : rdata) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    @Override
    public String toString() {
        return "type " + type + " class " + dnsClass + " ttl " + ttl + ": " + getData();
    }
}
