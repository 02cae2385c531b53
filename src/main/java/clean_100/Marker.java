/*
 * Declares an interface with no members; implementing it adds only the type.
 */
package clean_100;

public interface Marker {
}
