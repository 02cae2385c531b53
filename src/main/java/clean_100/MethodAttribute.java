/*
 * Deprecated method annotation, retained at runtime so reflection can read the Lifecycle.Event
 * given as its value.
 */
package clean_100;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Deprecated
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface MethodAttribute {

    Lifecycle.Event value();
}
