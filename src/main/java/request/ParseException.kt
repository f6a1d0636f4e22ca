package request

/** A server answer whose body could not be read as the expected response (written from its callers). */
class ParseException(message: String, cause: Throwable?) : RuntimeException(message, cause)
