/*
 * Single-method boolean test applied to a non-null T.
 */
package util.function;

import androidx.annotation.NonNull;

public interface Predicate<T> {

    boolean test(@NonNull T obj);

}
