package com.naver.gfpsdk.internal.mediation;

import androidx.annotation.VisibleForTesting;

import com.naver.gfpsdk.mediation.ProviderConfiguration;

import org.jetbrains.annotations.NotNull;

/**
 * Mediation provider initialization status.
 */
public enum ProviderInitStatus {
    /**
     * Not yet initialized.
     */
    NOT_INITIALIZED(ProviderConfiguration.InitializationStatus.NOT_INITIALIZE_YET),
    /**
     * The provider is initializing.
     */
    INITIALIZING(ProviderConfiguration.InitializationStatus.INITIALIZING),
    /**
     * The provider is sucessful to be initilized.
     */
    SUCCESS(ProviderConfiguration.InitializationStatus.INITIALIZED),
    /**
     * The provider is failed to initilize.
     */
    FAIL(ProviderConfiguration.InitializationStatus.NOT_INITIALIZE_YET),
    /**
     * otherwise = 3 is VisibleForTesting.PACKAGE_PRIVATE, the visibility intended outside tests.
     */
    @VisibleForTesting(otherwise = 3)
    FAIL_NO_RETRY(ProviderConfiguration.InitializationStatus.NOT_INITIALIZE_YET);

    @NotNull
    private final ProviderConfiguration.InitializationStatus configurationStatus;

    ProviderInitStatus(ProviderConfiguration.InitializationStatus configurationStatus) {
        this.configurationStatus = configurationStatus;
    }

    /**
     * NOT_INITIALIZED, FAIL and FAIL_NO_RETRY all map to NOT_INITIALIZE_YET, so this value cannot
     * tell a failure from a provider not yet started.
     */
    @NotNull
    public final ProviderConfiguration.InitializationStatus getConfigurationStatus() {
        return configurationStatus;
    }
}
