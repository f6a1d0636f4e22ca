package com.nhn.android.naverdic.core.common.util

import android.net.Uri

import java.net.MalformedURLException
import java.net.URL

// The dictionary's pages (the configs' hosts) and the app's home and deep-link pages.
private val NAVER_DOMAINS = listOf(".naver.com", ".dictionary.example", ".portal.example")

private val ALLOWED_PROTOCOLS = listOf("http", "https")

/**
 * Verifies if the host part of this [Uri] is a Naver URL
 *
 * @return true if the URL is a Naver URL
 */
fun Uri?.isNaverUri(): Boolean {
  // A null Uri or one without a host gives false. The host must end with one of NAVER_DOMAINS, so
  // a bare "portal.example" fails, and case must match.
  return this?.host?.let { host ->
    NAVER_DOMAINS.any { host.endsWith(it, ignoreCase = false) && host.contains(it, ignoreCase = false) }
  } ?: false
}

/**
 * Verifies if the host part of this string url is a Naver URL
 *
 * @return true if the URL is a Naver URL
 */
fun String?.isNaverUrl(): Boolean {
  if (this == null) {
    return false
  }

  val host = try {
    URL(this).host
  } catch (e: MalformedURLException) {
    // Malformed strings, including unknown protocols, return false instead of throwing.
    return false
  }

  return NAVER_DOMAINS.any { host.endsWith(it, ignoreCase = false) && host.contains(it, ignoreCase = false) }
}

/**
 * Verifies if the protocol part of this string url is a allowed protocol
 *
 * @return true if the protocol is http or https
 */
fun String?.hasAllowedProtocol(): Boolean {
  if (this == null) {
    return false
  }

  val protocol = try {
    URL(this).protocol
  } catch (e: MalformedURLException) {
    return false
  }

  return protocol in ALLOWED_PROTOCOLS
}

/**
 * Whether a link stays in the app: an http(s) URL on the Naver domain (see [isNaverUri]).
 */
fun isInternalUri(uri: Uri?): Boolean {
  return uri?.scheme in ALLOWED_PROTOCOLS && uri.isNaverUri()
}
