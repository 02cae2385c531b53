/*
 * Continuation whose resume is guarded by an atomic decision field, so a result is dispatched to
 * the delegate only when the decision already says so, and a second resume fails.
 */
package clean_100;

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

public final class GuardedContinuation<T> extends ContinuationBase<T> {
    public static final AtomicIntegerFieldUpdater decisionUpdater;
    public volatile int _decision;

    @Override
    public void resume(Object o) {
        resumeWith(o);
    }

    static {
        AtomicIntegerFieldUpdater newUpdater = AtomicIntegerFieldUpdater.newUpdater(GuardedContinuation.class, "_decision");
        decisionUpdater = newUpdater;
    }

    protected GuardedContinuation() {
        super(null, null);
    }

    @Override
    public void resumeWith(Object o) {
        boolean z;
        // 0: undecided, 1: dispatch the resume, anything else: already resumed
        while (true) {
            int decision = this._decision;
            z = false;
            if (decision != 0) {
                if (decision != 1) {
                    throw new IllegalStateException("Already resumed");
                }
                break;
            }
            // The first resume while undecided claims the field by moving it to 2 and returns
            // without dispatching; a lost race loops and rereads the field.
            if (decisionUpdater.compareAndSet(this, 0, 2)) {
                z = true;
                break;
            }
        }
        if (z) {
            return;
        }
        ResumeDispatcher.dispatch(CoroutineUtils.resolve(this.delegate), CoroutineUtils.wrap(o, this.delegate), null, 2);
    }
}
