/*
 * Runs a block as a two-step resumable state machine driven by label. The first call to b checks
 * the incoming result, then invokes block with the stored receiver and this object as its second
 * argument. The second call checks the result it was given and returns it. Any later call throws
 * IllegalStateException.
 */
package clean_100;

public final class CoroutineLambda extends nz {
    public int label;
    public final Jz block;
    public final Object receiver;

    public CoroutineLambda(Callback completion, Jz block, Object receiver) {
        super(completion);
        this.block = block;
        this.receiver = receiver;
    }

    @Override
    public Object b(Object result) {
        Object value;
        switch(this.label) {
            case 0:
                this.label = 1;
                CoroutineUtils.throwOnFailure(result);
                Jz function = this.block;
                CastChecker.checkedCast(this.block, 2);
                value = function.a(this.receiver, this);
                break;
            case 1:
                this.label = 2;
                CoroutineUtils.throwOnFailure(result);
                value = result;
                break;
            default:
                throw new IllegalStateException("This coroutine had already completed");
        }

        return value;
    }

}
