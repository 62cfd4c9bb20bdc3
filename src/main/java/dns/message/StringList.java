/*
 * Indexed string sequence read through size and get, which implementers must also make
 * serializable and comparable.
 */
package dns.message;

import java.io.Serializable;

public interface StringList extends Cloneable, Serializable, Comparable<Object> {
    int size();
    String get(int index);
}
