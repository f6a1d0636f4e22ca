package lifecycle

/** The fragment lifecycle callbacks the SDK's fragment observer can report or ignore. */
enum class FragmentLifecycleState {
    ATTACHED,
    SAVE_INSTANCE_STATE,
    VIEW_CREATED,
    STARTED,
    RESUMED,
    PAUSED,
    STOPPED,
    VIEW_DESTROYED,
    DETACHED,
}
