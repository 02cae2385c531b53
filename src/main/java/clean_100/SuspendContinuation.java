/*
 * A two-step state machine. The first invokeStep runs the block with the stored argument and this
 * continuation, and the next one passes on the value it is resumed with.
 */
package clean_100;

public final class SuspendContinuation extends BaseContinuation {
    public int label;
    public final Jz block;
    public final Object argument;

    public SuspendContinuation(Callback callback, bz context, Jz block, Object obj) {
        super(callback, context);
        this.block = block;
        this.argument = obj;
    }

    @Override
    public Object invokeStep(Object obj) {
        int i = this.label;
        // Label 0 runs the block and moves to 1. Label 1 accepts the resumed value and moves to 2.
        // Any other label means the coroutine has finished, so it throws.
        if (i == 0) {
            this.label = 1;
            CoroutineUtils.checkResult(obj);
            Jz block = this.block;
            CastChecker.checkedCast(block, 2);
            obj = block.a(this.argument, this);
        } else if (i != 1) {
            throw new IllegalStateException("This coroutine had already completed");
        } else {
            this.label = 2;
            CoroutineUtils.checkResult(obj);
        }
        return obj;
    }
}
