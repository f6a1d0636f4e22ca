/*
 * Contract exposing contents as a non-null map from String keys to values of type T.
 */
package ads.inspector;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

public interface MapSource<T> {
    @NotNull Map<String, T> asMap();
}
