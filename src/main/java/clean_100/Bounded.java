/*
 * Empty generic marker interface whose type parameter must be comparable with itself or a
 * supertype.
 */
package clean_100;

public interface Bounded<T extends Comparable<? super T>> {

}
