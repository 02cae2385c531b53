package clean_100

import java.lang.reflect.Constructor

/** Builds a new throwable through a `(Throwable)` constructor, or returns `null` if that fails. */
class ThrowableCreatorCause(@JvmField val constructor: Constructor<*>) : Function1<Throwable, Throwable?> {
    override fun invoke(th: Throwable): Throwable? {
        return runCatching {
            // Only the cause is passed; a failed call or a failed cast gives null.
            constructor.newInstance(th) as Throwable
        }.getOrNull()
    }
}
