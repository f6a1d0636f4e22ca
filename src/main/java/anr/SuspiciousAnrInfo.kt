/*
 * Pairs a possibly null log record with a process id in a Serializable value with readable
 * toString.
 */
package anr

import java.io.Serializable
import nelo.log.LogRecord

data class SuspiciousAnrInfo (
    val log: LogRecord?,
    val pid: Int
) : Serializable {
    override fun toString(): String {
        return " pid = $pid, log = $log"
    }

    companion object {
        private val serialVersionUID = 1L
    }
}
