/*
 * Abstract base for request property providers that keeps an optional cancellation token for
 * subclasses; getRequestProperties is left to them.
 */
package request;

import androidx.annotation.Nullable;
import deferred.tasks.CancellationToken;

public abstract class RequestHolder implements RequestPropertiesProvider {

    @Nullable
    public final CancellationToken request;

    public RequestHolder(@Nullable CancellationToken request) {
        this.request = request;
    }

    @Nullable
    public CancellationToken getRequest() {
        return request;
    }
}
