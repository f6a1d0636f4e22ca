/*
 * Lists favorite dictionaries for editing, with delete, move-up and move-down buttons on each row.
 * The first entry of favoriteDictArray is never shown: adapter position p reads array index p + 1.
 * Each bind resolves the name and icon type through getDictEntry, sets button state and spoken
 * descriptions, and wires clicks to Listener with the bind-time position plus an AceSender event.
 * The reordering itself belongs to the listener. To flash a moved row, the caller sets
 * highlightPosition before that row rebinds; applyHighlight consumes it once and keeps the running
 * animator on the holder so onViewRecycled can cancel it.
 */
package app.ixrino

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.PathInterpolator
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.binding.ServiceMenuAllDictEditFavItemBinding
import com.nhn.android.naverdic.AppResources
import com.nhn.android.naverdic.baselibrary.util.AceSender
import com.nhn.android.naverdic.baselibrary.util.BaseUtil
import com.nhn.android.naverdic.core.common.alldictinfo.AllDictInfoHolder
import com.nhn.android.naverdic.core.common.util.DicUrls
import dictinfo.model.DictInfo
import logging.AppLog

class FavoriteDictAdapter(favoriteDictArray: ArrayList<String>) :
    RecyclerView.Adapter<FavoriteDictAdapter.FavoriteViewHolder>() {

    /**
     * The same ArrayList passed in, not a copy, so edits made through either reference are what
     * the next bind reads. It must hold one more entry than the visible rows, because index 0 is
     * skipped.
     */
    val favoriteDictArray: ArrayList<String> = favoriteDictArray

    // 이동된 아이템 하이라이트용
    var highlightPosition = RecyclerView.NO_POSITION

    interface Listener {
        fun onRemove(position: Int)
        fun onMoveUp(position: Int)
        fun onMoveDown(position: Int)
    }

    /**
     * While null, button clicks still send their AceSender event but change nothing.
     */
    var listener: Listener? = null

    fun setAdapterListener(adapterListener: Listener) {
        listener = adapterListener
    }

    companion object {
        // 비활성화된 이동 버튼의 alpha 값
        private const val ITEM_ALPHA_DISABLED = 0.4f

        // 하이라이트 애니메이션 설정
        private const val HIGHLIGHT_DURATION = 850L

        // 지연 시간이 짧고(0) 앞 구간부가 빠르며 뒷구간은 완만하여 자연스러운 감속 효과를 연출
        private const val INTERPOLATOR_X1 = 0.00f
        private const val INTERPOLATOR_Y1 = 0.00f
        /**
         * Control points (0,0) and (0.58,1) give an ease-out curve: the color changes fastest at
         * first and settles slowly into the end color.
         */
        private const val INTERPOLATOR_X2 = 0.58f
        private const val INTERPOLATOR_Y2 = 1.00f
    }

    // 각 아이템 뷰에서 사용하는 자원과 애니메이션 상태를 보유
    class FavoriteViewHolder(
        itemBinding: ServiceMenuAllDictEditFavItemBinding
    ) : RecyclerView.ViewHolder(itemBinding.root) {

        var binding: ServiceMenuAllDictEditFavItemBinding = itemBinding

        // 이동된 아이템의 하이라이트 애니메이션
        var highlightAnimator: ValueAnimator? = null
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): FavoriteViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = ServiceMenuAllDictEditFavItemBinding.inflate(inflater, parent, false)

        return FavoriteViewHolder(binding)
    }

    override fun onBindViewHolder(
        holder: FavoriteViewHolder,
        position: Int
    ) {
        val tab: String = holder.binding.root.context.resources.getString(AppResources.StringRes.skin_lang_code)
        try {
            val context = holder.binding.root.context
            // Example: with favorites [A, B, C], itemCount is 2 and positions 0 and 1 show B and
            // C. If the array shrinks without notifying the adapter, this index can run past the
            // end, and the catch below logs it.
            val dictId : String = this.favoriteDictArray[position + 1] // 첫번째 항목을 건너뜀
            val info: DictInfo? = AllDictInfoHolder.getDictEntry(dictId)

            // nameText contentDescription
            val dictName: String? = info?.name?.get(tab)?.title
            holder.binding.nameText.text = dictName
            // dictName is concatenated as is, so a missing name is read aloud as the text null
            // followed by the button description.
            holder.binding.root.contentDescription = dictName + ", " + context.getString(AppResources.StringRes.accessibility_btn_description)

            // deleteButton (항목이 1개 이하이면 숨김)
            val canDelete : Boolean = favoriteDictArray.size > 1 // 삭제가 가능한지 판별
            holder.binding.deleteButton.visibility = if (canDelete) View.VISIBLE else View.INVISIBLE
            holder.binding.deleteButton.contentDescription = context.getString(AppResources.StringRes.accessibility_service_menu_btn_delete_favorite, dictName)
            holder.binding.deleteButton.setOnClickListener {
                // position is captured at bind time and given in adapter terms, so it refers to
                // favoriteDictArray index position + 1.
                listener?.onRemove(position)
                AceSender.sendEvent("srvedit", "favremove")
            }

            // 이동 가능 여부 판별 및 시각적 비활성화
            val isTop = position == 0
            // With a single row, isTop and isBottom are both true, so both move buttons are
            // disabled.
            val isBottom = position == itemCount - 1

            holder.binding.moveUpButton.apply {
                isEnabled = !isTop
                // Disabled buttons are also dimmed to 0.4 alpha, and reset to 1.0 otherwise,
                // because views are reused.
                alpha = if (isTop) ITEM_ALPHA_DISABLED else 1.0f
            }

            holder.binding.moveDownButton.apply {
                isEnabled = !isBottom
                alpha = if (isBottom) ITEM_ALPHA_DISABLED else 1.0f
            }

            // 리스트 하단 항목의 구분선 제거
            holder.binding.divider.visibility = if (isBottom) View.GONE else View.VISIBLE

            // moveUpButton & moveDownButton
            holder.binding.moveUpButton.contentDescription = context.getString(AppResources.StringRes.accessibility_service_menu_btn_move_up, dictName)
            holder.binding.moveDownButton.contentDescription = context.getString(AppResources.StringRes.accessibility_service_menu_btn_move_down, dictName)

            holder.binding.moveUpButton.setOnClickListener {
                listener?.onMoveUp(position)
                AceSender.sendEvent("srvedit", "favup")
            }
            holder.binding.moveDownButton.setOnClickListener {
                listener?.onMoveDown(position)
                AceSender.sendEvent("srvedit", "favdown")
            }

            // icon
            val typeValue = info?.type
            // Without a type no image is requested, and the icon view keeps whatever image the
            // holder last showed.
            if(typeValue != null) {
                BaseUtil.loadImage(context, DicUrls.getFavIconUrl(typeValue), AppResources.ImageRes.place_holder_my_menu_item, holder.binding.icon)
            }

            // 바인드 시점에 하이라이트 적용
            applyHighlight(holder, position)
        } catch (e: Exception) {
            AppLog.health(e.stackTraceToString())
        }
    }

    override fun onViewRecycled(holder: FavoriteViewHolder) {
        super.onViewRecycled(holder)

        // View가 재사용될 때 진행 중인 애니메이션을 취소하고 배경색을 초기화
        holder.highlightAnimator?.cancel()
        holder.highlightAnimator = null
        // Without the cancel, the old animator's update listener would keep painting the reused
        // view's background.
        holder.binding.contentLayer.setBackgroundColor(Color.TRANSPARENT)
    }

    override fun getItemCount(): Int {
        // 첫번째 항목을 제외한 개수
        return (favoriteDictArray.size - 1).coerceAtLeast(0)
    }

    /**
     * First clears any running animation and background, then acts only when position equals
     * highlightPosition. highlightPosition is reset before the animation starts, so only the first
     * bind of that position animates and later rebinds, such as scrolling back, show a plain
     * background.
     */
    private fun applyHighlight(holder: FavoriteViewHolder, position: Int) {
        // 기존 애니메이션 취소
        holder.highlightAnimator?.cancel()
        holder.highlightAnimator = null

        val layout = holder.binding.contentLayer
        layout.setBackgroundColor(Color.TRANSPARENT) // 기본 상태로 초기화

        if (position != highlightPosition) return

        // 하이라이트 대상이면 플래그 해제 후 애니메이션 시작
        highlightPosition = RecyclerView.NO_POSITION

        val context = layout.context

        // 색상 리소스
        val startColor = ContextCompat.getColor(
            context,
            AppResources.ColorRes.service_menu_moved_highlight_start
        )
        val midColor = ContextCompat.getColor(
            context,
            AppResources.ColorRes.service_menu_moved_highlight_mid
        )
        val endColor = ContextCompat.getColor(
            context,
            AppResources.ColorRes.service_menu_moved_highlight_end
        )

        // 시작 -> 중간 -> 끝 색상으로 변경
        holder.highlightAnimator = ValueAnimator.ofObject(
            ArgbEvaluator(),
            startColor,
            midColor,
            endColor
        ).apply {
            duration = HIGHLIGHT_DURATION
            interpolator = PathInterpolator(
                INTERPOLATOR_X1,
                INTERPOLATOR_Y1,
                INTERPOLATOR_X2,
                INTERPOLATOR_Y2
            )
            // ArgbEvaluator produces packed ARGB Int colors, so the animated value is cast back to
            // Int.
            addUpdateListener { v -> layout.setBackgroundColor(v.animatedValue as Int) }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    // Animator also calls onAnimationEnd after a cancel, so the background returns
                    // to transparent even when a rebind or recycle interrupts the highlight.
                    layout.setBackgroundColor(Color.TRANSPARENT)
                }
            })
            start()
        }
    }
}
