/*
 * Coroutine context element, registered under the exception handler key, that forwards an uncaught
 * coroutine exception to a platform handler on the current thread. From API level 28 it calls the
 * thread's uncaught exception handler directly; below that it looks up
 * Thread.getUncaughtExceptionPreHandler by reflection, caches the result, invokes it and passes
 * the exception on only if a handler comes back.
 */
package kotlinx.coroutines.android;

import android.os.Build;

import androidx.annotation.Keep;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import kotlinx.coroutines.CoroutineExceptionHandler;

@Keep
public final class AndroidExceptionPreHandler extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {
    /**
     * Holds this object as a marker for not yet looked up; afterwards it stores the Method or
     * null, so a missing method is not searched for again.
     */
    public volatile Object _preHandler = this;

    public AndroidExceptionPreHandler() {
        super(CoroutineExceptionHandler.KEY);
    }

    private final Method preHandler() {
        Object preHandler = _preHandler;
        if (preHandler != this) return (Method) preHandler;
        Method result;
        try {
            result = Thread.class.getDeclaredMethod("getUncaughtExceptionPreHandler");
            // Check that it is public & static
            if (Modifier.isPublic(result.getModifiers()) && Modifier.isStatic(result.getModifiers())) {
            } else {
                result = null;
            }
        } catch (Throwable ignore) {
            result = null;
        }
        _preHandler = result;
        return result;
    }

    @Override
    public void handleException(CoroutineContext coroutineContext, Throwable exception)
            throws IllegalAccessException, InvocationTargetException {
        Thread currentThread = Thread.currentThread();
        if (Build.VERSION.SDK_INT >= 28) {
            currentThread.getUncaughtExceptionHandler().uncaughtException(currentThread, exception);
        } else {
            Method preHandler = preHandler();
            Object obj = preHandler == null ? null : preHandler.invoke(null);
            final Thread.UncaughtExceptionHandler ueh =
                    obj instanceof Thread.UncaughtExceptionHandler ? (Thread.UncaughtExceptionHandler) obj : null;
            // If no pre-handler method exists or it returns no handler, nothing handles the
            // exception here.
            if (ueh != null) {
                ueh.uncaughtException(currentThread, exception);
            }
        }
    }
}
