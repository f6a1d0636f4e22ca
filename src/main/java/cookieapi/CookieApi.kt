package cookieapi

import app.lcs.api.LcsApi

/**
 * The login-cookie service as the sign-in library's cookie repository calls it.
 */
interface CookieApi : LcsApi
