package nid.login

/**
 * Which form a login modal's header shows: the ID/password login, the saved-ID list, or the
 * find-ID hand-over. Written from its callers (the modal view, its header and its host's callback).
 */
enum class HeaderType {
    LOGIN,
    SIMPLE,
    FIND_ID,
}
