package clean_100

import java.lang.reflect.Constructor

/** Builds a new throwable through a `(String, Throwable)` constructor, or returns `null` if that fails. */
class ThrowableCreatorMessageCause(@JvmField val constructor: Constructor<*>) : Function1<Throwable, Throwable?> {
    override fun invoke(th: Throwable): Throwable? {
        return runCatching {
            // Keeps the original message and cause; a failed call or a failed cast gives null.
            constructor.newInstance(th.message, th) as Throwable
        }.getOrNull()
    }
}
