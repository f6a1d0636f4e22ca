/*
 * Contract for an HTTP request that is run through execute, which returns a Response directly, or
 * reported to listeners. It also exposes a state, a cancel flag and a task for progress.
 */
package request;

import androidx.annotation.NonNull;
import app.http.HttpRequest;
import deferred.tasks.Task;

public interface Request<TResponse> {

    /**
     * Listeners are handed failures with their exception, responses, and progress updates that
     * carry the HttpRequest.
     */
    interface RequestListener<TResponse> {

        void onFailure(@NonNull Request<TResponse> request, @NonNull Exception e);

        void onProgress(@NonNull HttpRequest request);

        void onResponse(
                @NonNull Request<TResponse> request, @NonNull Response<TResponse> response);
    }

    boolean isCanceled();

    void addListener(@NonNull RequestListener<TResponse> listener);

    @NonNull
    Task<HttpRequest> getProgress();

    boolean isFinished();

    @NonNull
    Response<TResponse> execute();

    @NonNull
    RequestState getState();
}
