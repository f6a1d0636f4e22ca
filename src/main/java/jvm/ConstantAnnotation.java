package jvm;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Marks a code string as a compile-time constant (NClickCode's fields). */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.FIELD)
public @interface ConstantAnnotation {
}
