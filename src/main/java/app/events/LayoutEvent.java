package app.events;

/**
 * Enumeration of types of layout/rendering related events.
 */
public enum LayoutEvent {
    // Layout events
    CAPTURED_LAYOUT,
    VIEW_SIZE_CHANGED;

    /**
     * Returns an array of all layout event types.
     *
     * @return Array of all layout event types
     */
    public static final LayoutEvent[] getAllLayoutEvents() {
        return new LayoutEvent[]{
                CAPTURED_LAYOUT,
                VIEW_SIZE_CHANGED};
    }
}
