/*
 * Main dispatcher used when no working one is available. isDispatchNeeded, dispatch and
 * scheduleResumeAfterDelay all throw IllegalStateException through throwMissingDispatcher, while
 * getImmediate returns this same object and toString reports the failure.
 */
package clean_100;

public final class MissingMainDispatcher extends MainDispatcher implements Defaults {
    public final Throwable cause;
    public final String message;

    public MissingMainDispatcher(Throwable cause, String message) {
        this.cause = cause;
        this.message = message;
    }

    /**
     * With no cause, it reports a missing module. With a cause, it says initialisation failed,
     * appends ". " and the message when the message is non-null, and chains the cause. It is
     * declared Void but never returns.
     */
    public final Void throwMissingDispatcher() {
        if (this.cause == null) {
            throw new IllegalStateException("Module with the Main dispatcher is missing. Add dependency providing the Main dispatcher, e.g. 'kotlinx-coroutines-android' and ensure it has the same version as 'kotlinx-coroutines-core'");
        }
        String str = this.message;
        throw new IllegalStateException(Intrinsics.stringPlus("Module with the Main dispatcher had failed to initialize", str != null ? Intrinsics.stringPlus(". ", str) : ""), this.cause);
    }

    @Override
    public MainDispatcher getImmediate() {
        return this;
    }

    @Override
    public boolean isDispatchNeeded(CoroutineContext coroutineContext) {
        throwMissingDispatcher();
        // Never reached, because the call above always throws; this line only satisfies the
        // boolean return type.
        throw null;
    }

    @Override
    public String toString() {
        StringBuilder r0 = LogBuilder.create("Dispatchers.Main[missing");
        Throwable th = this.cause;
        // Adds ", cause=" and the throwable only when a cause exists, then the closing bracket.
        return r0.append(th != null ? Intrinsics.stringPlus(", cause=", th) : "").append(']').toString();
    }

    @Override
    public void dispatch(CoroutineContext coroutineContext, Runnable runnable) {
        throwMissingDispatcher();
        throw null;
    }

    @Override
    public void scheduleResumeAfterDelay(long j, Emitter cancellableContinuation) {
        throwMissingDispatcher();
        throw null;
    }
}
