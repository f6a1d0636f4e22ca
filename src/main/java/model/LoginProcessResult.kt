package model

import com.navercorp.nid.login.api.model.LoginResult

/**
 * A finished sign-in as the login screens' view model routes it: the server's result code (which
 * tells whether a web page must follow and which library error it stands for), the page to show,
 * success or failure, and the error title and message to show.
 */
class LoginProcessResult(
    val loginResult: LoginResult.LoginResultType,
    val webViewUrl: String?,
    val isSuccess: Boolean,
    val isFailure: Boolean,
    val errorTitle: String?,
    val errorMessage: String?,
)
