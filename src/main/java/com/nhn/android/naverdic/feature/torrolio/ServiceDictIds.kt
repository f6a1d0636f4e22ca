package com.nhn.android.naverdic.feature.torrolio

/**
 * Dictionaries whose recent and favourite words the dictionary page drives (the view model then
 * pushes its state to the page instead of collecting the lists itself). None of the dictionaries
 * DictionarySelector offers is one of them.
 */
internal object ServiceDictIds {
    val APP_DICT: Set<String> = emptySet()
}
