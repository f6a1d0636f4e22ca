/*
 * Supplies request properties asynchronously as a Task; the nested factory builds a provider
 * around a cancellation token that may be null.
 */
package request;

import com.naver.ads.network.raw.HttpRequestProperties;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import deferred.tasks.CancellationToken;
import deferred.tasks.Task;

public interface RequestPropertiesProvider {

    interface RequestFactory {

        @NonNull
        RequestPropertiesProvider create(@Nullable CancellationToken cancellationToken);
    }

    @NonNull
    Task<HttpRequestProperties> getRequestProperties();
}
