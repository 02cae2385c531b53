/*
 * Checks that an object is null or a function value of a given arity. It returns the object
 * unchanged, or throws ClassCastException when the check fails.
 */
package clean_100;

public class CastChecker {
   // throws unless the object is null or a function taking exactly the given number of arguments
   public static Object checkedCast(Object object, int arity) {
      // The object must implement FunctionMarker. Its arity comes from FunctionWithArity.arity()
      // when that is implemented, else from the first of Fn0 to Fn22 it implements, else -1.
      // Example: a FunctionMarker that implements Fn2 passes for arity 2 and throws for arity 3.
      if (object != null && !(object instanceof FunctionMarker && (object instanceof FunctionWithArity ? ((FunctionWithArity) object).arity()
            : object instanceof Fn0 ? 0
            : object instanceof Fn1 ? 1
            : object instanceof Fn2 ? 2
            : object instanceof Fn3 ? 3
            : object instanceof Fn4 ? 4
            : object instanceof Fn5 ? 5
            : object instanceof Fn6 ? 6
            : object instanceof Fn7 ? 7
            : object instanceof Fn8 ? 8
            : object instanceof Fn9 ? 9
            : object instanceof Fn10 ? 10
            : object instanceof Fn11 ? 11
            : object instanceof Fn12 ? 12
            : object instanceof Fn13 ? 13
            : object instanceof Fn14 ? 14
            : object instanceof Fn15 ? 15
            : object instanceof Fn16 ? 16
            : object instanceof Fn17 ? 17
            : object instanceof Fn18 ? 18
            : object instanceof Fn19 ? 19
            : object instanceof Fn20 ? 20
            : object instanceof Fn21 ? 21
            : object instanceof Fn22 ? 22 : -1) == arity)) {
         // A null object has already returned, so getClass below is reached only for a non-null
         // object. The message joins its class name with a function type name built from the
         // arity.
         String ref = StringConcat.concatNumber("kotlin.jvm.functions.Function", arity);
         String message = StringConcat.concatThree(object.getClass().getName(), " cannot be cast to ", ref);
         ClassCastException exception = new ClassCastException(message);
         // The exception and this class's name go through StackTraceSanitizer before the throw.
         StackTraceSanitizer.sanitize(exception, CastChecker.class.getName());
         throw exception;
      } else {
         return object;
      }
   }
}
