/*
 * Stand-in for dns.client.base.error.DnsException: a malformed or failed DNS message.
 */
package dns.client.base.error;

import java.io.IOException;

public class DnsException extends IOException {

    public DnsException(String message) {
        super(message);
    }
}
