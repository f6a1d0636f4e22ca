package report;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Set;

import ads.inspector.ResultListener;
import app.ads.core.UserAgentFactory;
import lifecycle.FragmentLifecycleState;

/**
 * A module that AdsInitializers creates at start: named by class in the NasInitProvider meta-data,
 * created with its no-argument constructor.
 */
public interface AdsPlugin {

    /** What a plugin may hand back to the ads runtime. */
    interface InitializerListener {
        void onExtrasReceived(@NonNull Bundle extras);

        void onIgnoredFragmentStatesChanged(@NonNull Set<FragmentLifecycleState> ignoreFragmentLifecycleStates);
    }

    void create(@NonNull Context context, @NonNull String userId, @NonNull ResultListener eventHub,
            @NonNull InitializerListener initializerListener);

    @Nullable
    NeloReportOptions getNeloReportOptions();

    @NonNull
    UserAgentFactory getUserAgentFactory();
}
