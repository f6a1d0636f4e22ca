/*
 * Builds a card-style section for the ad debugger: a bold title above a rounded surface panel
 * whose rows are rebuilt from a list of DetailItem values. The constructor creates the fixed frame
 * once (outer padded column, title view, rounded items panel). renderItems then clears the panel
 * and appends one child per item, choosing a builder by DetailItem subtype and putting a divider
 * between neighbours. Image, video and media slider items are wrapped by createSection under a
 * small label. Image bitmaps arrive through BitmapCallback, which posts back to the image view and
 * checks its tag before showing the bitmap.
 */
package com.naver.gfpsdk.internal.debugger.ui.widget

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.RippleDrawable
import android.net.Uri
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.MediaController
import android.widget.TextView
import android.widget.VideoView

import com.naver.ads.ui.NasFrameLayout
import com.naver.gfpsdk.R
import com.naver.gfpsdk.internal.debugger.ui.widget.DebuggerListViewAdapter.DetailItem
import com.naver.gfpsdk.internal.debugger.utils.ClipboardUtils

import imageloader.ImageLoadCallback
import imageloader.ImageLoader
import imageloader.ImageRequest

import app.ui.view.AdViewExtensions

/**
 * Frame view holding one titled card; all content is created in init and replaced by renderItems,
 * so callers must call renderItems before the card shows any rows.
 */
internal class CardSectionItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : NasFrameLayout(context, attrs), AdViewExtensions {

    /**
     * Outer vertical column that stacks titleView above itemsLayout; it is the only direct child
     * of this frame.
     */
    private val containerLayout: LinearLayout
    private val titleView: TextView
    /**
     * Rounded panel that receives every row built by renderItems; its children are discarded on
     * each render.
     */
    private val itemsLayout: LinearLayout

    init {
        // Full width, height wraps the card; these act as this view's own params until a parent
        // supplies others.
        layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )

        val padding16 = dpToPx(PADDING_LARGE_16)
        val padding8 = dpToPx(PADDING_MEDIUM_8)
        val padding4 = dpToPx(PADDING_SMALL_4)

