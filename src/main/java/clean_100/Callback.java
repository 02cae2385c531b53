/*
 * Declares a callback that exposes a CoroutineContext source and accepts an untyped result.
 */
package clean_100;

public interface Callback<T> {
   CoroutineContext getSource();

   void onResult(Object result);
}
