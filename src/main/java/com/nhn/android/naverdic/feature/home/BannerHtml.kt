package com.nhn.android.naverdic.feature.home

/**
 * The banner service's DOM of one home location, wrapped for the banner page template
 * (assets banner/html/banner.html, whose %BANNER_CONTENT% it replaces): the top notice strip and
 * the content banner card (written from HomeDictionaryContent's calls).
 */
fun topNoticeBannerHtml(content: String): String = """<div class="top_notice">$content</div>"""

fun contentBannerHtml(content: String): String = """<div class="content_banner">$content</div>"""
