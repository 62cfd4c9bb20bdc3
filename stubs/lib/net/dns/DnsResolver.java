/*
 * Stand-in for lib.net.dns.DnsResolver: a small stub resolver that asks the given DNS servers
 * (port 53) over UDP, or TCP when asked, and returns the answer records.
 */
package lib.net.dns;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;
import java.security.SecureRandom;

public class DnsResolver {

    private static final int PORT = 53;

    private final String[] servers;
    private final int timeoutMillis;
    private final int attempts;
    private final DatagramSocket socket;
    private final SecureRandom random = new SecureRandom();

    /**
     * Opens the UDP socket the queries are sent from.
     *
     * @param servers       server addresses, tried in turn
     * @param timeoutMillis how long to wait for each answer
     * @param attempts      how many queries are sent at most, going round the servers
     */
    public DnsResolver(String[] servers, int timeoutMillis, int attempts) throws SocketException {
        if (servers == null || servers.length == 0) {
            throw new IllegalArgumentException("no DNS server given");
        }
        this.servers = servers;
        this.timeoutMillis = timeoutMillis;
        this.attempts = Math.max(1, attempts);
        this.socket = new DatagramSocket();
        this.socket.setSoTimeout(timeoutMillis);
    }

    /**
     * Asks for the records of name with the given class (1 = IN) and type (1 = A, 16 = TXT).
     *
     * @throws IOException when no server answered, or the answer is malformed or reports an error
     */
    public DnsMessage query(DnsName name, int dnsClass, int type, boolean recursionDesired, boolean useTcp) throws IOException {
        IOException last = null;
        for (int i = 0; i < attempts; i++) {
            InetAddress server = InetAddress.getByName(servers[i % servers.length]);
            int id = random.nextInt(0x10000);
            byte[] query = buildQuery(id, name, dnsClass, type, recursionDesired);
            try {
                byte[] response = useTcp ? exchangeTcp(server, query) : exchangeUdp(server, query, id);
                return parse(response, id);
            } catch (IOException e) {
                last = e;
            }
        }
        throw last;
    }

    public void close() {
        socket.close();
    }

    private byte[] exchangeUdp(InetAddress server, byte[] query, int id) throws IOException {
        socket.send(new DatagramPacket(query, query.length, server, PORT));
        byte[] buffer = new byte[4096];
        while (true) {
            DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
            socket.receive(packet);
            // Answers from another address or for another query are dropped.
            if (packet.getAddress().equals(server) && packet.getLength() >= 2
                    && (((buffer[0] & 0xff) << 8) | (buffer[1] & 0xff)) == id) {
                byte[] response = new byte[packet.getLength()];
                System.arraycopy(buffer, 0, response, 0, response.length);
                return response;
            }
        }
    }

    private byte[] exchangeTcp(InetAddress server, byte[] query) throws IOException {
        try (Socket tcp = new Socket()) {
            tcp.connect(new InetSocketAddress(server, PORT), timeoutMillis);
            tcp.setSoTimeout(timeoutMillis);
            DataOutputStream out = new DataOutputStream(tcp.getOutputStream());
            out.writeShort(query.length);
            out.write(query);
            out.flush();
            DataInputStream in = new DataInputStream(tcp.getInputStream());
            byte[] response = new byte[in.readUnsignedShort()];
            in.readFully(response);
            return response;
        }
    }

    private static byte[] buildQuery(int id, DnsName name, int dnsClass, int type, boolean recursionDesired) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeShort(id);
        out.writeShort(recursionDesired ? 0x0100 : 0);
        out.writeShort(1); // one question
        out.writeShort(0);
        out.writeShort(0);
        out.writeShort(0);
        out.write(name.toWire());
        out.writeShort(type);
        out.writeShort(dnsClass);
        return bytes.toByteArray();
    }

    private static DnsMessage parse(byte[] data, int id) throws IOException {
        try {
            if (data.length < 12 || readShort(data, 0) != id) {
                throw new IOException("DNS error: corrupted message header");
            }
            int flags = readShort(data, 2);
            if ((flags & 0x8000) == 0) {
                throw new IOException("DNS error: not a response");
            }
            int rcode = flags & 0x000f;
            if (rcode != 0) {
                throw new IOException("DNS error: server answered with rcode " + rcode);
            }
            int questions = readShort(data, 4);
            int answers = readShort(data, 6);
            int pos = 12;
            for (int i = 0; i < questions; i++) {
                pos = skipName(data, pos) + 4;
            }
            DnsMessage message = new DnsMessage();
            for (int i = 0; i < answers; i++) {
                pos = skipName(data, pos);
                int type = readShort(data, pos);
                int dnsClass = readShort(data, pos + 2);
                long ttl = ((long) readShort(data, pos + 4) << 16) | readShort(data, pos + 6);
                int length = readShort(data, pos + 8);
                pos += 10;
                if (pos + length > data.length) {
                    throw new IOException("DNS error: truncated record");
                }
                byte[] rdata = new byte[length];
                System.arraycopy(data, pos, rdata, 0, length);
                pos += length;
                message.answers.add(new DnsRecord(type, dnsClass, ttl, rdata));
            }
            return message;
        } catch (IndexOutOfBoundsException e) {
            throw new IOException("DNS error: corrupted message", e);
        }
    }

    /** Returns the offset just past the name at pos, which may end in a compression pointer. */
    private static int skipName(byte[] data, int pos) {
        while (true) {
            int length = data[pos] & 0xff;
            if (length == 0) {
                return pos + 1;
            }
            if ((length & 0xc0) == 0xc0) {
                return pos + 2;
            }
            pos += 1 + length;
        }
    }

    private static int readShort(byte[] data, int off) {
        return ((data[off] & 0xff) << 8) | (data[off + 1] & 0xff);
    }
}
