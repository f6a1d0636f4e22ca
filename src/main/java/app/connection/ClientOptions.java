package app.connection;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import lint.IgnorableReturnValue;
import com.google.firebase.annotations.PublicApi;

@PublicApi
public class ClientOptions implements com.google.android.gms.common.api.a_2.d_2.f_2 {

    /**
     * A client with default options.
     */
    @NonNull
    public static final ClientOptions DEFAULT = builder().build();

    public final @Nullable String apiName;

    private ClientOptions(String apiName) {
        this.apiName = apiName;
    }

    /**
     * Creates a builder for a {@link ClientOptions} instance.
     *
     * <p>This builder will produce default options unless configured otherwise.
     */
    @PublicApi
    @NonNull
    public static Builder builder() {
        return new Builder();
    }

    @NonNull
    public final Bundle toBundle() {
        Bundle bundle = new Bundle();
        // A null apiName leaves the "api" key out, so null and an absent key look the same to a
        // reader of the bundle.
        if (apiName != null) {
            bundle.putString("api", apiName);
        }
        return bundle;
    }

    /**
     * Equality and hashCode depend on apiName alone.
     */
    @Override
    public final boolean equals(@Nullable Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof ClientOptions)) {
            return false;
        }
        ClientOptions that = (ClientOptions) o;
        return ObjectUtils.areEqual(this.apiName, that.apiName);
    }

    @Override
    public final int hashCode() {
        return ObjectUtils.hash(this.apiName);
    }

    /**
     * A builder for {@link ClientOptions}.
     */
    @PublicApi
    public static class Builder {

        public @Nullable String name;

        private Builder() {}

        /**
         * Specifies the name of the API to be used for this client.
         */
        @PublicApi
        @IgnorableReturnValue
        @NonNull
        public Builder setApi(@Nullable String api) {
            // Passing null clears a previously set name.
            this.name = api;
            return this;
        }

        /**
         * Constructs a {@link ClientOptions} instance.
         */
        @PublicApi
        @NonNull
        public ClientOptions build() {
            // Can be called repeatedly; each call gives a new instance carrying the current name.
            return new ClientOptions(name);
        }
    }
}
