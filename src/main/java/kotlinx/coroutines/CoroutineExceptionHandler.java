package kotlinx.coroutines;

import kotlin.coroutines.CoroutineContext;

import java.lang.reflect.InvocationTargetException;

/**
 * An element of the coroutine context that handles uncaught exceptions.
 */
public interface CoroutineExceptionHandler extends CoroutineContext.Element {
    /**
     * Key for [CoroutineExceptionHandler] instance in the coroutine context.
     */
    final class Key implements CoroutineContext.Key<CoroutineExceptionHandler> {
        /**
         * Single key instance. KEY refers to this same object, so context lookups through either
         * find the same handler.
         */
        public static final  Key INSTANCE = new Key();
    }

    public static final  Key KEY = CoroutineExceptionHandler.Key.INSTANCE;

    /**
     * Handles an uncaught [exception] in the given [context].
     */
    public abstract void handleException(CoroutineContext context, Throwable exception)
            throws IllegalAccessException, InvocationTargetException;
}
