/*
 * Shows two lists of dictionary ids in a view flipper switched by two tabs: ids recommended from
 * the origin and learning language settings, and every id in the catalog. Both adapters share one
 * listener that reads and writes selectedDictId, so a pick in either list moves the single
 * selection and redraws both lists. The bottom button shows the chosen dictionary's label. Tapping
 * it may rewrite the favorite order and then posts a confirm event on the default EventBus, while
 * the back button posts a back event.
 */
package servicemenu

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import app.binding.HomeConfigBinding
import app.ixrino.DictListAdapter
import com.nhn.android.naverdic.AppResources
import com.nhn.android.naverdic.DicWebviewActivity
import com.nhn.android.naverdic.core.common.alldictinfo.AllDictInfoHolder
import com.nhn.android.naverdic.model.ServiceMenuHelper
import di.GlobalSetting
import org.greenrobot.eventbus.EventBus
import org.json.JSONArray

/**
 * Second page of the first-run setup: the user picks the home dictionary from the ones recommended
 * for the chosen languages, or from all dictionaries. Confirming puts it first in the favorite
 * dictionary list.
 */
class HomeConfigFragment : Fragment() {

    /**
     * On confirm, langCode carries selectedDictId. On back it is null.
     */
    class BusEvent(val type: EventType, val langCode: String? = null) {
        enum class EventType {
            HOME_CONFIG_CONFIRM,
            HOME_CONFIG_BACK
        }
    }

    private lateinit var binding: HomeConfigBinding

    /**
     * This is null only when both lists are empty. Then the bottom label stays empty and confirm
     * posts a null id.
     */
    private var selectedDictId: String? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = HomeConfigBinding.inflate(inflater, container, false)

        val recommendDicts = ServiceMenuHelper.getLearnLangsForPair(GlobalSetting.getOrgLangList(), GlobalSetting.getLearnLangList())
        val allDicts = AllDictInfoHolder.getDictCatalog().dictionaries.keys.toList()
        // Defaults to the first recommended id, then the first catalog id, so a selection usually
        // exists before any tap.
        selectedDictId = recommendDicts.firstOrNull() ?: allDicts.firstOrNull()

        val recommendAdapter = DictListAdapter(recommendDicts)
        val allAdapter = DictListAdapter(allDicts)
        val listener = object : DictListAdapter.SelectionListener {
            override fun onSelect(dicId: String, selected: Boolean) {
                // Deselect callbacks are ignored, so tapping the selected row again keeps it
                // selected. Both adapters are refreshed because the previous selection may sit in
                // the other list.
                if (selected) {
                    selectedDictId = dicId
                    recommendAdapter.notifyDataSetChanged()
                    allAdapter.notifyDataSetChanged()
                    refreshBottomButton()
                }
            }

            // Rows ask this when bound, which is why notifyDataSetChanged on both adapters is
            // enough to move the highlight.
            override fun isSelected(dicId: String, dictName: String?): Boolean = dicId == selectedDictId
        }
        recommendAdapter.listener = listener
        allAdapter.listener = listener

        binding.recommendDictRv.layoutManager = LinearLayoutManager(binding.root.context)
        binding.recommendDictRv.adapter = recommendAdapter
        binding.allDictRv.layoutManager = LinearLayoutManager(binding.root.context)
        binding.allDictRv.adapter = allAdapter

        // Index 0 shows the recommended list and index 1 the full list.
        binding.homeConfigListBtnRecommendRl.setOnClickListener { showList(0) }
        binding.homeConfigListBtnAllRl.setOnClickListener { showList(1) }
        binding.backBtn.setOnClickListener {
            EventBus.getDefault().post(BusEvent(BusEvent.EventType.HOME_CONFIG_BACK))
        }
        binding.bottomBtnLayout.setOnClickListener { confirm() }

        refreshBottomButton()
        return binding.root
    }

    private fun showList(index: Int) {
        binding.recommendDictVf.displayedChild = index
        binding.homeConfigListBtnRecommendBottomLine.visibility = if (index == 0) View.VISIBLE else View.INVISIBLE
        binding.homeConfigListBtnAllBottomLine.visibility = if (index == 1) View.VISIBLE else View.INVISIBLE
    }

    private fun refreshBottomButton() {
        // The label is looked up with the skin language code from the app's string resources.
        val tab = getString(AppResources.StringRes.skin_lang_code)
        binding.bottomBtnDictName.text = selectedDictId?.let { AllDictInfoHolder.getDictLabel(it, tab) } ?: ""
    }

    /**
     * Puts the chosen dictionary first in the favorites, keeping the others in their order. On the
     * main screen the edit page that opened this one takes the choice and stores it on its Save.
     */
    private fun confirm() {
        // Favorites are rewritten only when the host activity is not DicWebviewActivity. The event
        // below is posted either way.
        selectedDictId?.takeIf { activity !is DicWebviewActivity }?.let { dictId ->
            val favorites = GlobalSetting.getFavoriteDictList()
            val newFavorites = JSONArray().put(dictId)
            // For example, favorites [en, ja, ko] with ja chosen become [ja, en, ko]. An id not
            // yet present is added in front, so the list grows by one.
            for (i in 0 until favorites.length()) {
                val id = favorites.optString(i)
                if (id != dictId) newFavorites.put(id)
            }
            GlobalSetting.setFavoriteDictList(newFavorites)
        }
        // This is posted after the favorites are written, and also when nothing is selected, in
        // which case langCode is null.
        EventBus.getDefault().post(BusEvent(BusEvent.EventType.HOME_CONFIG_CONFIRM, selectedDictId))
    }
}
