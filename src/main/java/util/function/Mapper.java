/*
 * Single-method conversion from a non-null T to a result of type R.
 */
package util.function;

import androidx.annotation.NonNull;

public interface Mapper<T, R> {

    R apply(@NonNull T obj);

}
