/*
 * Subclass of EmptyHolder that adds no members or behaviour of its own.
 */
package clean_100;

public class FallbackTask extends EmptyHolder {

}
