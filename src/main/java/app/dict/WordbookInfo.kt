/*
 * Holds the wordbook and wordbook folder URLs, which toString prints by name.
 */
package app.dict

data class WordbookInfo(
        val goWordBookUrl: String,
        val goWordbookForderUrl: String
) {
    override fun toString(): String {
        return "WordbookInfo(goWordBookUrl=$goWordBookUrl, goWordbookForderUrl=$goWordbookForderUrl)"
    }
}
