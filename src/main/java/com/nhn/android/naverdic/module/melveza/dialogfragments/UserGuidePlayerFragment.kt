/*
 * Plays a five-page video guide in a ViewPager, where each page has its own TextureView. Each
 * page's Surface goes into surfaces under its position once its texture exists, and the first one
 * to appear starts page 0's video. Selecting a page updates the radio indicator and two tip lines
 * by looking up resources whose names end in the position. It then plays that page's video through
 * the single shared MediaPlayer, which is reset and pointed at the new surface each time. If the
 * selected page has no surface yet, nothing plays. The player is released in onDestroy.
 */
package com.nhn.android.naverdic.module.melveza.dialogfragments

import android.graphics.SurfaceTexture
import android.media.AudioManager
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ImageSpan
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.Surface
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.widget.RadioGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.nhn.android.naverdic.module.melveza.R
import app.melveza.binding.FragmentUserGuideBinding
import logging.AppLog
import java.util.regex.Pattern

class UserGuidePlayerFragment : DialogFragment() {


    /**
     * Assigned in onCreateView, so onActivityCreated and the page listener depend on that call
     * coming first.
     */
    private lateinit var mUserGuidePlayerViewPager: ViewPager
    private lateinit var mPagerIndicatorRG: RadioGroup
    private lateinit var mTipLine1: TextView
    private lateinit var mTipLine2: TextView

    /**
     * A single player reused for every page; playGuideVideo creates it on first use.
     */
    private var mediaPlayer: MediaPlayer? = null
    /**
     * The position whose video playGuideVideo loads.
     */
    private var currentPage: Int  = 0

    /**
     * Holds one Surface per pager position, keyed by position. An entry is released and removed
     * when its texture is destroyed.
     */
    private val surfaces = SparseArray<Surface>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = FragmentUserGuideBinding.inflate(inflater,container,false)
        mUserGuidePlayerViewPager = binding.userGuidePlayerViewPager
        mPagerIndicatorRG = binding.userGuidePagerIndicator
        // Checked up front because onPageSelected does not fire for the initial page.
        mPagerIndicatorRG.check(R.id.user_guide_pager_indicator_rb_0)
        mTipLine1 = binding.userGuideTipLine1Tv
        mTipLine2 = binding.userGuideTipLine2Tv
        return binding.root
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Up to three pages on each side of the current one stay instantiated, so most of the five
        // pages keep their surfaces in the map.
        mUserGuidePlayerViewPager.offscreenPageLimit = 3
        mUserGuidePlayerViewPager.adapter = object : PagerAdapter() {

            override fun getCount(): Int {
                // Fixed at five; every position needs a user_guide_0N video, an indicator button
                // and both tip strings, since all of them are looked up by position.
                return 5
            }

            override fun instantiateItem(container: ViewGroup, position: Int): Any {

                val view = LayoutInflater.from(activity)
                    .inflate(
                        R.layout.user_guide_pager_item,
                        container, false
                    )
                // The !! throws if the item layout lacks this texture view.
                val textureView = view.findViewById<TextureView>(
                    R.id.user_guide_pager_item_texture_view
                )!!
                textureView.surfaceTextureListener = object : TextureView.SurfaceTextureListener {
                    override fun onSurfaceTextureAvailable(surfaceTexture: SurfaceTexture, width: Int, height: Int) {
                        val textureSurface = Surface(surfaceTexture)
                        // position is the one captured by instantiateItem, so each surface is
                        // filed under its own page.
                        surfaces.put(position, textureSurface)
                        // the first surface that becomes available starts the first guide
                        if(surfaces.size() == 1){
                            // This also fires again whenever the map had been emptied and one
                            // surface returns, which resets playback to page 0.
                            currentPage = 0
                            playGuideVideo()
                        }
                    }

                    override fun onSurfaceTextureSizeChanged(surfaceTexture: SurfaceTexture, width: Int, height: Int) {
                    }

                    override fun onSurfaceTextureDestroyed(surfaceTexture: SurfaceTexture): Boolean {
                        // The Surface is released before its entry is removed; returning true lets
                        // TextureView release the SurfaceTexture itself.
                        surfaces[position]?.release()
                        surfaces.remove(position)
                        return true
                    }

                    override fun onSurfaceTextureUpdated(surfaceTexture: SurfaceTexture) {

                    }
                }
                container.addView(view)
                return view
            }

            override fun isViewFromObject(view: View, associatedObject: Any): Boolean {
                return view== associatedObject
            }

            override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
                // Only detaches the view; the page's Surface is freed by the texture-destroyed
                // callback.
                container.removeView(`object` as View)
            }
        }
        mUserGuidePlayerViewPager.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                // Stops if the fragment is no longer attached.
                val context = activity ?: return

                val packageName = context.packageName

                // Position 2, for example, resolves user_guide_pager_indicator_rb_2; getIdentifier
                // returns 0 for a name that does not exist.
                val idPagerIndicatorRadioButton = resources.getIdentifier(
                    "user_guide_pager_indicator_rb_$position",
                    "id", packageName
                )
                mPagerIndicatorRG.check(idPagerIndicatorRadioButton)

                val idTipLine1 = resources.getIdentifier(
                    "melveza_user_guide_tip_line1_$position",
                    "string", packageName
                )
                val idTipLine2 = resources.getIdentifier(
                    "melveza_user_guide_tip_line2_$position",
                    "string", packageName
                )
                val tip = SpannableStringBuilder(getString(idTipLine1))
                // bracketed parts of the tip are shown as an icon
                val pattern: Pattern = Pattern.compile("\\[.+\\]")
                val matcher = pattern.matcher(tip)
                while (matcher.find()) {
                    tip.setSpan(
                        ImageSpan(context, R.drawable.melveza_guide_t_small),
                        matcher.start(),
                        matcher.end(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
                mTipLine1.text = tip
                mTipLine2.setText(idTipLine2)

                // Set before playGuideVideo, which reads it.
                currentPage = position
                playGuideVideo()
            }

            override fun onPageScrollStateChanged(state: Int) {

            }

        })
    }

    private fun playGuideVideo(){
        try {
            // Returns when this page's texture is not ready yet; a surface that arrives later for
            // that page does not start playback until the page is selected again.
            val surface = surfaces[currentPage] ?: return
            val player = mediaPlayer?: MediaPlayer()
            mediaPlayer = player
            // Stop and reset return the player to its idle state, so setDataSource is allowed
            // again.
            if(player.isPlaying)
                player.stop()
            player.reset()

            // Checked after the reset, so a detached fragment leaves the player idle.
            val context = activity ?: return
            // guide videos are numbered from 1 in the raw resources
            val raw = "android.resource://${context.packageName}/raw/user_guide_0${ currentPage + 1}"
            player.setDataSource(context,
                Uri.parse(raw))
            player.setSurface(surface)
            player.setAudioStreamType(AudioManager.STREAM_MUSIC)

            // prepare blocks the calling thread until the video is ready.
            player.prepare()
            player.start()

        }catch (ex: Exception){
            // Any failure is only logged, and the page simply shows no video.
            AppLog.d(ex.stackTraceToString())
        }

    }

    override fun onDestroy() {
        mediaPlayer?.release()
        super.onDestroy()
    }

}
