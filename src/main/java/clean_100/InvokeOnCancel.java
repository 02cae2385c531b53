/*
 * Cancel handler that forwards the cause to the wrapped Function1; both invoke overloads pass the
 * same cause through.
 */
package clean_100;

public final class InvokeOnCancel extends CancelHandler {
  public final Function1<Throwable, Unit> handler;

  public InvokeOnCancel(Function1<? super Throwable, Unit> handler) {
    this.handler = (Function1<Throwable, Unit>) handler;
  }

  @Override
  public void invoke(Throwable cause) {
    this.handler.invoke(cause);
  }

  @Override
  public String toString() {
    return (new StringBuilder()).append("InvokeOnCancel[").append(CoroutineUtils.className(this.handler)).append('@').append(CoroutineUtils.hexAddress(this)).append(']').toString();
  }

  @Override
  public Object invoke(Object p1) {
    Throwable cause = (Throwable) p1;
    this.handler.invoke(cause);
    return Unit.INSTANCE;
  }
}
