/*
 * Runs the wordbook playback screen: a ViewPager of playlist cards whose selected page drives a
 * bound ContentPlayerService, while EventBus events bring list-load results, notification controls
 * and player state back here. onCreate registers for events, binds the service, loads the session
 * extras into DataCache and starts the first fetch. The first successful DataEvent builds the
 * pager, either at once or after the settings dialog posts a PlaySettingStartEvent. Item pages run
 * from 1 to the item count, with an edge page at each end that the idle pager swaps for its twin.
 * onDestroy sends read status for the cached words, then resets DataCache.
 */
package com.nhn.android.naverdic.wordbookplayer

import app.playlist.PlaylistPagerAdapter
import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.ComponentName
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.ServiceConnection
import android.graphics.Color
import android.media.AudioManager
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.text.Html
import android.view.ContextThemeWrapper
import android.view.View
import android.view.animation.AnimationUtils
import androidx.activity.enableEdgeToEdge
import androidx.viewpager.widget.ViewPager
import app.ui.base.BackPressBaseActivity
import com.nhn.android.naverdic.baselibrary.util.AceSender
import com.nhn.android.naverdic.baselibrary.util.BaseUtil
import com.nhn.android.naverdic.core.common.util.ext.applyWindowInsets
import com.nhn.android.naverdic.wordbookplayer.services.ContentPlayerService
import com.nhn.android.naverdic.wordbookplayer.utils.DataCache
import com.nhn.android.naverdic.wordbookplayer.utils.DataUtil
import com.nhn.android.naverdic.wordbookplayer.utils.PlayUtil
import com.nhn.android.naverdic.wordbookplayer.utils.WordbookPlayerUtil
import player.binding.WordbookPlayerBinding
import com.nhn.android.naverdic.wordbookplayer.eventbus.events.NotiControllerEvent
import com.nhn.android.naverdic.wordbookplayer.eventbus.events.PlaySettingStartEvent
import com.nhn.android.naverdic.wordbookplayer.eventbus.events.PlayEvent as PlayerStateEvent
import com.nhn.android.naverdic.wordbookplayer.eventbus.events.DataEvent as WordbookDataEvent
import java.util.Timer
import java.util.TimerTask
import logging.AppLog
import org.greenrobot.eventbus.ThreadMode
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import util.PlayerPageUtils

class WordbookPlayerActivity : BackPressBaseActivity() {
    private var activityContext: Context? = null  // Context 대신 Activity Context 사용
    private var pagerAdapter: PlaylistPagerAdapter? = null
    private var progressDialog: ProgressDialog? = null
    private var playerService: ContentPlayerService? = null
    /**
     * Play order: 0 repeats all, 1 repeats one, 2 shuffles. The order button cycles through them
     * in that order and pushes the new mode to the service when it is connected.
     */
    private var playOrderMode = 0
    /**
     * Item index last passed to startPlayback; both the delayed retry and the network-error
     * refresh replay this value.
     */
    private var currentPosition = 0
    /**
     * Page last passed to onPageSelected. It is assigned only at the end of that callback, so
     * during the callback it still holds the page being left.
     */
    private var currentPage = 0
    /**
     * Set only when bindService returned true, so unbindPlayerService never calls unbindService
     * for a connection that was never bound, which would throw.
     */
    private var serviceBound = false
    /**
     * True between onStart and onStop; the COMPLETE handler in mode 0 scrolls the pager right only
     * while it is set.
     */
    private var started = false
    /**
     * Set while the first-run settings dialog is pending. It stops the dialog from being shown
     * again, makes back finish the screen, and is cleared by setupPlayerData.
     */
    private var needsSetupDialog = false
    private var pendingDataEvent: WordbookDataEvent? = null
    /**
     * Together with firstResume, gives a one-time measure of the time from onCreate to the first
     * onResume.
     */
    private var createdTimeMillis = 0L
    private var firstResume = false
    /**
     * Session extras: taken from the saved state when the activity is recreated, otherwise from
     * the launching intent.
     */
    private var extraBundle: Bundle? = null
    /**
     * Item index currently highlighted, or -1 when none; it is passed to PlayerPageUtils so the
     * previous highlight can be undone.
     */
    private var lastHighlightedPage = -1

