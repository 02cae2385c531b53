/*
 * Class with no fields or methods; it carries only its type.
 */
package clean_100;

public class EmptyHolder {
}
