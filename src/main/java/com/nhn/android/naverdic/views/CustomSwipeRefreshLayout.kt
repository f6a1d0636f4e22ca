/*
 * Pull-to-refresh container that lays out two children by hand: child 0 is an indicator placed
 * just above the content, and child 1 is the content. onInterceptTouchEvent takes over a mostly
 * vertical downward drag only when triggering is enabled, the content is at its top and
 * pullToRefreshAllowed does not return false. onTouchEvent then moves the indicator with the
 * finger and reports progress. On release a 300 ms animation either carries the indicator to
 * maxOffset and calls onRefresh, when the pull passed triggerOffset, or returns it to 0. Every
 * release clears swipeRefreshTriggerAble, so the host must call setSwipeRefreshTriggerAble again,
 * and refreshFinished fades the indicator out.
 */
package com.nhn.android.naverdic.views

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.DecelerateInterpolator
import com.nhn.android.naverdic.baselibrary.util.BaseUtil
import kotlin.math.abs

class CustomSwipeRefreshLayout(context: Context, attrs: AttributeSet) : ViewGroup(context, attrs) {

  interface RefreshListener {
    fun onRefresh()                          //새로고침이 시작될때 콜백
    fun onPullProgress(progress: Float)      // progress 값
  }

  private lateinit var indicatorLottieAnimationView: View
  private lateinit var contentView: View
  private var downX: Float = 0f
  private var downY: Float = 0f
  /**
   * Finger travel in px since DOWN while dragging. After release it is snapped to maxOffset or 0.
   */
  private var pullDistance = 0f
  /**
   * Fractions of the measured height: on a 1000 px tall layout, triggerOffset becomes 300 px and
   * maxOffset 500 px.
   */
  private val triggerRatio = 0.3f
  private val maxRatio = 0.5f
  private var triggerOffset = 0f
  private var maxOffset = 0f
  private var refreshListener: RefreshListener? = null
  /**
   * Optional host veto checked on each intercept MOVE. A null value counts as allowed, and only an
   * explicit false blocks the pull.
   */
  var pullToRefreshAllowed: (() -> Boolean)? = null
  /**
   * Starts false, so nothing is intercepted until the host enables it.
   */
  private var swipeRefreshTriggerAble = false
  /**
   * Minimum downward travel in px before a drag is intercepted.
   */
  private val touchSlop = BaseUtil.dpToPx(context, 20F) // 일단 20dp로 설정
  /**
   * The indicator only becomes visible once its offset passes this many px.
   */
  private var  showIndicatorOffset = BaseUtil.dpToPx(context,130F).toFloat()

  /**
   * Gives children MarginLayoutParams, which the casts in both layout methods rely on.
   */
  override fun generateLayoutParams(attrs: AttributeSet): LayoutParams {
    return MarginLayoutParams(context, attrs)
  }

  override fun onFinishInflate() {
    super.onFinishInflate()
    // Depends on XML order: index 0 must be the indicator and index 1 the content.
    indicatorLottieAnimationView = getChildAt(0)   // 새로고침 어떻게 할지에 대한 뷰
    contentView = getChildAt(1)     // 컨텐츠 뷰
  }

  private fun layoutContentView() {
    val layoutParams = contentView.layoutParams as MarginLayoutParams
    val childLeft = paddingLeft + layoutParams.leftMargin
    val childTop = paddingTop + layoutParams.topMargin
    contentView.layout(
        childLeft,
        childTop,
        childLeft + contentView.measuredWidth,
        childTop + contentView.measuredHeight
    )
  }

  private fun onRefreshAnimationUpdate(animation: ValueAnimator) {
    //현재 y가 트리거값 넘었을때
    if (pullDistance > triggerOffset) {
      // Past the trigger, the indicator eases from pullDistance towards maxOffset. For example, a
      // pull of 400 with a max of 500 at fraction 0.5 gives 450.
      val delta = maxOffset - pullDistance
      updateIndicatorPosition(pullDistance + delta * animation.animatedFraction)
    } else {
      // Below the trigger, the indicator shrinks towards 0. For example, a pull of 200 at fraction
      // 0.5 gives 100.
      updateIndicatorPosition(pullDistance * (1f - animation.animatedFraction))
    }
  }

  private fun updateIndicatorPosition(y: Float) {
    // indicator가 show될때
    if (!indicatorLottieAnimationView.isShown && y > showIndicatorOffset) {
      indicatorLottieAnimationView.visibility = View.VISIBLE
      //indicator 뷰 안보였다가 새로고침뷰 나타나서
      indicatorLottieAnimationView.bringToFront()    //indicatorView를 맨앞으로 가져옴
    }

    //새로고침 종료상태
    if (y <= 0f) {
      contentView.bringToFront()      //contentView를 맨앞으로 가져옴
      indicatorLottieAnimationView.visibility = View.GONE
    }

    // Clamped so the indicator never moves past maxOffset and the reported progress never exceeds
    // 1.
    var progress = y

    //progress가 최대 상태, maxOffset이 최대높이
    if (progress > maxOffset) {
      progress = maxOffset
    }

    // Moves the view through y relative to its laid-out top, which sits one indicator height above
    // the content's top.
    indicatorLottieAnimationView.y = (indicatorLottieAnimationView.top + progress)

    if (refreshListener != null) {
      if (indicatorLottieAnimationView.isShown) {
        // Reports a fraction from 0 to 1; for example, 250 px of a 500 px maxOffset gives 0.5.
        // While the indicator is not shown it reports 0.
        refreshListener!!.onPullProgress(progress / maxOffset)
      } else {
        refreshListener!!.onPullProgress(0f)
      }
    }
  }

