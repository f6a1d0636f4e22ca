package model

/**
 * The sign-in server's answer to a sign-in request as the login screens' view model keeps it: the
 * answer's text (its login info), which the screen hands on as the last login info.
 */
class LoginResponse(val loginInfo: String?)
