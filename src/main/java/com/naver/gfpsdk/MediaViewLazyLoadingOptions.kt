package com.naver.gfpsdk

/**
 * Loading falls back to Placeholder.placeholder; failure has no default drawable.
 */
data class MediaViewLazyLoadingOptions(
    val loading: Placeholder = Placeholder.placeholder,
    val failure: Placeholder? = null
)
