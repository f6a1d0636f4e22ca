package nid.passkey

import com.navercorp.nid.nclicks.NClickCode

/**
 * Extension property to get the join log name for the NClick code.
 */
val NClickCode.toJoinLogName: String
    get() = "nid.join"

/**
 * Extension property to get the login English log name for the NClick code.
 */
val NClickCode.toLoginEnLogName: String
    get() = "Mnid.login_en"

/**
 * Extension property to get the login Korean log name for the NClick code.
 */
val NClickCode.toLoginKrLogName: String
    get() = "Mnid.login_kr"

/**
 * Extension property to get the CLS log name for the NClick code.
 */
val NClickCode.toClsLogName: String
    get() = "pskbp.cls"

/**
 * Extension property to get the tryNow log name for the NClick code.
 */
val NClickCode.toTryNowLogName: String
    get() = "pskbp.trynow"
