/*
 * Callback extension declaring emit(dispatcher, value) and an error-handler setter.
 */
package clean_100;

public interface Emitter<T> extends Callback<T> {
    void emit(CoroutineDispatcher coroutineDispatcher, T t);

    void setErrorHandler(Function1<? super Throwable, Unit> function1);
}
