package com.nhn.android.naverdic.module.melveza.views

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.nhn.android.naverdic.baselibrary.util.BaseUtil
import ocrevent.ResultEvent
import org.greenrobot.eventbus.EventBus

/**
 * A translucent mask that strokes erase. Finished strokes are kept in paths and reported in
 * getMaskArea as rectangles.
 */
class MaskView @JvmOverloads constructor(
    private val mContext: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
): View(mContext, attrs, defStyleAttr) {

    private var paint: Paint? = null //내부는 투명한 stroke style paint
    private var currentPath: Path? = null // 현재 그리고 있는 패스
    private var maskCanvas: Canvas? = null
    private var maskBitmap: Bitmap? = null
    private var lastTouchX = 0
    private var lastTouchY = 0
    private var topOffset = 0
    private var bottomOffset = 0
    private var viewWidth = 0
    private var viewHeight = 0
    private var touchable = true

    private var strokeWidth = 0
    private var padTop = 0
    private var padBottom = 0
    private var padLeft = 0
    private var padRight = 0

    private val paths = ArrayList<Path>() //그려진 패스들 저장

    init {
        // The stroke is centred on the path, so its bounds miss half the stroke width on each
        // side. The pads add that half back.
        strokeWidth = BaseUtil.dpToPx(mContext, 30f)
        padTop = strokeWidth/2 //RectF.top
        padBottom = strokeWidth/2 //RectF.bottom
        padLeft = strokeWidth/2 //RectF.left
        padRight = strokeWidth/2 //RectF.right

        initFillPaint()
        initStrokePaint()
    }

    //지우기 위해 저장된 Path 삭제
    fun clearPaths() {
        paths.clear()
        // Clearing the list alone would not restore erased pixels. requestLayout leads to
        // onMeasure, which builds a fresh, unerased mask.
        requestLayout()
        postInvalidate()
    }

    fun drawPathsOnCanvas() {
        if(currentPath != null) { //그리고 있던 중
            // While a stroke is in progress, only that path is erased. Afterwards, all stored
            // paths are erased again, which restores them on a mask rebuilt in onMeasure.
            maskCanvas?.drawPath(currentPath!!, paint!!)
        } else { //스크래치를 끝낸 뒤
            if(paths.size > 0) { //그려진 패스가 있으면
                for (path in paths) {
                    maskCanvas?.drawPath(path, paint!!)
                }
            }
        }
    }

    //Path 가 표시될 Mask 생성
    fun createMaskBitmap() {
        // Rebuilt on every measure, which drops earlier erasing. Skipped until the view is measured
        // wider and taller than zero.
        if (viewWidth <= 0 || viewHeight <= 0) return
        maskBitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888)
        maskCanvas = Canvas(maskBitmap!!)

        // 캔버스 색상(마스크색)지정 - 60%투명도의 까만색 - #66000000
        maskCanvas?.drawColor(Color.parseColor("#66000000"))

        invalidate()
    }

    //채우기 스타일 Paint 생성
    private fun initFillPaint() {
        Paint().style = Paint.Style.FILL
    }

    //마스크 뷰 외곽 표현을 위한 Paint 생성
    private fun initStrokePaint() {
        paint = Paint()

        //비트맵 안의 형태 변경할 때 Paint.Style.Fill 로 설정(할시 내부를 채울 수 있음)
        //그렀을 때 외곽선만 표시(부분부분 지워지게) 하기 위해 Paint.Style.STROKE 사용
        paint!!.style = Paint.Style.STROKE
        paint!!.strokeJoin = Paint.Join.ROUND
        paint!!.strokeCap  = Paint.Cap.ROUND
        paint!!.strokeWidth = strokeWidth.toFloat()

        // DST_OUT: 그려진 경로 부분의 마스크를 지움
        paint!!.xfermode = (PorterDuffXfermode(PorterDuff.Mode.DST_OUT))
    }

    //스크래치 마스크 영역 반환
    fun getMaskArea(): ArrayList<RectF> {
        val rectList = ArrayList<RectF>()
        for (path in paths) {
            val rectF = RectF()
            path.computeBounds(rectF, true)
            // Rectangles are widened by the pad and shifted down by topOffset. Only left and top
            // are clamped at 0. For example, path top 10 with pad 30 and topOffset 100 gives top
            // 80.
            rectF.left -= padLeft
            val curLeft = rectF.left
            rectF.right += padRight
            rectF.top -= padTop
            rectF.top += topOffset
            val curTop = rectF.top
            rectF.bottom += (padBottom + topOffset)
            if (curLeft < 0) {
                rectF.left = 0f
            }
            if (curTop < 0) {
                rectF.top = 0f
            }
            rectList.add(rectF)
        }
        return rectList
    }

    fun getViewHeightWithOffset(): Int {
        return viewHeight + topOffset + bottomOffset
    }

    fun getViewWidth(): Int {
        return viewWidth
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        drawPathsOnCanvas()
        // Nothing is drawn until onMeasure has created the bitmap.
        maskBitmap?.let { canvas.drawBitmap(it, 0f, 0f, null) }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        viewWidth = measuredWidth
        viewHeight = measuredHeight
        createMaskBitmap()
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Events are still consumed while touch is off, so views below never receive them.
        if(touchable.not()) {
            return true
        }
        super.onTouchEvent(event)

        val action = event.action
        val eventX = event.x.toInt()
        val eventY = event.y.toInt()
        when(action) {
            MotionEvent.ACTION_DOWN -> {
                lastTouchX = eventX
                lastTouchY = eventY
                currentPath = Path()
                currentPath?.moveTo(eventX.toFloat(), lastTouchY.toFloat())
            }
            MotionEvent.ACTION_MOVE -> {
                val diffX = Math.abs(eventX - lastTouchX)
                val diffY = Math.abs(eventY - lastTouchY)

                currentPath?.let {
                    if (diffX > 3 || diffY > 3) {
                        it.lineTo(eventX.toFloat(),
                            eventY.toFloat()
                        )
                        lastTouchX = eventX
                        lastTouchY = eventY
                    }
                }
            }
            MotionEvent.ACTION_UP -> {
                // Only a stroke started by ACTION_DOWN is stored and announced.
                currentPath?.let {
                    paths.add(it)
                    currentPath = null
                    EventBus.getDefault().post(
                        ResultEvent(
                            ResultEvent.ResultType.RESULT_SCRATCH_FINISH),
                    )
                }
            }
        }
        invalidate()
        return true
    }

    /**
     * 마스크 영역의 top, bottom 좌표에 더해지는 상단 오프셋입니다.
     */
    fun setTopOffset(offset: Int) {
        topOffset = offset
    }

    /**
     * 오프셋을 포함한 뷰 높이에 더해지는 하단 오프셋입니다.
     */
    fun setBottomOffset(offset: Int) {
        bottomOffset = offset
    }

    fun setTouchable(touchable: Boolean) {
        this.touchable = touchable
    }
}
