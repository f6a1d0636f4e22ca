package errors

/** An ad's data that cannot be resolved into a renderable ad. */
class ResolveException(message: String, cause: Throwable? = null) : Exception(message, cause)
