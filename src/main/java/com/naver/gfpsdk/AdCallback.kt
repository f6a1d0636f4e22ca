package com.naver.gfpsdk

import app.ads.core.ClickHandler

/**
 * Written from its caller (VideoAdView.attachAdCallback): what an in-stream video ad view takes
 * from its schedule before it loads: the start position and the click handler its ad gets.
 */
class AdCallback(val timeoutMillisRef: Long, val clickHandlerRef: ClickHandler?)
