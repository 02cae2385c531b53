/*
 * Single-argument function that casts its argument to Throwable and returns null; INSTANCE$ is a
 * shared instance.
 */
package clean_100;

public final class NullErrorHandler extends Lambda implements Function1 {

    public static final NullErrorHandler INSTANCE$ = new NullErrorHandler();

    @Override
    public Object invoke(Object o) {
        Throwable t = (Throwable) o;
        return null;
    }

    public NullErrorHandler() {
        super(1);
    }
}
