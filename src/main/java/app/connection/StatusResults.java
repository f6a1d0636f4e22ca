package app.connection;

import com.google.android.gms.common.api.Status;

import androidx.annotation.NonNull;
import com.google.firebase.annotations.PublicApi;

/**
 * Helper factory for creating {@link com.google.android.gms.common.api.b_2} instances
 * from {@link Status} instances.
 */
@PublicApi
public class StatusResults {
    /**
     * Creates a {@link com.google.android.gms.common.api.b_2} from the given {@link Status}.
     */
    @PublicApi
    @NonNull
    public static com.google.android.gms.common.api.b_2 fromStatus(@NonNull Status status) {
        // When status.O0() is true the status is wrapped in s_2; otherwise it is wrapped in b_2.
        if (status.O0()) {
            return new com.google.android.gms.common.api.s_2(status);
        }

        return new com.google.android.gms.common.api.b_2(status);
    }
}
