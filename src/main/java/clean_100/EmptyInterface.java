/*
 * Interface with no members; implementing it only marks a type.
 */
package clean_100;

public interface EmptyInterface {
}
