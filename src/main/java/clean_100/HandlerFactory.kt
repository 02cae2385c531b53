package clean_100

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import java.lang.reflect.Constructor
import java.lang.reflect.InvocationTargetException

object HandlerFactory {

    /**
     * Volatile so a value written on one thread is seen by readers on others.
     */
    @JvmField
    @Volatile
    var choreographer: Choreographer? = null

    init {
        // Builds a dispatcher for the main looper; a failure is ignored and the result is not kept.
        val dispatcher: LooperDispatcherBase? = runCatching {
            LooperDispatcher(createHandler(Looper.getMainLooper(), true), null, false)
        }.getOrNull()
    }

    /**
     * Creates a [Handler] for [looper]. When [async] is set it is made asynchronous through
     * `Handler.createAsync` on API 28+, or through the hidden async constructor on older API levels,
     * falling back to a plain Handler if that constructor does not exist.
     */
    @JvmStatic
    @Throws(
        IllegalAccessException::class,
        InstantiationException::class,
        NoSuchMethodException::class,
        InvocationTargetException::class
    )
    fun createHandler(looper: Looper, async: Boolean): Handler {
        if (async) {
            // From API 28 the public static createAsync is looked up by name and called with a
            // null receiver.
            if (Build.VERSION.SDK_INT >= 28) {
                val createAsync =
                    Handler::class.java.getDeclaredMethod("createAsync", Looper::class.java)
                return createAsync.invoke(null, looper) as Handler
            }

            val constructor: Constructor<Handler>
            try {
                // Older levels only have the async variant as a hidden (Looper, Callback, boolean)
                // constructor.
                constructor = Handler::class.java.getDeclaredConstructor(
                    Looper::class.java, Handler.Callback::class.java,
                    java.lang.Boolean.TYPE
                )
            } catch (e: NoSuchMethodException) {
                // Without that constructor the returned handler is a plain, non-async one.
                return Handler(looper)
            }

            // The trailing true is the async flag; the callback stays null.
            return constructor.newInstance(looper, null, true)
        } else {
            return Handler(looper)
        }
    }

}
