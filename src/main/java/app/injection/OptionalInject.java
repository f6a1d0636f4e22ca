/*
 * Memberless marker annotation that may be placed only on types.
 */
package app.injection;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
public @interface OptionalInject {
}
