/*
 * Declares a JavaScript-execution type holding the script string to run.
 */
package app.jsexec

interface JsExecutable {

    data class JsExecutor(val executingJsStr: String) : JsExecutable
}
