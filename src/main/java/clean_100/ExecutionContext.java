/*
 * Describes a keyed context that can be folded, looked up by key, reduced by key and combined. An
 * Element is a context holding exactly one entry, itself, and Defaults supplies the one-entry
 * behaviour that implementations can delegate to.
 */
package clean_100;

public interface ExecutionContext {
    <R> R fold(R r, Accumulator<? super R, ? super Element, ? extends R> operation);

    <E extends Element> E get(Key<E> key);

    ExecutionContext minusKey(Key<?> key);

    ExecutionContext plus(ExecutionContext context);

    public interface Element extends ExecutionContext {
        Key<?> getKey();

        @Override
        <E extends Element> E get(Key<E> key);

        final class Defaults {

            public static ExecutionContext plus(Element element, ExecutionContext context) {
                Checks.notNull(element, "this");
                Checks.notNull(context, "context");
                return CoroutineUtils.combine(element, context);
            }

            public static ExecutionContext minusKey(Element element, Key<?> key) {
                Checks.notNull(element, "this");
                Checks.notNull(key, "key");
                // A matching key removes the only entry, leaving the shared empty context;
                // otherwise nothing changes.
                if (Checks.areEqual(element.getKey(), key)) {
                    return EmptyContext.INSTANCE;
                }
                return element;
            }

            @SuppressWarnings("unchecked")
            public static <E extends Element> E get(Element element, Key<E> key) {
                Checks.notNull(element, "this");
                Checks.notNull(key, "key");
                if (Checks.areEqual(element.getKey(), key)) {
                    // The cast relies on a Key<E> being matched only by an element of type E.
                    return (E) element;
                }
                return null;
            }

            public static <R> R fold(Element element, R r, Accumulator<? super R, ? super Element, ? extends R> operation) {
                Checks.notNull(element, "this");
                Checks.notNull(operation, "operation");
                // With a single entry, folding is one call of operation on the initial value and
                // this element.
                return operation.accumulate(r, element);
            }
        }
    }

    public interface Key<E extends Element> {}
}
