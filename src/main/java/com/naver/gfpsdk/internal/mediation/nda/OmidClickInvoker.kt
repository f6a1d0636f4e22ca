package com.naver.gfpsdk.internal.mediation.nda

/**
 * Written from its callers (the out-stream video renderer and the native normal ad renderer): a
 * media renderer that reports a click on its ad to the OMID session.
 */
internal interface OmidClickInvoker {
    fun invokeOmidClick()
}
