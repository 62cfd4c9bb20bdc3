/*
 * Decodes the fixed 12-byte DNS message header from a raw buffer into plain fields. The
 * constructor parses immediately, so any header built is fully populated. A length below 12, or a
 * buffer too small for the offsets read, becomes a DnsException.
 */
package dns.message;

import dns.client.base.error.DnsException;

class DnsHeader {

	int transactionId;
	// true when the QR bit is clear
	boolean query;
	boolean authoritative;
	boolean truncated;
	int rcode;
	int questionCount;
	int answerCount;
	int authorityCount;

	DnsHeader(byte[] data, int len) throws DnsException {
		parse(data, len);
	}

	private void parse(byte[] data, int len) throws DnsException {
		try {
			// The check uses len rather than data.length, so a larger buffer that holds fewer
			// valid bytes is still rejected.
			if (len < 12)
				throw new DnsException("DNS error: corrupted message header");
			this.transactionId = readUnsignedShort(data, 0);
			short flags = (short) readUnsignedShort(data, 2);
			this.query = (flags & 0x8000) == 0; // 1 bit
			this.authoritative = (flags & 0x0400) != 0; // 1 bit
			this.truncated = (flags & 0x0200) != 0; // 1 bit
			this.rcode = flags & 0x000f; // low 4 bits: rcode
			this.questionCount = readUnsignedShort(data, 4);
			this.answerCount = readUnsignedShort(data, 6);
			this.authorityCount = readUnsignedShort(data, 8);
			// additional count is read but not stored
			readUnsignedShort(data, 10);
		} catch (IndexOutOfBoundsException e) {
			throw new DnsException("DNS error: corrupted message header");
		}
	}

	private static int readUnsignedShort(byte[] data, int off) {
		// Reads big-endian: bytes 0x81, 0x80 give 0x8180 = 33152; masking with 0xFF stops sign
		// extension of negative bytes.
		return ((data[off] & 0xFF) << 8) | (data[off + 1] & 0xFF);
	}

}
