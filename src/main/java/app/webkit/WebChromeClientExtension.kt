package app.webkit

/**
 * Marks a sign-in web chrome client; written from its implementer, which adds no members to it.
 */
interface WebChromeClientExtension
