/*
 * Stand-in for app.lib.crypto.asn1.ObjectIdentifier: an ASN.1 OBJECT IDENTIFIER given in dotted
 * form, such as "2.16.840.1.101.3.4".
 */
package app.lib.crypto.asn1;

public class ObjectIdentifier {

    private final String id;

    /**
     * @throws IllegalArgumentException when id is not dot-separated decimal arcs
     */
    public ObjectIdentifier(String id) {
        if (id == null || !id.matches("\\d+(\\.\\d+)+")) {
            throw new IllegalArgumentException("invalid object identifier: " + id);
        }
        this.id = id;
    }

    /**
     * The identifier one or more arcs below this one: "2.16".branch("840") is "2.16.840".
     */
    public ObjectIdentifier branch(String branchId) {
        return new ObjectIdentifier(id + "." + branchId);
    }

    @Override
    public String toString() {
        return id;
    }
}
