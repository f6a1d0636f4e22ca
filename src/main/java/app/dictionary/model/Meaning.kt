/*
 * One sense of an entry with usage, domain, register, synonym and meaning text, plus its examples
 * in append order.
 */
package app.dictionary.model

class Meaning {
    @JvmField
    var sense: String? = null
    var usage: String? = null
    var domain: String? = null
    var register: String? = null
    var synonym: String? = null
    var meaning: String? = null

    @JvmField
    val examples = ArrayList<ExampleEntry>()

    fun addExample(example: ExampleEntry) {
        examples.add(example)
    }
}
