package callback

/**
 * What a saved-ID row reports to its screen: the ID was picked for sign-in, or its delete was
 * asked for (forceDelete: the ID is the one signed in, so it is signed out too).
 */
interface SimpleIdCallback {
    fun onSelectId(id: String)
    fun onDeleteId(id: String, forceDelete: Boolean)
}
