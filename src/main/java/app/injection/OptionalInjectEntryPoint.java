package app.injection;

import d60.j_2;

/**
 * An empty interface whose only content is its j_2 annotation.
 */
@j_2
public interface OptionalInjectEntryPoint {}
