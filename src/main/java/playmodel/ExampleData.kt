package playmodel

/** An example item as played: the word line and the meaning line, each with its language and audio link. */
class ExampleData {
    var word: String? = null
    var wordSubText: String? = null
    var wordExtra: String? = null
    var meaning: String? = null
    var meaningSubText: String? = null
    var meaningExtra: String? = null
    var target: String? = null
}