        containerLayout = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            // Asymmetric padding, 16 on the sides, 8 on top and 4 at the bottom, all passed
            // through dpToPx before use.
            setPadding(padding16, padding8, padding16, padding4)
        }

        val titlePadding4 = dpToPx(TEXT_PADDING_SMALL_4)
        val bottomPadding8 = dpToPx(TEXT_PADDING_8)
        titleView = TextView(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            // No top padding so the title sits close to the container's top edge; the 8 at the
            // bottom separates it from the panel.
            setPadding(titlePadding4, 0, titlePadding4, bottomPadding8)
            setTextColor(this@CardSectionItemView.getColorCompat(R.color.gfp__ad__debugger_color_on_surface))
            // A plain float textSize is read as sp, so the title is 16sp while rows use 14sp.
            textSize = 16f
            // Passing the current typeface keeps its family and only adds the bold style.
            setTypeface(typeface, Typeface.BOLD)
        }

        val cardPadding16 = dpToPx(SECTION_PADDING_16)
        val cornerRadius12 = dpToFloat(CORNER_RADIUS_12)
        val strokeWidth1 = dpToFloat(STROKE_WIDTH_1)

        itemsLayout = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            // The same 16 on all four sides, so row content never touches the rounded edges.
            setPadding(cardPadding16, cardPadding16, cardPadding16, cardPadding16)
            background = GradientDrawable().apply {
                shape = GradientDrawable.RECTANGLE
                setColor(this@CardSectionItemView.getColorCompat(R.color.gfp__ad__debugger_color_surface))
                cornerRadius = cornerRadius12
            }
            // With the outline taken from the rounded background and clipToOutline on, children
            // such as a full-width image are cut to the 12 corner radius instead of drawing square
            // corners over it.
            outlineProvider = ViewOutlineProvider.BACKGROUND
            clipToOutline = true
            // Elevation reuses the 1 value from STROKE_WIDTH_1, giving the panel a shallow shadow.
            elevation = strokeWidth1
        }

        // Order matters: the title must be added first so it renders above the panel in the
        // vertical column.
        containerLayout.addView(titleView)
        containerLayout.addView(itemsLayout)

        addView(containerLayout)
    }

    /**
     * Rebuilds the panel from details; calling it again replaces the previous rows rather than
     * appending. An empty list leaves the panel empty but still visible with its padding and
     * background, and the title still shows unless showTitle is false.
     */
    fun renderItems(
        title: String,
        details: List<DetailItem>,
        showTitle: Boolean = true,
    ) {
        titleView.text = title
        // GONE rather than INVISIBLE, so a hidden title takes no space and the panel moves up to
        // the container's top padding.
        titleView.visibility = if (showTitle) View.VISIBLE else View.GONE
        itemsLayout.removeAllViews()

        // Both sizes are converted once per render and shared by every row built in this call.
        val dividerHeight = dpToPx(DIVIDER_HEIGHT_1)
        val minRowHeight = dpToPx(MIN_ROW_HEIGHT_48)

        details.forEachIndexed { index, item ->
            if (index > 0) {
                val divider = createDivider(dividerHeight)
                itemsLayout.addView(divider)
            }

            // Each DetailItem subtype maps to exactly one builder; KeyValue, Text and Navigable
            // rows are added bare, while preview and slider items come back already wrapped with a
            // label.
            when (item) {
                is DetailItem.KeyValue -> {
                    val rowView = createCopyRow(item, minRowHeight)
                    itemsLayout.addView(rowView)
                }

                is DetailItem.TextFoldable -> {
                    val widgetView = createWidgetView(item)
                    itemsLayout.addView(widgetView)
                }

                is DetailItem.Text -> {
                    val rowView = createTextItem(item)
                    itemsLayout.addView(rowView)
                }

                is DetailItem.Navigable -> {
                    val rowView = createClickableRow(item, minRowHeight)
                    itemsLayout.addView(rowView)
                }

                is DetailItem.ImagePreview -> {
                    val imageView = createImageView(item)
                    itemsLayout.addView(imageView)
                }

                is DetailItem.VideoPreview -> {
                    val videoView = createVideoView(item)
                    itemsLayout.addView(videoView)
                }

                is DetailItem.MediaSlider -> {
                    val customView = createCustomView(item)
                    itemsLayout.addView(customView)
                }
            }
        }
    }

    /**
     * Plain paragraph row; the 8 vertical padding stands in for the minimum height that the other
     * row types use.
     */
    private fun createTextItem(item: DetailItem.Text): TextView {
        return TextView(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            text = item.text
            setTextColor(this@CardSectionItemView.getColorCompat(R.color.gfp__ad__debugger_color_on_surface))
            textSize = TEXT_SIZE_14.toFloat()
            val padding8 = this@CardSectionItemView.dpToPx(TEXT_PADDING_8)
            setPadding(0, padding8, 0, padding8)
        }
    }

    /**
     * Horizontal row with the key on the left, the value right-aligned, and an optional copy icon
     * at the end, at least minRowHeight tall.
     */
    private fun createCopyRow(item: DetailItem.KeyValue, minRowHeight: Int): View {
        return LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            minimumHeight = minRowHeight
            gravity = Gravity.CENTER_VERTICAL

            val label = TextView(context).apply {
                // Width 0 with weight 1 on both label and value makes them split the space left
                // after the icon equally; a long key wraps inside its half instead of pushing the
                // value off screen.
                layoutParams = LinearLayout.LayoutParams(
                    0,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    1f
                )
                text = item.key
                setTextColor(this@CardSectionItemView.getColorCompat(R.color.gfp__ad__debugger_color_on_surface_variant))
                textSize = TEXT_SIZE_14.toFloat()
            }

            val valueView = TextView(context).apply {
                layoutParams = LinearLayout.LayoutParams(
                    0,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    1f
                )
                text = item.value
                gravity = Gravity.END
                // Only the value colour comes from the item, so a row can highlight its value
                // while the key keeps the muted variant colour.
                setTextColor(this@CardSectionItemView.getColorCompat(item.valueColorRes))
                textSize = TEXT_SIZE_14.toFloat()
            }

            addView(label)
            addView(valueView)

            // The icon is added only when the item asks for it and there is text to copy; a null
            // or empty value gets no icon even if showCopyButton is true.
            if (item.showCopyButton && !item.value.isNullOrEmpty()) {
                val iconSize = this@CardSectionItemView.dpToPx(ICON_SIZE_18)
                val iconMargin = this@CardSectionItemView.dpToPx(ICON_MARGIN_8)
                val copyButton = ImageView(context).apply {
                    // The icon is fixed at 18 square plus an 8 start margin, so with the button
                    // present the two text halves share the row width minus those 26.
                    layoutParams = LinearLayout.LayoutParams(iconSize, iconSize).apply {
                        gravity = Gravity.CENTER_VERTICAL
                        marginStart = iconMargin
                    }
                    setImageResource(R.drawable.gfp__ad__debugger_ic_content_copy)
                    imageTintList = android.content.res.ColorStateList.valueOf(
                        this@CardSectionItemView.getColorCompat(R.color.gfp__ad__debugger_color_on_surface_variant)
                    )
                    // Clipboard copying is delegated to ClipboardUtils with the item's value
                    // captured when the row was built.
                    setOnClickListener {
                        ClipboardUtils.copyToClipboard(context, item.value)
                    }
                }
                addView(copyButton)
            }
        }
    }

    /**
     * Row that shows a label and a right chevron and runs the item's action when tapped.
     */
    private fun createClickableRow(item: DetailItem.Navigable, minRowHeight: Int): View {
        return LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            minimumHeight = minRowHeight
            gravity = Gravity.CENTER_VERTICAL
            // Ripple with null content and a white rectangle as its mask, so at rest nothing is
            // drawn and on press the ripple fills only the row's bounds; as foreground it draws
            // over the label and chevron.
            foreground = RippleDrawable(
                android.content.res.ColorStateList.valueOf(
                    this@CardSectionItemView.getColorCompat(R.color.gfp__ad__debugger_color_outline_variant)
                ),
                null,
                GradientDrawable().apply {
                    shape = GradientDrawable.RECTANGLE
                    setColor(Color.WHITE)
                }
            )
            isClickable = true
            isFocusable = true
            // onClickAction may be null; the row still shows the ripple on tap but then does
            // nothing.
            setOnClickListener { item.onClickAction?.invoke() }

            val label = TextView(context).apply {
                layoutParams = LinearLayout.LayoutParams(
                    0,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    1f
                )
                text = item.label
                setTextColor(this@CardSectionItemView.getColorCompat(R.color.gfp__ad__debugger_color_on_surface))
                textSize = TEXT_SIZE_14.toFloat()
            }

            val iconSize = this@CardSectionItemView.dpToPx(CHEVRON_SIZE_18)
            val chevronView = ImageView(context).apply {
                layoutParams = LinearLayout.LayoutParams(iconSize, iconSize).apply {
                    gravity = Gravity.CENTER_VERTICAL
                }
                setImageResource(R.drawable.gfp__ad__debugger_ic_chevron_right)
                imageTintList = android.content.res.ColorStateList.valueOf(
                    this@CardSectionItemView.getColorCompat(R.color.gfp__ad__debugger_color_on_surface_variant)
                )
            }

            addView(label)
            addView(chevronView)
        }
    }

    /**
     * Fixed-height image slot whose bitmap is loaded by ImageLoader; until the callback delivers
     * one, and after any failure, only the rounded surface-variant background is visible.
     */
    private fun createImageView(item: DetailItem.ImagePreview): View {
        val imageHeight = dpToPx(IMAGE_HEIGHT_200)
        val cornerRadius = dpToFloat(8f)

        val imageView = ImageView(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                imageHeight
            )
            // FIT_CENTER keeps the whole image visible inside the 200 tall slot, letterboxing
            // against the background colour.
            scaleType = ImageView.ScaleType.FIT_CENTER
            background = GradientDrawable().apply {
                shape = GradientDrawable.RECTANGLE
                setColor(this@CardSectionItemView.getColorCompat(R.color.gfp__ad__debugger_color_surface_variant))
                this.cornerRadius = cornerRadius
            }
            clipToOutline = true
            outlineProvider = ViewOutlineProvider.BACKGROUND
            // The tag records which URL this view was built for; BitmapCallback compares against
            // it before setting the bitmap.
            tag = item.imageUrl
        }

        val imageUri = Uri.parse(item.imageUrl)
        ImageLoader.enqueue(ImageRequest(imageUri, 1.0), BitmapCallback(imageView, item))

        return createSection(item.label, imageView)
    }

    /**
     * Video slot with a standard MediaController anchored to it; nothing here calls start, so
     * playback waits for the user to use the controls.
     */
    private fun createVideoView(item: DetailItem.VideoPreview): View {
        val videoHeight = dpToPx(IMAGE_HEIGHT_200)

        val videoView = VideoView(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                videoHeight
            )
        }

        val videoUri = Uri.parse(item.videoUrl)
        videoView.setVideoURI(videoUri)
        val mediaController = MediaController(videoView.context)
        // The controller needs an anchor view to position itself over, so it is anchored before
        // being attached.
        mediaController.setAnchorView(videoView)
        videoView.setMediaController(mediaController)
        return createSection(item.label, videoView)
    }


    /**
     * One-pixel-scale line in the outline-variant colour, sized by the height passed from
     * renderItems.
     */
    private fun createDivider(height: Int): View {
        return View(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                height
            )
            setBackgroundColor(
                this@CardSectionItemView.getColorCompat(R.color.gfp__ad__debugger_color_outline_variant)
            )
        }
    }

    /**
     * Stacks a label from createTitleView above valueView; used by the image, video and media
     * slider builders.
     */
    private fun createSection(title: String, valueView: View): LinearLayout {
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            addView(createTitleView(title))
            addView(valueView)
        }
    }

    private fun createTitleView(text: String): TextView {
        return TextView(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            this.text = text
            setTextColor(this@CardSectionItemView.getColorCompat(R.color.gfp__ad__debugger_color_on_surface_variant))
            textSize = TEXT_SIZE_14.toFloat()
            setPadding(0, 0, 0, this@CardSectionItemView.dpToPx(TEXT_PADDING_SMALL_4))
        }
    }

    /**
     * Reuses TextFoldableItemView for foldable key/value text and then removes the card look of
     * its first child, so it reads as a plain row in this panel rather than a card nested inside a
     * card.
     */
    private fun createWidgetView(item: DetailItem.TextFoldable): View {
        val textFoldableItemView = TextFoldableItemView(context)
        textFoldableItemView.bind(item.key, null, item.value, item.showCopyButton)
        // Only the first child is restyled; if it is not a ViewGroup, the view is returned with
        // its own styling unchanged.
        val textFoldableItemContainer = textFoldableItemView.getChildAt(0)
        // Strip the foldable item's own card styling so it blends into this section
        if (textFoldableItemContainer is ViewGroup) {
            (textFoldableItemContainer.layoutParams as? ViewGroup.MarginLayoutParams)?.setMargins(
                0,
                0,
                0,
                0
            )
            textFoldableItemContainer.background = null
            textFoldableItemContainer.elevation = 0f
        }

        return textFoldableItemView
    }

    /**
     * Passes the item's entries to MediaSliderView and labels the slider with the item's label.
     */
    private fun createCustomView(item: DetailItem.MediaSlider): View {
        val mediaSliderView = MediaSliderView(context).apply {
            setItems(item.items)
        }
        return createSection(item.label, mediaSliderView)
    }

    /**
     * Holds the target view and item so the loader's result can be applied later; nested and not
     * inner, so it keeps no reference to the card itself.
     */
    private class BitmapCallback(
        private val imageView: ImageView,
        private val item: DetailItem.ImagePreview,
    ) : ImageLoadCallback {
        override fun onResponse(request: ImageRequest, response: Bitmap) {
            // View.post runs the update on the view's UI thread, so the bitmap is set from there
            // whatever thread delivers the response.
            imageView.post {
                setBitmapIfTagMatches(imageView, item, response)
            }
        }

        /**
         * Failures are ignored; the image view keeps its placeholder background.
         */
        override fun onFailure(request: ImageRequest, e: Exception) {}

        // Ignores results that arrive after the view was bound to a different URL
        private fun setBitmapIfTagMatches(
            imageView: ImageView,
            item: DetailItem.ImagePreview,
            bitmap: Bitmap,
        ) {
            if (imageView.tag == item.imageUrl) {
                imageView.setImageBitmap(bitmap)
            }
        }
    }

    /**
     * Sizes in dp for spacing and sizes and in sp for text, all converted at use; each name ends
     * in its value.
     */
    companion object {
        private const val PADDING_LARGE_16 = 16f
        private const val PADDING_MEDIUM_8 = 8f
        private const val PADDING_SMALL_4 = 4f
        private const val MARGIN_LARGE_16 = 16f
        private const val CORNER_RADIUS_12 = 12f
        private const val STROKE_WIDTH_1 = 1f
        private const val SECTION_PADDING_16 = 16f
        private const val TEXT_PADDING_SMALL_4 = 4f
        private const val SPACING_MEDIUM_8 = 8f
        private const val TEXT_SIZE_14 = 14f
        private const val DIVIDER_HEIGHT_1 = 1f
        private const val MIN_ROW_HEIGHT_48 = 48f
        private const val ICON_MARGIN_8 = 8f
        private const val ICON_SIZE_18 = 18f
        private const val IMAGE_HEIGHT_200 = 200f
        private const val TITLE_BOTTOM_PADDING_4 = 4f
        private const val TEXT_PADDING_8 = 8f
        private const val CHEVRON_SIZE_18 = 18f
        private const val ELEVATION_8 = 8f
    }
}
