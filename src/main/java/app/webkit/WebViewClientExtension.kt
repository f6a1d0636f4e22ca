package app.webkit

/**
 * Marks a sign-in web view client; written from its implementer, which adds no members to it.
 */
interface WebViewClientExtension
