package app.connection;

import android.content.Context;

import androidx.annotation.NonNull;
import client.ApiClientImpl;
import com.google.firebase.annotations.PublicApi;

@PublicApi
public class ClientFactory {
    /**
     * Creates a client with default configuration.
     */
    @PublicApi
    @NonNull
    public static ApiClient createDefaultClient(@NonNull Context context) {
        // Same as createClient with ClientOptions.DEFAULT, whose apiName is null.
        return createClient(context, ClientOptions.DEFAULT);
    }

    /**
     * Creates a client with the given configuration.
     *
     * @param options configuration of the client
     */
    @PublicApi
    @NonNull
    public static ApiClient createClient(
            @NonNull Context context, @NonNull ClientOptions options) {
        // Each call builds a new client; nothing is cached or shared between calls.
        return new ApiClientImpl(context, options);
    }
}
