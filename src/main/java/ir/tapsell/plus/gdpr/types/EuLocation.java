/*
 * Three-way EU result; UNKNOWN_LOCATION covers failed lookups and nothing stored.
 */
package ir.tapsell.plus.gdpr.types;

public enum EuLocation {
    OUTSIDE_EU,
    INSIDE_EU,
    UNKNOWN_LOCATION
}
