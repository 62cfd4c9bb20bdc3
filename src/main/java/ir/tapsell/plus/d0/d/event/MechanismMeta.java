/*
 * Fieldless type that Gson writes as an empty JSON object.
 */
package ir.tapsell.plus.d0.d.event;

public class MechanismMeta {
}
