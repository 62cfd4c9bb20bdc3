/*
 * Stand-in for lib.net.dns.DnsMessage: the answer section of a DNS response.
 */
package lib.net.dns;

import java.util.Vector;

public class DnsMessage {

    /** The answer records in the order the server sent them. */
    public final Vector<DnsRecord> answers = new Vector<>();
}
