/*
 * Forwards calls to the held continuation: a casts its argument to Throwable, calls b and returns
 * Py.a, and b passes continuation.a(j()) to continuation.b.
 */
package clean_100;

public final class ContinuationCancelHandler extends wB {
    public final CA<?> continuation;

    public ContinuationCancelHandler(CA<?> cancellableContinuation) {
        this.continuation = cancellableContinuation;
    }

    @Override
    public Object a(Object obj) {
        b((Throwable) obj);
        return Py.a;
    }

    @Override
    public void b(Throwable th) {
        this.continuation.b(this.continuation.a(j()));
    }
}
