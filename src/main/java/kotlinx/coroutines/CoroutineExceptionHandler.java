package kotlinx.coroutines;

import clean_100.bz;

import java.lang.reflect.InvocationTargetException;

/**
 * An element of the coroutine context that handles uncaught exceptions.
 */
public interface CoroutineExceptionHandler extends bz.a {
    /**
     * Key for [CoroutineExceptionHandler] instance in the coroutine context.
     */
    final class a implements bz.b<CoroutineExceptionHandler> {
        /**
         * Single key instance. c refers to this same object, so context lookups through either
         * find the same handler.
         */
        public static final  a a = new a();
    }

    public static final  a c = CoroutineExceptionHandler.a.a;

    /**
     * Handles an uncaught [exception] in the given [context].
     */
    public abstract void handleException(bz context, Throwable exception)
            throws IllegalAccessException, InvocationTargetException;
}
