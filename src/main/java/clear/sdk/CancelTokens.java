/*
 * A cancel check that long work can poll between its steps.
 */
package clear.sdk;

public class CancelTokens {

    public interface Cancelable {
        boolean isCancelled();
    }
}
