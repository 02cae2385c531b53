/*
 * Declares an empty class with no members beyond the default constructor.
 */
package clean_100;

public class Empty {
}
