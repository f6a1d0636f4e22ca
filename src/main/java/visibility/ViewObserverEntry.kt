package visibility

/**
 * What a [ViewObserver] sees of its view (or of a view group's items) at one check.
 */
interface ViewObserverEntry {
    /**
     * Whether any part is visible.
     */
    val hasVisual: Boolean
}
