/*
 * Unchecked exception that carries any Throwable as its cause.
 */
package deferred.tasks

class WrappedTaskException(th: Throwable) : RuntimeException(th)
