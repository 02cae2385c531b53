/*
 * An empty class with no fields, constructors or methods of its own.
 */
package clean_100;

public class EmptyStub {
}
