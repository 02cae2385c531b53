package clean_100

import java.lang.reflect.Constructor

/** Builds a new throwable through a `(String)` constructor and sets the cause, or returns `null` if that fails. */
class ThrowableCreatorMessageInitCause(@JvmField val constructor: Constructor<*>) : Function1<Throwable, Throwable?> {
    override fun invoke(th: Throwable): Throwable? {
        return runCatching {
            val e = constructor.newInstance(th.message) as Throwable
            // If the constructor already set a cause, initCause throws and the result is null.
            e.initCause(th)
            e
        }.getOrNull()
    }
}
