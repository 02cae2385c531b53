/*
 * Continuation base that records an arity, returned by a(), and renders itself as text for
 * debugging. With no completion, toString delegates to LambdaRenderer. Otherwise it builds a
 * StackTraceElement from the class's DebugMetadata annotation, using the reflectively read label
 * to choose a line number, and uses the class name when the annotation is absent.
 */
package clean_100;

import java.lang.reflect.Field;

public abstract class SuspendingContinuation extends BaseContinuation implements Vz<Object>, StackFrame {
    public final int arity;

    public SuspendingContinuation(int arity, Callback<Object> completion) {
        // The completion's source is passed up only when a completion exists; a null completion
        // passes null for both.
        super(completion, completion == null ? null : completion.getSource());
        this.arity = arity;
    }

    @Override
    public int a() {
        return this.arity;
    }

    @Override
    public String toString() {
        String render;
        if (this.completion == null) {
            render = LambdaRenderer.INSTANCE.render(this);
            Intrinsics.checkNotNullExpressionValue(render, "renderLambdaToString(this)");
        } else {
            Object obj = null;
            Intrinsics.checkNotNullParameter(this, "<this>");
            DebugMetadata debugMetadata = (DebugMetadata) getClass().getAnnotation(DebugMetadata.class);
            if (debugMetadata != null) {
                int v = debugMetadata.v();
                // Metadata versions above 1 are rejected before any field is read.
                if (v > 1) {
                    throw new IllegalStateException(("Debug metadata version mismatch. Expected: 1, got " + v + ". Please update the Kotlin standard library.").toString());
                }
                int i = -1;
                int i2 = -1;
                try {
                    // A missing or unreadable label leaves the index at -1, and a non-Integer
                    // value counts as 0, which also gives -1; either way no line is looked up.
                    Field declaredField = getClass().getDeclaredField("label");
                    declaredField.setAccessible(true);
                    Object obj2 = declaredField.get(this);
                    Integer num = obj2 instanceof Integer ? (Integer) obj2 : null;
                    i2 = (num == null ? 0 : num.intValue()) - 1;
                } catch (Exception e) {
                    // no readable label: the line number stays unknown
                }
                // Example: label 3 gives index 2, so the line number is the third entry of l();
                // otherwise the element carries line -1.
                if (i2 >= 0) {
                    i = debugMetadata.l()[i2];
                }
                // A known module name is prefixed to c() with a slash, for example app/Foo;
                // otherwise c() is used alone.
                String frameClass = DebugMetadataParser.INSTANCE.getModuleName(this);
                if (frameClass == null) {
                    frameClass = debugMetadata.c();
                } else {
                    frameClass = frameClass + '/' + debugMetadata.c();
                }
                obj = new StackTraceElement(frameClass, debugMetadata.m(), debugMetadata.f(), i);
            }
            Object frame = obj;
            if (obj == null) {
                frame = getClass().getName();
            }
            render = Intrinsics.stringPlus("Continuation at ", frame);
        }
        return render;
    }
}
