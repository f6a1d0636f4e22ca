/*
 * Passes each logged message unchanged to LogWriter.getInstance().
 */
package app.logging.store

import logging.LogWriter

class NidLogger : LoggerHolder {
    override fun log(message: String) {
        LogWriter.getInstance().write(message)
    }
}
