/*
 * Annotation with one required string value, for methods, fields and types. It is kept at runtime
 * and itself carries the c_2 annotation.
 */
package annotations;

import bm.c_2;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@c_2
@Target({ElementType.METHOD, ElementType.FIELD, ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface NamedMarker {
    String value();
}
