/*
 * Two sealed variants let when expressions over PlayerAction be exhaustive.
 */
package app.renbevik

sealed interface PlayerAction 
{
    data class JsExecutor(
        val executingJsStr: String
    ): PlayerAction

    data class OnShowHidePlayer(val isShow: Boolean): PlayerAction
}
