/*
 * Shows an editor for the user's favorite dictionaries and their source and learning languages,
 * keeping every change in memory until Save writes it through GlobalSetting. favoriteList holds
 * the favorite order: index 0 is the home entry shown in the home row, and the adapter callbacks
 * work one index past the adapter position. Two popups edit favoriteLangs and enabledLangs, and
 * closing either one rebuilds the recommended list from both arrays. Save, Cancel and Close all
 * post CLOSE_ALL_EDIT_MENU on the EventBus, and the fragment listens for the home-language choice
 * only between onStart and onStop.
 */
package servicemenu

import android.annotation.SuppressLint
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ListPopupWindow
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import app.binding.ServiceMenuAllEditBinding
import app.ixrino.FavoriteDictAdapter
import app.ixrino.LanguageListAdapter
import app.ixrino.RecommendDictAdapter
import app.ui.widget.FavoriteDictEvent
import app.ui.widget.MenuEvent
import com.nhn.android.naverdic.R
import com.nhn.android.naverdic.baselibrary.util.AceSender
import com.nhn.android.naverdic.baselibrary.util.BaseUtil
import com.nhn.android.naverdic.core.common.alldictinfo.AllDictInfoHolder
import com.nhn.android.naverdic.core.common.util.DicUrls
import com.nhn.android.naverdic.model.ServiceMenuHelper
import di.GlobalSetting
import dictinfo.model.LangInfo
import app.dictionary.NotificationHelper
import logging.AppLog
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONArray
import org.json.JSONException

class ServiceMenuAllEditFragment : Fragment() {

    private lateinit var allEditBinding: ServiceMenuAllEditBinding
    private lateinit var allFavoriteAdapter: FavoriteDictAdapter
    private val favoriteList: ArrayList<String> by lazy { ArrayList<String>() }
    /**
     * Both popups read the binding's context when first used, so they must not be touched before
     * onCreateView has run.
     */
    private val secondPopup: ListPopupWindow by lazy { ListPopupWindow(allEditBinding.root.context) }
    private val firstPopup: ListPopupWindow by lazy { ListPopupWindow(allEditBinding.root.context) }
    private lateinit var addServiceAdapter: RecommendDictAdapter
    private lateinit var addServiceData: List<String>
    /**
     * This array is changed in place by the second popup and is only written back in onSaveClick,
     * so Cancel leaves the stored list unchanged.
     */
    private val favoriteLangs:JSONArray by lazy { GlobalSetting.getOrgLangList() }
    private val enabledLangs:JSONArray by lazy{ GlobalSetting.getLearnLangList() }
    private val addableLangs: List<String> by lazy { ServiceMenuHelper.getLangListForSkin(requireContext().resources.getString(R.string.skin_lang_code)) }
    private val linearLayout: LinearLayoutManager by lazy { LinearLayoutManager(allEditBinding.contentScroll.context) }
    /**
     * The column count comes from contentScroll.width on first access, so this must only be read
     * after layout; applyLayoutManagers runs from a posted task for that reason.
     */
    private val gridLayout: GridLayoutManager by lazy { GridLayoutManager(allEditBinding.contentScroll.context, ServiceMenuHelper.calculateGridColumns(allEditBinding.contentScroll.context, allEditBinding.contentScroll.width)) }

    companion object {
        /**
         * Caps favoriteList.size, and the size includes the home entry at index 0.
         */
        private const val maxFavoriteCount = 12

    }

    @SuppressLint("ClickableViewAccessibility", "NotifyDataSetChanged")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // Everything below uses allEditBinding, so it has to be inflated first.
        allEditBinding = ServiceMenuAllEditBinding.inflate(inflater)

        allEditBinding.closeButton.setOnClickListener(this::onCloseAllEditClick)
        // onEditTouch consumes every touch on the root, so touches on empty parts of the editor
        // never reach views behind it.
        allEditBinding.root.setOnTouchListener(this::onEditTouch)

