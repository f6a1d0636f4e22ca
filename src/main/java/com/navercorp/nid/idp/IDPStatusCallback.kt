package com.navercorp.nid.idp

/**
 * Answer of a social sign-in provider's availability check: status ("error" or not) and the texts
 * of the notice to show.
 */
interface IDPStatusCallback {
    fun onResult(
        status: String,
        message: String,
        buttonText: String,
        cancelButtonText: String,
        contactUsButtonText: String,
        contactUsLink: String,
    )
}
