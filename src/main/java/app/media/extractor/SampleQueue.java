/*
 * Declares the final class SampleQueue, which has no fields or methods.
 */
package app.media.extractor;

public final class SampleQueue {
}