        // 방어 로직
        if (favoriteLangs.length() == 0) favoriteLangs.put("en")
        // Fallbacks keep both arrays non-empty: "en" as source and "ko" as learning language, so
        // buildLangNames and getLearnLangsForPair always get at least one code.
        if (enabledLangs.length() == 0) enabledLangs.put("ko")

        updateLangLabels()

        // 현재 favorite dictionary list 데이터 저장중임.
        val dictList = GlobalSetting.getFavoriteDictList()

        // An entry that fails getString is skipped, so favoriteList may be shorter than the stored
        // array.
        dictList.let {
            for (i in 0 until it.length()) {
                try {
                    favoriteList.add(it.getString(i))
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
        }

        allFavoriteAdapter = FavoriteDictAdapter(favoriteList)
        allEditBinding.favoriteList.adapter = allFavoriteAdapter

        allFavoriteAdapter.setAdapterListener(object : FavoriteDictAdapter.Listener {
            override fun onRemove(position: Int) {
                // The size check keeps at least one entry. The list index is position + 1, so
                // index 0, the home entry, is never removed here.
                if (favoriteList.size > 1) {
                    favoriteList.removeAt(position + 1)
                    allFavoriteAdapter.notifyItemRemoved(position)
                    allFavoriteAdapter.notifyItemRangeChanged(0, allFavoriteAdapter.itemCount)
                    addServiceAdapter.notifyItemRangeChanged(0, addServiceData.size)
                    updateCountText()
                }
            }

            override fun onMoveUp(position: Int) {
                // At adapter position 0 the list swap would reach index 0, the home entry, so the
                // first row cannot move up.
                if (position <= 0) {
                    return
                }

                // Swap idiom: the right side reads the old value at position, also() then copies
                // position + 1 into position, and finally the old value is stored at position + 1.
                // For example, position 2 swaps list indices 2 and 3.
                favoriteList[position + 1] = favoriteList[position].also { target ->
                    favoriteList[position] = favoriteList[position + 1]
                }

                // UP/Down일 경우 Highlight 추가
                allFavoriteAdapter.highlightPosition = position-1
                // The move animates the row, and both rows are rebound so the highlight drawn from
                // highlightPosition shows on the new spot.
                allFavoriteAdapter.notifyItemMoved(position, position-1)
                allFavoriteAdapter.notifyItemChanged(position-1)
                allFavoriteAdapter.notifyItemChanged(position)
            }

            override fun onMoveDown(position: Int) {
                // The last adapter position returns early, so position + 2 never goes beyond the
                // row below it.
                if (position >= allFavoriteAdapter.itemCount - 1) {
                    return
                }

                // Same swap idiom as in onMoveUp, moved one index down: position 1 swaps list
                // indices 2 and 3.
                favoriteList[position + 1] = favoriteList[position + 2].also { target ->
                    favoriteList[position + 2] = favoriteList[position + 1]
                }

                // UP/Down일 경우 Highlight 추가
                allFavoriteAdapter.highlightPosition = position+1
                allFavoriteAdapter.notifyItemMoved(position, position+1)
                allFavoriteAdapter.notifyItemChanged(position)
                allFavoriteAdapter.notifyItemChanged(position+1)
            }
        })

        updateHomeLabel()
        updateCountText()

        allEditBinding.homeChangeButton.setOnClickListener(this::onHomeChangeClick)

        // The recommended dictionaries are derived from both language arrays, and
        // refreshAddService rebuilds them the same way after a popup closes.
        addServiceData = ServiceMenuHelper.getLearnLangsForPair(orgLangArray = favoriteLangs, learnLangArray = enabledLangs)
        addServiceAdapter = RecommendDictAdapter(addServiceData).apply {
            listener = (object :
                RecommendDictAdapter.Listener {
                override fun canAddFavorite(position: Int): Boolean {
                    // With 12 entries, the home entry included, nothing more can be added.
                    // Otherwise the item can be added only if it is not already a favorite.
                    if (favoriteList.size >= maxFavoriteCount) return false

                    try {
                        val dict = addServiceData[position]

                        // 즐겨찾기 중복 추가 방지
                        if (!favoriteList.contains(dict))
                            return true

                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }

                    return false
                }

                // Repeats both checks from canAddFavorite, so a repeated or late click cannot add
                // a duplicate or go past 12.
                override fun onAddFavorite(position: Int) {
                    try {
                        val dict = addServiceData[position]

                        // 즐겨찾기 중복 추가 방지
                        if (favoriteList.contains(dict)) return
                        // 즐겨찾기 아이템의 개수를 12개로 제한
                        if (favoriteList.size >= maxFavoriteCount) return

                        favoriteList.add(dict)

                        // The whole favorite list is refreshed, and the recommend items are
                        // rebound against the changed favoriteList.
                        allFavoriteAdapter.notifyDataSetChanged()
                        addServiceAdapter.notifyItemRangeChanged(0, addServiceData.size)

                        updateCountText()

                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            })
        }
        allEditBinding.addServiceList.adapter = addServiceAdapter

        // measure 측정 시점을 외부에서 지정하기 위함
        allEditBinding.contentScroll.post {
            applyLayoutManagers()
        }

        allEditBinding.cancelButton.setOnClickListener(this::onCancelClick)
        allEditBinding.saveButton.setOnClickListener(this::onSaveClick)
        allEditBinding.orgLangButton.setOnClickListener(this::onSecondPopupClick)
        allEditBinding.learnLangButton.setOnClickListener(this::onFirstPopupClick)

        return allEditBinding.root
    }

    private fun onFirstPopupClick(view: View?) {
        showFirstPopup()
    }

    private fun onSecondPopupClick(view: View?) {
        showSecondPopup()
    }

    /**
     * Copies favoriteList into a new JSONArray and stores it together with both language arrays.
     * Then it posts the close event and the favorite-changed event, so listeners see the new list.
     */
    private fun onSaveClick(view: View?) {
        val dictList = JSONArray()

        for (dict in favoriteList) {
            dictList.put(dict)
        }

        GlobalSetting.setFavoriteDictList(dictList)
        GlobalSetting.setOrgLangList(favoriteLangs)
        GlobalSetting.setLearnLangList(enabledLangs)

        // Also passes the saved source languages to NotificationHelper as the native-language
        // cookie.
        NotificationHelper.setNativeLanguageCookie(favoriteLangs)

        EventBus.getDefault().post(MenuEvent(MenuEvent.Type.CLOSE_ALL_EDIT_MENU))
        EventBus.getDefault().post(FavoriteDictEvent(FavoriteDictEvent.Type.FAVORITE_DICT_CHANGED))

        AceSender.sendEvent("srvedit", "save")
    }

    private fun onCancelClick(view: View?) {
        EventBus.getDefault().post(MenuEvent(MenuEvent.Type.CLOSE_ALL_EDIT_MENU))
        AceSender.sendEvent("srvedit", "cancel")
    }

    private fun applyLayoutManagers() {
        allEditBinding.favoriteList.layoutManager = linearLayout
        // 사전 추가 목록을 그리드 레이아웃으로 구성
        allEditBinding.addServiceList.layoutManager = gridLayout
    }

    private fun onHomeChangeClick(view: View?) {
        EventBus.getDefault().post(MenuEvent(MenuEvent.Type.OPEN_HOME_CONFIG))
        AceSender.sendEvent("srvedit", "homechange")
    }

    private fun onEditTouch(view: View?, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_UP) {
            // Sends ACTION_UP as a click so touch handling and accessibility clicks match;
            // returning true keeps every touch from going past the root.
            allEditBinding.root.performClick()
        }
        return true
    }

    private fun onCloseAllEditClick(view: View?) {
        EventBus.getDefault().post(MenuEvent(MenuEvent.Type.CLOSE_ALL_EDIT_MENU))
        AceSender.sendEvent("srvedit", "close")
    }

    override fun onStart() {
        super.onStart()
        // Registration is tied to the started state, so onHomeConfigEvent only arrives while the
        // fragment is visible.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        EventBus.getDefault().unregister(this)
        super.onStop()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // The 200 ms delay lets contentScroll take its new width after rotation before the span
        // count is recalculated.
        allEditBinding.contentScroll.postDelayed({ adjustSpanCount() }, 200)
    }

    /**
     * 사전 추가 목록 동적 그리드 레이아웃용 span count 계산
     */
    private fun adjustSpanCount() {
        // Only the span count changes, so the same GridLayoutManager instance stays attached to
        // addServiceList.
        val spanCount = ServiceMenuHelper.calculateGridColumns(allEditBinding.contentScroll.context, allEditBinding.contentScroll.width)
        gridLayout.spanCount = spanCount
    }

    private fun favoriteLangCodes(): ArrayList<String> {
        return ServiceMenuHelper.getSelectedLangNames(favoriteLangs)
    }

    private fun showSecondPopup() {
        // The choices are the languages addable for the skin language, and each toggle changes
        // favoriteLangs right away.
        val adapter = LanguageListAdapter(addableLangs).apply {
            setListener(object : LanguageListAdapter.LanguageCheckListener {
                override fun onLanguageChecked(langCode: String, checked: Boolean) {
                    // true = 서비스 추가, false = OFF
                    val entryIndex = NotificationHelper.indexOfJsonString(langCode, favoriteLangs)

                    // favorite > checked >> 방어로직 / favorite > unchecked >> 제거 / !favorite > checked >> 추가 /
                    if (entryIndex > -1) {
                        // 체크 해제시 삭제 처리
                        if (!checked && favoriteLangs.length() > 1) {
                            favoriteLangs.remove(entryIndex)
                        } else {
                            // 체크 해제를 시도하지만 최소 개수 제한에 걸린 경우
                            ServiceMenuHelper.showToast(allEditBinding.root,resources.getString(R.string.service_menu_can_not_remove_more))
                        }

                    } else if (checked) {
                        // 이미 체크된 목록에 없는 경우 추가하기
                        if (favoriteLangs.length() < 3) {
                            favoriteLangs.put(langCode)
                        } else {
                            // 체크 추가를 시도하지만 최대 개수 제한에 걸린 경우
                            ServiceMenuHelper.showToast(allEditBinding.root,resources.getString(R.string.service_menu_can_not_add_more))
                        }

                    }

                    // Redraws the checkboxes from isLanguageSelected, which also turns a refused
                    // change back to its old check state.
                    notifyDataSetChanged()
                }

                override fun isLanguageSelected(langCode: String): Boolean {
                    return NotificationHelper.indexOfJsonString(langCode, favoriteLangs) > -1
                }
            })
        }

        secondPopup.apply {
            setAdapter(adapter)
            width = ListPopupWindow.WRAP_CONTENT
            height = BaseUtil.dpToPx(requireContext(),345F)
            anchorView = allEditBinding.orgLangButton
            isModal = true
            setOnItemClickListener(this@ServiceMenuAllEditFragment::onSecondItemClick)
            setOnDismissListener(this@ServiceMenuAllEditFragment::onSecondDismiss)
        }.show()

        allEditBinding.orgLangArrow.setImageResource(R.drawable.service_menu_all_edit_dict_selector_arrow_up)

        // Logs the current source codes joined with "|", e.g. ["en","ja"] becomes "en|ja".
        AceSender.sendEvent("srvedit", joinLangs(favoriteLangs))
    }

    private fun onSecondItemClick(adapterView: AdapterView<*>, view: View?, position: Int, id: Long) {
    }

    /**
     * Once the source languages may have changed, learning languages that depend on a removed
     * source are pruned before the labels and the recommended list are rebuilt.
     */
    private fun onSecondDismiss() {
        allEditBinding.orgLangArrow.setImageResource(R.drawable.service_menu_all_edit_dict_selector_arrow_down)
        pruneEnabledLangs()
        updateLangLabels()
        refreshAddService()
    }

    private fun getListHeight():Int {
        return allEditBinding.menuLayer.height
    }

    private fun showFirstPopup() {
        // Choices here come from the currently selected source languages, so the learning popup
        // only offers what favoriteLangs allows.
        val adapter = LanguageListAdapter(favoriteLangCodes()).apply {
            setListener(object : LanguageListAdapter.LanguageCheckListener {
                override fun onLanguageChecked(langCode: String, checked: Boolean) {
                    // true = 서비스 추가, false = OFF
                    val entryIndex = NotificationHelper.indexOfJsonString(langCode, enabledLangs)

                    // entry > checked >> 방어로직 / entry > unchecked >> 제거 / !entry > checked >> 추가 /
                    if (entryIndex > -1) {
                        // 체크 해제시 삭제 처리
                        if (!checked && enabledLangs.length() > 1) {
                            enabledLangs.remove(entryIndex)
                        } else {
                            ServiceMenuHelper.showToast(allEditBinding.root,resources.getString(R.string.service_menu_can_not_remove_more))
                        }

                    } else if (checked) {
                        enabledLangs.put(langCode)
                    }

                    notifyDataSetChanged()
                }

                override fun isLanguageSelected(langCode: String): Boolean {
                    return NotificationHelper.indexOfJsonString(langCode,enabledLangs) > -1
                }
            })
        }

        firstPopup.apply {
            setAdapter(adapter)
            width = ListPopupWindow.WRAP_CONTENT
            height = BaseUtil.dpToPx(requireContext(),345F)
            anchorView = allEditBinding.learnLangButton
            isModal = true
            setOnItemClickListener(this@ServiceMenuAllEditFragment::onFirstItemClick)
            setOnDismissListener(this@ServiceMenuAllEditFragment::onFirstDismiss)

        }.show()

        allEditBinding.learnLangArrow.setImageResource(R.drawable.service_menu_all_edit_dict_selector_arrow_up)

        // Logs only the count of enabled learning languages as text, e.g. 2 becomes "2".
        AceSender.sendEvent("srvedit", "".plus(enabledLangs.length()))
    }

    private fun onFirstItemClick(adapterView: AdapterView<*>, view: View?, position: Int, id: Long) {
    }

    /**
     * No pruning is needed here, because this popup only offered codes taken from favoriteLangs.
     */
    private fun onFirstDismiss() {
        allEditBinding.learnLangArrow.setImageResource(R.drawable.service_menu_all_edit_dict_selector_arrow_down)
        updateLangLabels()
        refreshAddService()
    }

    private fun updateCountText() {
        // Passes the current size, home entry included, and the cap of 12 to the format string.
        allEditBinding.favoriteCountText.text =
            getString(R.string.service_menu_all_edit_count_format, favoriteList.size, maxFavoriteCount)
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun refreshAddService() {
        // 서비스 추가 리스트 refresh
        addServiceData = ServiceMenuHelper.getLearnLangsForPair(orgLangArray = favoriteLangs, learnLangArray = enabledLangs)
        addServiceAdapter.updateRecommendDicts(addServiceData)
        addServiceAdapter.notifyDataSetChanged()

        // The number of recommended items can change, so the root is laid out again to fit the new
        // grid height.
        allEditBinding.root.requestLayout()
    }

    private fun updateLangLabels() {
        // 원문 언어 변경
        val orgNames = buildLangNames(favoriteLangs)
        allEditBinding.orgLangText.text = orgNames
        // 학습 언어 변경
        val learnNames = buildLangNames(enabledLangs)
        allEditBinding.learnLangText.text = learnNames
    }

    private fun pruneEnabledLangs() {
        // 비활성화된 항목 목록에서 제외
        for (i in enabledLangs.length() - 1 downTo 0) {
            try {
                val lang = enabledLangs.getString(i)
                // Drops each enabled code that is not in the list built from favoriteLangs.
                if (lang !in favoriteLangCodes()) enabledLangs.remove(i)

            } catch (e: JSONException) {
                AppLog.logError(e.stackTraceToString())
            }
        }

        // 방어 로직
        if (enabledLangs.length() < 1) enabledLangs.put(favoriteLangCodes()[0])
    }

    private fun updateHomeLabel() {
        if (favoriteList.isEmpty())
            return

        // 새로운 데이터 가져오기
        val dictName = favoriteList[0]
        // Only favoriteList[0] drives the home row; an unknown dictionary leaves the previous
        // label and icon in place.
        val dictInfo = AllDictInfoHolder.getDictEntry(dictName) ?: return

        // 홈 이름 설정하기
        val skin = resources.getString(R.string.skin_lang_code)
        // The title is picked by the skin's language code and is also used in the accessibility
        // description.
        val name = dictInfo.name?.get(skin)?.title
        allEditBinding.homeNameText.text = name
        allEditBinding.homeRow.contentDescription = this.getString(R.string.accessibility_service_menu_my_home, name)

        // 홈 아이콘 설정하기
        val iconPath = dictInfo.type ?: return
        BaseUtil.loadImage(
            requireContext(),
            DicUrls.getFavIconUrl(iconPath),
            R.drawable.place_holder_my_menu_item,
            allEditBinding.homeIcon
        )
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun onHomeConfigEvent(event: HomeConfigFragment.BusEvent) {
        if (event.type == HomeConfigFragment.BusEvent.EventType.HOME_CONFIG_CONFIRM) {
            // A confirm event without a language code is ignored.
            val changed = event.langCode ?: return

            // set home language here
            setHomeLang(changed)
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setHomeLang(langCode: String) {
        // Moves langCode to index 0 and keeps the order of the rest. For example, ["a","b","c"]
        // with "c" becomes ["c","a","b"]. A code that is already home returns early.
        if (favoriteList.first().equals(langCode)) return

        // 언어변경을 통한 데이터 업데이트
        val update = ArrayList<String>().apply {
            add(langCode)
            for (dictId in favoriteList) {
                // The cap matters when langCode was not a favorite: with 12 entries the result
                // keeps langCode plus the first 11, and the last one is dropped.
                if (size >= maxFavoriteCount) break
                if (dictId != langCode) add(dictId)
            }
        }

        // favorite list update
        favoriteList.clear()
        favoriteList.addAll(update)
        updateHomeLabel()

        // UI update
        if (::allFavoriteAdapter.isInitialized) {
            allFavoriteAdapter.notifyDataSetChanged()
        }

        if (::addServiceAdapter.isInitialized) {
            addServiceAdapter.notifyItemRangeChanged(0, addServiceData.size)
        }
        updateCountText()
    }

    // 선택된 언어 코드들의 표시 이름을 ", "로 연결
    private fun buildLangNames(list: JSONArray?): StringBuilder {
        val userLang = requireContext().resources.getString(R.string.skin_lang_code)
        val names = StringBuilder()

        list?.let {
            val size = list.length()

            // Joins the display names in the user's skin language with ", " and adds no separator
            // after the last one. An index that fails getString adds nothing.
            for (idx in 0 until size) {
                try {
                    val lang: LangInfo? = AllDictInfoHolder.getTextCatalog().languages[list.getString(idx)]
                    names.append(lang?.name?.get(userLang))
                    if (idx < size - 1) names.append(", ")
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
        }

        return names
    }

    private fun joinLangs(list: JSONArray?):String{
        val langCodes = StringBuilder()

        list?.let {
            for (idx in 0 until list.length()) {
                try {
                    langCodes.append(list[idx])
                    langCodes.append("|")
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
        }

        // Removes the trailing "|" from the loop, so ["en","ko"] gives "en|ko" and an empty array
        // gives an empty string.
        if (langCodes.isNotEmpty() && langCodes.lastIndexOf("|") == langCodes.length - 1) {
            langCodes.deleteCharAt(langCodes.length - 1)
        }

        return langCodes.toString()
    }
}
