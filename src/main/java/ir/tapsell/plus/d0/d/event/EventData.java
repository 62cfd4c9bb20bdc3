/*
 * Fieldless type; Gson writes any instance of it as an empty JSON object.
 */
package ir.tapsell.plus.d0.d.event;

public class EventData {
}
