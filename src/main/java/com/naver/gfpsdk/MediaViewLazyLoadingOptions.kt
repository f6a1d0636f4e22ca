package com.naver.gfpsdk

/**
 * Loading falls back to Drawable.placeholder; failure has no default drawable.
 */
data class MediaViewLazyLoadingOptions(
    val loading: Drawable = Drawable.placeholder,
    val failure: Drawable? = null
)