  private fun layoutIndicatorView() {
    // indicatorView 레이아웃 정의
    val layoutParams = indicatorLottieAnimationView.layoutParams as MarginLayoutParams
    val childLeft = width / 2 - indicatorLottieAnimationView.measuredWidth / 2
    // Places the indicator's bottom edge at the content's top, so it starts just above the
    // content.
    val childTop = paddingTop + layoutParams.topMargin - indicatorLottieAnimationView.measuredHeight
    indicatorLottieAnimationView.layout(
            childLeft,
            childTop,
            width / 2 + indicatorLottieAnimationView.measuredWidth / 2,
            childTop + indicatorLottieAnimationView.measuredHeight
    )
  }

  override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
    layoutIndicatorView()
    layoutContentView()
  }

  override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    measureChildWithMargins(
        indicatorLottieAnimationView, widthMeasureSpec, 0, heightMeasureSpec, 0
    )
    measureChildWithMargins(
        contentView, widthMeasureSpec, 0, heightMeasureSpec, 0
    )

    // Recomputed on every measure, so both thresholds follow the current height.
    triggerOffset = measuredHeight * triggerRatio
    maxOffset = measuredHeight * maxRatio
  }

  private fun animateResetPosition() {
    // Cleared before animating, so no drag is intercepted after this release until the host
    // re-enables triggering.
    swipeRefreshTriggerAble = false


    ValueAnimator.ofFloat(0f, 1f)
      .apply {
        duration = 300L
        interpolator = DecelerateInterpolator(2f)
        addUpdateListener(::onRefreshAnimationUpdate)
        addListener(object : AnimatorListenerAdapter() {
          override fun onAnimationEnd(animation: Animator) {
            // Uses the same threshold as onRefreshAnimationUpdate, so the end state matches the
            // direction that was animated.
            if (pullDistance > triggerOffset) {
              // Holding at maxOffset keeps the indicator visible during the refresh until
              // refreshFinished runs.
              pullDistance = maxOffset
              if (refreshListener != null) {
                refreshListener!!.onRefresh()
              }
            } else {
              pullDistance = 0f
            }
            // Applies the snapped value. A reset to 0 brings contentView to the front and hides
            // the indicator.
            updateIndicatorPosition(pullDistance)
          }

        })
      }
      .start()
  }

  override fun onInterceptTouchEvent(ev: MotionEvent): Boolean = when (ev.action) {
    // 터치가 들어왔을때
    MotionEvent.ACTION_DOWN -> {
      downX = ev.x
      downY = ev.y
      // DOWN is never intercepted. Its position is only recorded as the origin for the MOVE checks
      // and for pullDistance.
      false
    }
    //이동이 감지 되었을때
    MotionEvent.ACTION_MOVE -> {
      val deltaX = ev.x - downX
      val deltaY = ev.y - downY
      // canScrollVertically(-1) being false means the content is already at its top, so the pull
      // cannot be meant as a scroll.
      if (swipeRefreshTriggerAble
        && ev.y > downY
        && deltaY > touchSlop
        && abs(deltaY) > abs(deltaX)
        && !contentView.canScrollVertically(-1)
        && pullToRefreshAllowed?.invoke() != false
      ) {
        true
      } else {
        false
      }
    }
    else -> {
      false
    }
  }

  @SuppressLint("ClickableViewAccessibility")
  override fun onTouchEvent(event: MotionEvent): Boolean {
    // The event is declined when triggering is off, so nothing here consumes it.
    if (!swipeRefreshTriggerAble) {
      return false
    }
    when (event.action) {
      MotionEvent.ACTION_MOVE -> {
        // Raw travel from DOWN, including the slop already crossed. Only the drawn position is
        // clamped to maxOffset, so pullDistance itself can exceed it.
        pullDistance = event.y - downY
        updateIndicatorPosition(pullDistance)
      }
      MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
        animateResetPosition()
      }
    }
    return true
  }

  //-----------------------------------------------------
  // helper methods
  //-----------------------------------------------------

  fun setSwipeRefreshTriggerAble(enable: Boolean) {
    swipeRefreshTriggerAble = enable
  }

  private fun fadeOutIndicator() {
    val fadeAnimation = AlphaAnimation(1f, 0f).apply {
      duration = 200L
      setAnimationListener(object : Animation.AnimationListener {
        override fun onAnimationStart(animation: Animation) {
        }

        override fun onAnimationEnd(animation: Animation) {
          indicatorLottieAnimationView.visibility = View.GONE
          // The indicator is GONE by now, so this moves it back and reports progress 0 to the
          // listener.
          updateIndicatorPosition(0f)
        }

        override fun onAnimationRepeat(animation: Animation) {
        }

      })
    }
    indicatorLottieAnimationView.startAnimation(fadeAnimation)
  }

  //RefreshListner인터페이스 Override 설정
  fun setRefreshListener(listener: RefreshListener?) {
    refreshListener = listener
  }

  //refresh 완료시 indicator 숨기기
  fun refreshFinished() {
    // Leaves pullDistance and swipeRefreshTriggerAble unchanged, so the host re-enables triggering
    // separately.
    fadeOutIndicator()
  }
}
