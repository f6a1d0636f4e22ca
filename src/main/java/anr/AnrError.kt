package anr

/**
 * 멈춘 스레드의 콜스택을 담는 ANR 예외.
 */
internal class AnrError(message: String?, val thread: Thread) : RuntimeException(message) {

    /**
     * Replaces this exception's own trace with the given thread's stack at the moment of
     * construction.
     */
    init {
        stackTrace = thread.stackTrace
    }

    companion object {
        private const val serialVersionUID = 1L
    }
}