    /**
     * Inflated on first access, which is the setContentView call in onCreate.
     */
    private val binding: WordbookPlayerBinding by lazy { WordbookPlayerBinding.inflate(layoutInflater) }

    private fun applyRootInsets() {
        binding.root.applyWindowInsets()
    }

    /**
     * While the settings dialog is pending there is no pager to return to, so back closes the
     * screen; otherwise the base class handles it.
     */
    override fun shouldInterceptBackPress(): Boolean {
        if (needsSetupDialog) {
            finish()
            return true
        }
        return false
    }

    /**
     * 다음곡으로 이동한다.
     */
    private fun goToPage(moveIdx: Int) {
        // Item pages run from 1 to itemCount, so a target past the last item wraps to page 1. For
        // example, with 10 items moveIdx 11 becomes 1. Smaller targets pass through unchanged.
        // Requires pagerAdapter to be set.
        var nextPosition = moveIdx
        val itemCount = pagerAdapter!!.getItemCount()
        if (nextPosition > itemCount) nextPosition = 1
        binding.mainContent.pager.setCurrentItem(nextPosition, false)
    }

    /**
     * 이전곡으로 이동한다.
     */
    private fun goToPreviousPage() {
        // Steps back from currentPage, not from pager.currentItem. Landing on edge page 0 wraps to
        // the last item page: with 10 items, currentPage 1 goes to page 10.
        var prevPosition = currentPage - 1
        if (prevPosition == 0) prevPosition = pagerAdapter!!.getItemCount()
        binding.mainContent.pager.setCurrentItem(prevPosition, false)
    }

    /**
     * Permanent or transient focus loss pauses through pausePlayback, so the button icon stays in
     * step. Regaining focus does nothing, so playback is not resumed automatically.
     */
    private val audioFocusListener =
        AudioManager.OnAudioFocusChangeListener { focusChange ->
            when (focusChange) {
                AudioManager.AUDIOFOCUS_LOSS,
                AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> pausePlayback()
            }
        }

    /**
     * Binding is asynchronous, so playerService stays null until onServiceConnected runs. Callers
     * use safe calls, and startPlayback retries once after a delay.
     */
    private val serviceConnection: ServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(componentName: ComponentName, iBinder: IBinder) {
            // The cast expects the LocalBinder returned by ContentPlayerService.
            val binder = iBinder as ContentPlayerService.LocalBinder
            playerService = binder.getService()
        }

