package app.events;

/**
 * Stages of the initialize process.
 */
public enum InitStage {
    INITIALIZE_REQUEST,
    INITIALIZE_SUCCESS,
    INITIALIZE_FAIL,
    INITIALIZE_CACHE_OUTDATED,
    PROVIDER_STATUS_COLLECTED;

    /**
     * Returns an array of all init stages.
     *
     * @return Array of all init stages
     */
    public static final InitStage[] getAllInitStages() {
        return new InitStage[]{INITIALIZE_REQUEST,
                INITIALIZE_SUCCESS,
                INITIALIZE_FAIL,
                INITIALIZE_CACHE_OUTDATED,
                PROVIDER_STATUS_COLLECTED};
    }
}
