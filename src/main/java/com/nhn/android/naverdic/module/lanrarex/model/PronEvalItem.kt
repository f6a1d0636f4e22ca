package com.nhn.android.naverdic.module.lanrarex.model

/**
 * One sentence of the pronunciation evaluation page: its id and text (content), the recorded
 * audio's path, and the evaluation result and feedback once it is completed.
 */
class PronEvalItem {
    var id: String? = null
    var content: String? = null
    var audioPath: String = ""
    var result: String? = null
    var feedback: String? = null
    var isCompleted: Boolean = false
}