        override fun onServiceDisconnected(componentName: ComponentName) {
            playerService = null
        }
    }

    private fun parseIntentExtras() {
        // When there are no extras, initPlaySession is not called at all.
        extraBundle?.let {
            val viewType = it.getString(EXTRA_SERVICE_KEY)
            val wbId = it.getString(EXTRA_WBID_KEY)
            val bmWordId = it.getString(EXTRA_BOOKMARK_WORD_ID_KEY)
            val qt = it.getString(EXTRA_QT_KEY)
            val st = it.getString(EXTRA_ST_KEY)
            val isMonthlyGroup = it.getBoolean(EXTRA_IS_MONTHLY_GROUP_KEY, false)
            val seed = it.getString(EXTRA_SEED_KEY)
            // Missing string keys arrive as null and a missing flag as false; DataCache receives
            // the values in this fixed order.
            DataCache.initPlaySession(
                viewType,
                wbId,
                bmWordId,
                qt,
                st,
                isMonthlyGroup,
                seed
            )
        }
    }

    private fun pausePlayback() {
        // 일시정지 버튼 아이콘 및 클릭 버튼 구분값 변경
        binding.mainBottom.playButton.setImageResource(R.drawable.play_control_start)
        // Tag 0 marks the paused state. The play button and the notification toggle both treat tag
        // 1 as playing.
        binding.mainBottom.playButton.tag = 0

        // 미디어 플레이어 서비스 정지
        playerService?.pausePlayback()
    }

    private fun startPlayback(position: Int) {
        // Negative indices are ignored, so a page that maps to no item starts nothing.
        if (position < 0) {
            return
        }

        currentPosition = position

        // 시작시 버튼 아이콘 및 클릭 버튼 구분값 변경
        binding.mainBottom.playButton.setImageResource(R.drawable.play_control_pause)
        binding.mainBottom.playButton.tag = 1

        // playerService 가 연결된지 모르는 상태에서 먼저 초기화되는 경우가 발생하여 처리해준다.
        playerService ?: run {
            // The lambda reads currentPosition when it runs, so a later startPlayback within that
            // second replaces the target. If the service is still not connected by then, nothing
            // plays. Handler() uses this thread's looper, which is the main thread here.
            Handler().postDelayed({
                playerService?.selectPlaylistIndex(currentPosition)
            }, 1000L)
            return
        }

        playerService?.selectPlaylistIndex(currentPosition)
    }

    fun onMainCloseBtnClick(view: View?) {
        finish()
    }

    fun onMainPlayStartPauseBtnClick(view: View?) {
        // Compares the boxed tag with Int 1. A null or 0 tag falls through to starting playback of
        // the current page's item.
        if (binding.mainBottom.playButton.tag != null && binding.mainBottom.playButton.tag == 1) {
            pausePlayback()
            AceSender.sendEvent("rep.pause")
            return
        }

        // pagerAdapter 가 없으면 노출할 페이지 없으므로 리턴.
        val adapter = pagerAdapter ?: return

        val position = PlayerPageUtils.toItemIndex(binding.mainContent.pager.currentItem, adapter.getItemCount())
        startPlayback(position)
        AceSender.sendEvent("rep.play")
    }


    fun onMainPlayOrderBtnClick(view: View?) {
        when (playOrderMode) {
            0 -> {
                playOrderMode = 1
                binding.mainBottom.playOrderButton.setImageResource(R.drawable.play_order_one_loop)
                showToastMessage(resources.getString(R.string.player_main_toast_message_play_single))
                AceSender.sendEvent("rep.repeatone")
            }

            1 -> {
                playOrderMode = 2
                binding.mainBottom.playOrderButton.setImageResource(R.drawable.play_order_random)
                showToastMessage(resources.getString(R.string.player_main_toast_message_play_random))
                AceSender.sendEvent("rep.shuffle")
            }

            2 -> {
                playOrderMode = 0
                binding.mainBottom.playOrderButton.setImageResource(R.drawable.play_order_loop)
                showToastMessage(resources.getString(R.string.player_main_toast_message_play_order))
                AceSender.sendEvent("rep.repeatall")
            }
        }

        // The icon and toast always change, but the new mode reaches the service only if it is
        // connected; otherwise the service keeps its previous mode.
        val service = playerService ?: return
        service.setPlayMode(playOrderMode)
    }

    fun onMainSettingBtnClick(view: View?) {
        PlayerPageUtils.showSettings(supportFragmentManager, false)
        AceSender.sendEvent("rep.set")
    }

    fun onMainPlayPrevBtnClick(view: View?) {
        // In shuffle mode, PlayUtil picks the index and the pager jumps there without animation.
        // Otherwise arrowScroll moves one page left, which may land on edge page 0; the idle wrap
        // check then swaps it for the last item page. Shuffle requires pagerAdapter to be set.
        if (this.playOrderMode == 2) {
            val position = PlayerPageUtils.toItemIndex(binding.mainContent.pager.currentItem,
                pagerAdapter!!.getItemCount())
            val prevPosition = PlayUtil.getPreviousIndex(position, playOrderMode)
            binding.mainContent.pager.setCurrentItem(PlayerPageUtils.toPagePosition(prevPosition), false)
        } else {
            binding.mainContent.pager.arrowScroll(View.FOCUS_LEFT)
        }

        AceSender.sendEvent("rep.rewind")
    }

    fun onMainPlayNextBtnClick(view: View?) {
        // Mirrors the previous button: shuffle asks PlayUtil for the next index, while other modes
        // scroll right and rely on the edge-page swap after the last item.
        if (this.playOrderMode == 2) {
            val position = PlayerPageUtils.toItemIndex(binding.mainContent.pager.currentItem,
                pagerAdapter!!.getItemCount())
            val nextPosition = PlayUtil.getNextIndex(position, playOrderMode)
            binding.mainContent.pager.setCurrentItem(PlayerPageUtils.toPagePosition(nextPosition), false)
        } else {
            binding.mainContent.pager.arrowScroll(View.FOCUS_RIGHT)
        }
        AceSender.sendEvent("rep.forward")
    }

    fun onMainMenuListBtnClick(view: View?) {
        // Turns the page into a zero-based list index and clamps it to the cached items. With 10
        // items, edge page 0 gives -1 and then 0, and edge page 11 gives 10 and then 9. With no
        // cached items, size is 0 and index 0 is used.
        var position = binding.mainContent.pager.currentItem - 1
        val items = DataCache.items
        val size = if (items == null) 0 else items.size - 1

        if (position < 0) position = 0
        val moveIdx = if (position > size) size else position

        PlayerPageUtils.showPlaylist(supportFragmentManager, moveIdx)
        AceSender.sendEvent("rep.list")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()

        AppLog.log("Enter wordbook player screen")
        createdTimeMillis = System.currentTimeMillis()
        firstResume = true

        activityContext = this
        // Registered before the fetch below, so a DataEvent answering that fetch can reach this
        // screen.
        EventBus.getDefault().register(this)

        setContentView(binding.root)
        // The listener is attached before any adapter exists; setupPlayerData later picks the
        // starting page through it.
        setupPageChangeListener()
        applyRootInsets()

        // 초기화 및 데이터 가져오기
        showProgressDialog()
        // Binding runs alongside the list fetch; startPlayback copes with the service arriving
        // after the first page is selected.
        bindPlayerService()

        // savedInstanceState가 있을 경우 먼저 처리해야 합니다.
        savedInstanceState?.let {
            extraBundle = it.getBundle(SAVED_EXTRA_BUNDLE_KEY)
        }

        // extraBundle이 null인 경우에만 Intent에서 가져옴.
        extraBundle = extraBundle ?: intent.extras

        // parseIntentExtras()는 항상 호출되도록 합니다.
        parseIntentExtras()
        // Passes the same flag onPageSelected uses when a later item is missing. The result is
        // handled by the DataEvent subscriber.
        DataUtil.fetchPlayListAsync(false)

        // 오디오 포커스 요청
        (getSystemService(AUDIO_SERVICE) as AudioManager).requestAudioFocus(audioFocusListener,
            AudioManager.STREAM_MUSIC,
            AudioManager.AUDIOFOCUS_GAIN)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // extraBundle이 null 이 아닐 경우에만 저장
        extraBundle?.let {
            // On recreation, onCreate reads this bundle before it falls back to the intent extras.
            outState.putBundle(SAVED_EXTRA_BUNDLE_KEY, it)
        }
    }

    override fun onDestroy() {
        // Unregistering first keeps event handlers from running on a screen that is being torn
        // down.
        EventBus.getDefault().unregister(this)
        unbindPlayerService()
        (getSystemService(AUDIO_SERVICE) as AudioManager).abandonAudioFocus(audioFocusListener)

        // 읽음처리한 단어 정보 업데이트
        DataUtil.asyncUpdateReadStatus(DataCache.getWordItems())

        // 단어목록 비우기
        DataCache.reset()

        AceSender.sendEvent("rep.back")
        AppLog.log("Exit wordbook player screen")

        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()

        // Only the first resume reports. For example, created at 1000 ms and resumed at 1350 ms
        // sends 350 as the rep duration.
        if (firstResume) {
            firstResume = false
            val spent = System.currentTimeMillis() - createdTimeMillis
            AceSender.sendDuration("rep", spent)
        }
    }

    override fun onStart() {
        super.onStart()
        started = true
    }


    override fun onStop() {
        super.onStop()
        started = false
    }

    private fun showProgressDialog() {
        // Returns while finishing or when a dialog is already showing, so repeated calls such as
        // the refresh button do not stack dialogs.
        if (isFinishing) return
        if (progressDialog != null && progressDialog!!.isShowing) return
        progressDialog =
            ProgressDialog(this, R.style.AppTheme_Player_ProgressDialog)
        progressDialog!!.setCanceledOnTouchOutside(false)
        // Back can cancel the dialog, but a touch outside it cannot.
        progressDialog!!.setCancelable(true)
        progressDialog!!.show()
        // The custom layout is set after show(), so it replaces the content the dialog installs
        // when it is first shown.
        progressDialog!!.setContentView(R.layout.player_progress_dialog)
    }

    private fun dismissProgressDialog() {
        // Does nothing when no dialog is showing.
        if (progressDialog != null && progressDialog!!.isShowing) {
            progressDialog!!.dismiss()
        }
    }

    private fun bindPlayerService() {
        val intent = Intent(this, ContentPlayerService::class.java)
        // BIND_AUTO_CREATE creates the service if needed; only a true result marks the connection
        // as bound.
        if (bindService(intent, serviceConnection, BIND_AUTO_CREATE)) {
            serviceBound = true
        }
    }


    private fun unbindPlayerService() {
        if (serviceBound) {
            unbindService(serviceConnection)
            serviceBound = false
        }
    }

    private fun setupPageChangeListener() {
        binding.mainContent.pager.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            // The argument is a scroll state; 0 is ViewPager.SCROLL_STATE_IDLE. With 10 items,
            // resting on page 0 jumps to page 10 and resting on page 11 jumps to page 1, each
            // without animation.
            override fun onPageScrollStateChanged(position: Int) {
                // Only a call with 0 triggers the wrap check; currentPage still holds the last
                // page passed to onPageSelected, so an edge page can be detected here and swapped for its twin.
                if (position != 0) return

                // 첫 장으로 이동하면 맨 끝으로
                if (currentPage == 0) binding.mainContent.pager.setCurrentItem(
                    pagerAdapter!!.getItemCount(), false)

                // 끝 장으로 이동하면 처음으로
                if (currentPage == pagerAdapter!!.getItemCount() + 1) binding.mainContent.pager.setCurrentItem(
                    1, false)
            }

            override fun onPageSelected(position: Int) {
                // currentPage still holds the page being left, so its highlight is cleared first.
                onPageDeselected(currentPage)

                val adapter = pagerAdapter
                if (adapter != null) {
                    val index = PlayerPageUtils.toItemIndex(binding.mainContent.pager.currentItem,
                        adapter.getItemCount())
                    // The card container's color follows the item index of the new page.
                    setPlaylistCardBackgroundColor(index)

                    if (index > -1) {
                        // Selecting an item page starts its playback, whether the page was reached
                        // by swipe, button, notification or the edge-page jump.
                        startPlayback(index)

                        // 앞뒤 4번째 아이템이 아직 로드되지 않았으면 목록을 더 가져온다.
                        var preloadPrev = index - 4
                        var preloadNext = index + 4

                        // Both look-ahead indices wrap around the list. With 10 items, index 2
                        // checks 9 and 6, and index 8 checks 4 and 0.
                        if (preloadPrev < 0) preloadPrev = adapter.getItemCount() - 1
                        if (preloadNext >= pagerAdapter!!.getItemCount()) preloadNext = 0

                        val loadedPrevPageItem = pagerAdapter!!.getItemAt(preloadPrev)
                        val loadedNextPageItem = pagerAdapter!!.getItemAt(preloadNext)

                        // A null slot means that item has not been loaded yet. Both sides can
                        // trigger a fetch on the same selection.
                        if (loadedPrevPageItem == null) {
                            DataUtil.fetchPlayListAsync(true)
                        }

                        if (loadedNextPageItem == null) {
                            DataUtil.fetchPlayListAsync(false)
                        }
                    }
                }
                // Assigned last, so the steps above still see the previous page.
                currentPage = position
            }
        })
    }

    /**
     * 특정 페이지를 선택할 경우 현재 페이지를 선택 취소한다.
     */
    private fun onPageDeselected(position: Int) {
        // Finds the page view by its CURRENT_PAGE_ tag, then resets lastHighlightedPage so the
        // next highlight starts from none.
        val playingItem = binding.mainContent.pager.findViewWithTag<View>("CURRENT_PAGE_" + position)
        PlayerPageUtils.clearHighlight(playingItem, lastHighlightedPage)
        lastHighlightedPage = -1
    }

    /**
     * 재생 중인 페이지의 하이라이트를 설정한다.
     */
    private fun highlightPlayingPage(position: Int) {
        // The view is found from the pager's current page, while position is the item index being
        // highlighted. The stored previous index lets PlayerPageUtils undo the old highlight.
        val playingItem = binding.mainContent.pager.findViewWithTag<View>("CURRENT_PAGE_" + binding.mainContent.pager.currentItem)
        PlayerPageUtils.highlightPage(playingItem, position, lastHighlightedPage)
        lastHighlightedPage = position
    }

    private fun showToastMessage(message: String) {
        // The message is parsed as HTML, so markup in the string resources is rendered.
        binding.playerMainToastView.text = Html.fromHtml(message)
        binding.playerMainToastView.visibility = View.VISIBLE
        binding.playerMainToastView.startAnimation(AnimationUtils.loadAnimation(activityContext, android.R.anim.fade_in))

        // Timer runs its task on its own thread after 1000 ms. The UI change is posted back with
        // runOnUiThread, and cancel() ends the timer's thread. Each call makes its own timer, so
        // quick repeated calls each hide the view one second after they were made.
        val timer = Timer()
        timer.schedule(object : TimerTask() {
            override fun run() {
                runOnUiThread { hideToast() }
                timer.cancel()
            }

            private fun hideToast() {
                // Any exception while hiding is printed and otherwise ignored.
                try {
                    binding.playerMainToastView.visibility = View.GONE
                    binding.playerMainToastView.startAnimation(AnimationUtils.loadAnimation(activityContext, android.R.anim.fade_out))
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }, 1000)
    }

    /**
     * 플레이리스트 카드 컨테이너 백그라운드 색상을 변경한다.
     */
    private fun setPlaylistCardBackgroundColor(index: Int) {
        // activityContext is set in onCreate before any page can be selected. Color.parseColor
        // throws IllegalArgumentException if the returned string is not a color it recognises.
        val color = WordbookPlayerUtil.getPlayingColor(index, BaseUtil.isDarkMode(activityContext!!))
        binding.playerMainCardContainer.setBackgroundColor(Color.parseColor(color))
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(e: WordbookDataEvent) {
        // With no adapter yet, this is the first load; with an adapter, later loads only refresh
        // its list.
        if (e.status == WordbookDataEvent.Status.SUCCESS) {
            if (pagerAdapter == null) {
                // The first load requires a non-null, non-empty cached list.
                val items = DataCache.items!!
                val lastItem = items[items.size - 1]
                // With more than 20 words in total and the last cached slot still empty, another
                // fetch is made and the progress dialog stays up, so the next SUCCESS comes back
                // here. For example, totalCount 45 with a null last slot fetches again, while 20
                // or fewer builds the pager at once.
                if (20 < DataCache.totalCount && lastItem == null) {
                    DataUtil.fetchPlayListAsync(true)
                } else {
                    dismissProgressDialog()
                    // alert 다시 노출되는걸 막기위해 작성
                    if (!needsSetupDialog) {
                        // preference 에 Wordbook key 값을 가져와서 없으면 알럿띄우도록 표시.
                        val settings = getSharedPreferences("wordbook_player_module", MODE_PRIVATE)
                        // The flag is stored under DataCache.getPlaySettingKey() in the
                        // wordbook_player_module preferences and is only read here.
                        val hasSetPlaySetting = settings.getBoolean(DataCache.getPlaySettingKey(), false)

                        // 설정 값이 없는 경우
                        if (!hasSetPlaySetting) {
                            needsSetupDialog = true
                            // Kept until a PlaySettingStartEvent arrives, then used to build the pager.
                            pendingDataEvent = e
                            PlayerPageUtils.showSettings(supportFragmentManager, true)
                        } else {
                            setupPlayerData(e)
                        }
                    }
                }
            } else {
                // Later loads hand the current cache to the existing adapter instead of rebuilding
                // the pager.
                dismissProgressDialog()

                val items = DataCache.items
                if (items != null) {
                    pagerAdapter?.setDataList(items)
                    pagerAdapter?.notifyDataSetChanged()
                }
            }
        } else if (e.status == WordbookDataEvent.Status.FAIL) {
            dismissProgressDialog()
            val retCode = BaseUtil.getNetworkType(this)
            // The alert appears only when getNetworkType returns 0 and the screen is not
            // finishing; any other failure just closes the progress dialog.
            if (retCode == 0 && !isFinishing) {
                val themeWrapper = ContextThemeWrapper(this, android.R.style.Theme_Holo_Light_Dialog_NoActionBar)
                val alertDialog = AlertDialog.Builder(themeWrapper).create()
                // Not cancelable, so the user must choose close, which finishes the screen, or
                // refresh, which shows progress and fetches again.
                alertDialog.setCancelable(false)
                alertDialog.setIcon(android.R.drawable.ic_dialog_alert)
                alertDialog.setMessage(getString(R.string.player_network_error_alert_content))
                alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE,
                    getString(R.string.player_network_error_alert_close)) { _: DialogInterface, _: Int ->
                    finish()
                }
                alertDialog.setButton(DialogInterface.BUTTON_POSITIVE,
                    getString(R.string.player_network_error_alert_refresh)) { _: DialogInterface, _: Int ->
                    showProgressDialog()
                    DataUtil.fetchPlayListAsync(false)
                }
                alertDialog.show()
            }
        }
    }

    private fun setupPlayerData(e: WordbookDataEvent) {
        // Cleared first, so back press returns to normal handling and a later
        // PlaySettingStartEvent does not rebuild the pager.
        needsSetupDialog = false

        val items = DataCache.items
        // If the cache is empty, the adapter stays as it was, possibly null.
        if (items != null) {
            pagerAdapter = PlaylistPagerAdapter(this, items)
        }

        // 페이저 어댑터 세팅
        binding.mainContent.pager.setAdapter(pagerAdapter)

        // 해당 단어 목록 페이지 위치 세팅.
        var position = e.prevPlayPageIndex
        val playState = DataCache.getPlayState()
        // The event position is used only when it is positive and the play order is 1 (resume);
        // otherwise the first item page is used.
        if (position <= 0 || playState.playOrder != 1) {
            position = 1
        }

        // For example, prevPlayPageIndex 5 with playOrder 1 opens page 5, while index 0 or any
        // other playOrder opens page 1. When the page changes, onPageSelected runs and starts
        // playback.
        binding.mainContent.pager.setCurrentItem(position, false)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(e: PlaySettingStartEvent?) {
        // Acts only when a first load is waiting on the settings dialog; otherwise the event is
        // ignored.
        if (pendingDataEvent != null && needsSetupDialog) {
            setupPlayerData(pendingDataEvent!!)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(e: NotiControllerEvent) {
        // Mirrors the play button's toggle, but sends no analytics event.
        if ("com.nhn.android.naverdic.wordbookplayer.noti.toggleplayaction" == e.actionType) {
            if (binding.mainBottom.playButton.tag != null && binding.mainBottom.playButton.tag == 1) {
                pausePlayback()
            } else {
                pagerAdapter?.apply {
                    val position =
                        PlayerPageUtils.toItemIndex(binding.mainContent.pager.currentItem,
                        getItemCount())
                    startPlayback(position)
                }
            }
        }

        if ("com.nhn.android.naverdic.wordbookplayer.noti.nextaction" == e.actionType) {
            if (this.playOrderMode == 2) {
                pagerAdapter?.apply {
                    val position =
                        PlayerPageUtils.toItemIndex(binding.mainContent.pager.currentItem,
                        getItemCount())
                    val nextPosition = PlayUtil.getNextIndex(position, playOrderMode)
                    binding.mainContent.pager.setCurrentItem(PlayerPageUtils.toPagePosition(nextPosition), false)
                }
            } else {
                // Passing currentItem + 1 through goToPage wraps from the last item page straight
                // to page 1 instead of stopping on the edge page.
                goToPage(binding.mainContent.pager.currentItem + 1)
            }
        }

        if ("com.nhn.android.naverdic.wordbookplayer.noti.prevaction" == e.actionType) {
            if (this.playOrderMode == 2) {
                pagerAdapter?.apply {
                    val position =
                        PlayerPageUtils.toItemIndex(binding.mainContent.pager.currentItem,
                        getItemCount())
                    val prevPosition = PlayUtil.getPreviousIndex(position, playOrderMode)
                    binding.mainContent.pager.setCurrentItem(PlayerPageUtils.toPagePosition(prevPosition), false)
                }
            } else {
                // goToPreviousPage steps back from currentPage, the last page that was selected.
                goToPreviousPage()
            }
        }

        if ("com.nhn.android.naverdic.wordbookplayer.noti.closeaction" == e.actionType) {
            finish()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(e: PlayerStateEvent) {

        // COMPLETE reports the finished item; playEndPosition is converted to a page only on the
        // goToPage path.
        if (e.status == PlayerStateEvent.Status.COMPLETE) {

            val playEndPosition = e.playingItemIndex
            val isLooping = e.isReplay

            // A looping track keeps its page; mode 0 on a started screen steps the pager right,
            // and other cases go to the page of the index the service moved on to.
            if (!isLooping) {
                if (started && this.playOrderMode == 0) {
                    binding.mainContent.pager.arrowScroll(View.FOCUS_RIGHT)
                } else {
                    // goToPage wraps a page past the last item back to page 1.
                    goToPage(PlayerPageUtils.toPagePosition(playEndPosition))
                }
            }
        }

        if (e.status == PlayerStateEvent.Status.PLAYING) {
            // PLAYING moves the highlight to the reported item index.
            highlightPlayingPage(e.playingItemIndex)
        }

        if (e.status == PlayerStateEvent.Status.START) {

            val playStartPosition = e.playingItemIndex
            // Item index to page: index 3 selects page 4. This setCurrentItem animates, and it
            // runs onPageSelected when the page changes.
            val current = playStartPosition + 1
            if(playStartPosition > -1) {
                binding.mainContent.pager.setCurrentItem(current)
            }
        }

        if (e.status == PlayerStateEvent.Status.NETWORK_ERROR) {
            val themeWrapper = ContextThemeWrapper(this, android.R.style.Theme_Holo_Light_Dialog_NoActionBar)
            val alertDialog = AlertDialog.Builder(themeWrapper).create()
            alertDialog.setCancelable(false)
            alertDialog.setIcon(android.R.drawable.ic_dialog_alert)
            alertDialog.setMessage(getString(R.string.player_network_error_alert_content))
            alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE,
                getString(R.string.player_network_error_alert_close)) { _: DialogInterface, _: Int ->
                finish()
            }
            // Refresh replays currentPosition, the last item index passed to startPlayback.
            alertDialog.setButton(DialogInterface.BUTTON_POSITIVE,
                getString(R.string.player_network_error_alert_refresh)) { _: DialogInterface, _: Int ->
                startPlayback(currentPosition)
            }
            alertDialog.show()
        }
    }

    companion object {
        /**
         * Keys for the launch extras read in parseIntentExtras; SAVED_EXTRA_BUNDLE_KEY holds the
         * whole extras bundle across recreation.
         */
        const val EXTRA_SERVICE_KEY = "EXTRA_SERVICE"
        const val EXTRA_WBID_KEY = "EXTRA_WBID"
        const val EXTRA_BOOKMARK_WORD_ID_KEY = "EXTRA_BOOKMARK_WORD_ID"
        const val EXTRA_QT_KEY = "EXTRA_QT"
        const val EXTRA_ST_KEY = "EXTRA_ST"
        const val EXTRA_IS_MONTHLY_GROUP_KEY = "EXTRA_IS_MONTHLY_GROUP"
        const val EXTRA_SEED_KEY = "EXTRA_SEED"
        const val SAVED_EXTRA_BUNDLE_KEY = "saved_extra_bundle_tag"
    }
}
