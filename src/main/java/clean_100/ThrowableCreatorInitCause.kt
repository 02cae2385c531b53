package clean_100

import java.lang.reflect.Constructor

/** Builds a new throwable through a no-argument constructor and sets the cause, or returns `null` if that fails. */
class ThrowableCreatorInitCause(@JvmField val constructor: Constructor<*>) : Function1<Throwable, Throwable?> {
    override fun invoke(th: Throwable): Throwable? {
        return runCatching {
            val e = constructor.newInstance() as Throwable
            // If the constructor already set a cause, initCause throws and the result is null.
            e.initCause(th)
            e
        }.getOrNull()
    }
}
