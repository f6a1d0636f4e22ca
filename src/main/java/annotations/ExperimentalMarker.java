package annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Marks an ad SDK API as experimental: it may change without notice. */
@Retention(RetentionPolicy.CLASS)
@Documented
public @interface ExperimentalMarker {
}
