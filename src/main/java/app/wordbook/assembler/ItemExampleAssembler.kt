/*
 * Fills the example page from an Example model, converted by PlayUtil into a play example. The
 * sentence, romanization and translation are bound, and mode advances after each tagged text that
 * is bound.
 */
package app.wordbook.assembler

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.nhn.android.naverdic.baselibrary.util.BaseUtil
import com.nhn.android.naverdic.wordbookplayer.R
import com.nhn.android.naverdic.wordbookplayer.utils.PlayUtil
import app.dictionary.model.Example

class ItemExampleAssembler(context: Context?) : BaseTextAssembler(context!!) {

    fun bindExample(itemExample: Example, container: ViewGroup){
        val playExample = PlayUtil.toPlayExample(itemExample)
        val itemEntryRootView = container.findViewById<View>(R.id.play_example_page_root)!!

        val ori = itemEntryRootView.findViewById<TextView>(R.id.example_page_example)!!
        val oriPron = itemEntryRootView.findViewById<TextView>(R.id.example_page_pron)!!
        val oriTrans = itemEntryRootView.findViewById<TextView>(R.id.example_page_translation)!!
        val treExample = playExample.word
        if(BaseUtil.isValidString(treExample)){
            bindSummary(ori, treExample, true, DETAIL_TYPE + mode)
            mode += 1
            val treRom = playExample.target
            if (BaseUtil.isValidString(treRom)) {
                val source = treRom!!.replace("\\s+".toRegex(), " ")
                // Collapsed romanization is wrapped in brackets unless it already starts with "[",
                // for example "a  b" gives "[a b]".
                val nRoma = if(source.startsWith("[")) source else "[${source}]"
                bindSummary(oriPron, nRoma, false, null)
            } else {
                oriPron.visibility = View.GONE
            }
        }
        val trans = playExample.meaning
        if (bindSummary(oriTrans, trans, true, DETAIL_TYPE + mode)) {
            mode += 1
        }
    }
}
