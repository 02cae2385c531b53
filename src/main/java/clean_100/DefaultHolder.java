/*
 * Exposes DefaultsSource.defaults as a public constant, read when this class initializes.
 */
package clean_100;

public final class DefaultHolder {
   public static final Defaults defaultOptions=DefaultsSource.defaults;
}
