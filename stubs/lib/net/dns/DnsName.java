/*
 * Stand-in for lib.net.dns.DnsName: a domain name such as "api.market.example".
 */
package lib.net.dns;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

public class DnsName {

    private final String name;

    /**
     * @throws IllegalArgumentException when a label is empty or longer than 63 bytes
     */
    public DnsName(String name) {
        String trimmed = name.endsWith(".") ? name.substring(0, name.length() - 1) : name;
        for (String label : trimmed.split("\\.", -1)) {
            int length = label.getBytes(StandardCharsets.US_ASCII).length;
            if (length == 0 || length > 63) {
                throw new IllegalArgumentException("invalid domain name: " + name);
            }
        }
        this.name = trimmed;
    }

    /** The name in DNS wire form: length-prefixed labels ending with a zero byte. */
    byte[] toWire() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (String label : name.split("\\.")) {
            byte[] bytes = label.getBytes(StandardCharsets.US_ASCII);
            out.write(bytes.length);
            out.write(bytes, 0, bytes.length);
        }
        out.write(0);
        return out.toByteArray();
    }

    @Override
    public String toString() {
        return name;
    }
}
