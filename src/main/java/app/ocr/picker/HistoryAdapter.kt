/*
 * Shows the stored images as rows decoded from ImageStorage files and switches between picking one
 * image and checking several. The selection set sits beside the name list. setViewMode, selectAll
 * and clearSelection change the set and rebind every row. getSelectedItems removes the checked
 * names from the very ArrayList the caller passed in, so the caller's list shrinks along with the
 * rows.
 */
package app.ocr.picker

import android.graphics.BitmapFactory
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.melveza.binding.HistoryItemBinding
import app.scan.ImageStorage
import event.HistoryImageSelectedEvent
import events.HistoryPickEvent
import org.greenrobot.eventbus.EventBus

/**
 * The stored images of the camera text search history (by image uid, newest first). In
 * MODEL_SHOWN a tap picks the image (HistoryPickEvent); in MODEL_MANAGE a tap toggles its check box
 * and the selected count is posted (HistoryImageSelectedEvent).
 */
class HistoryAdapter(private val imageNames: ArrayList<String>) : RecyclerView.Adapter<HistoryAdapter.ItemViewHolder>() {

    enum class ViewMode { MODEL_SHOWN, MODEL_MANAGE }

    /**
     * Starts in MODEL_SHOWN, so check boxes stay hidden and taps pick an image until
     * setViewMode(MODEL_MANAGE) is called.
     */
    private var viewMode = ViewMode.MODEL_SHOWN
    /**
     * A set of names: selecting the same name twice counts once, and a name listed twice in
     * imageNames is one entry.
     */
    private val selected = LinkedHashSet<String>()

    class ItemViewHolder(val binding: HistoryItemBinding) : RecyclerView.ViewHolder(binding.root)

    fun setViewMode(mode: ViewMode) {
        viewMode = mode
        // Leaving manage mode drops the selection, so the next manage session starts empty;
        // entering manage mode keeps whatever is already selected.
        if (mode == ViewMode.MODEL_SHOWN) {
            selected.clear()
        }
        // Rebinds every row so each check box's visibility and state follow the new mode.
        notifyItemRangeChanged(0, imageNames.size)
    }

    fun selectAll() {
        // Posts no HistoryImageSelectedEvent, so the caller reads getSelectedCount itself; with 5
        // distinct names the count becomes 5.
        selected.addAll(imageNames)
        notifyItemRangeChanged(0, imageNames.size)
    }

    fun clearSelection() {
        selected.clear()
        notifyItemRangeChanged(0, imageNames.size)
    }

    fun getSelectedCount(): Int = selected.size

    fun getImageCount(): Int = imageNames.size

    /** Takes the selected images out of the grid and returns their uids (for deletion). */
    fun getSelectedItems(): List<String> {
        // filter keeps list order, so the returned uids follow display order, not the order they
        // were tapped.
        val items = imageNames.filter { it in selected }
        imageNames.removeAll(selected)
        selected.clear()
        // A full rebind is used because the removed rows can be scattered; with nothing selected
        // it returns an empty list and still rebinds.
        notifyDataSetChanged()
        return items
    }

    override fun getItemCount(): Int = imageNames.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder =
        ItemViewHolder(HistoryItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val name = imageNames[position]
        val context = holder.itemView.context
        // inSampleSize 4 decodes at a quarter of the width and height, so a 4000x3000 file becomes
        // 1000x750.
        val options = BitmapFactory.Options().apply { inSampleSize = 4 }
        holder.binding.historyImageItem.setImageBitmap(
            BitmapFactory.decodeFile(ImageStorage.getImageFile(context, name).absolutePath, options)
        )
        val manage = viewMode == ViewMode.MODEL_MANAGE
        holder.binding.historyImageItemCheckbox.visibility = if (manage) View.VISIBLE else View.GONE
        // The checked state comes from the set, not the view, so a recycled holder never keeps
        // another row's check.
        holder.binding.historyImageItemCheckbox.isChecked = name in selected
        holder.binding.historyImageItemRoot.setOnClickListener {
            // viewMode is read when the tap happens, not when the row was bound.
            if (viewMode == ViewMode.MODEL_MANAGE) {
                // remove returns false when the name was absent, so one call toggles it: absent
                // becomes added, present becomes removed.
                if (!selected.remove(name)) {
                    selected.add(name)
                }
                // Uses the holder's position at tap time, which can differ from the position it
                // was bound at.
                notifyItemChanged(holder.bindingAdapterPosition)
                EventBus.getDefault().post(HistoryImageSelectedEvent(selected.size))
            } else {
                EventBus.getDefault().post(HistoryPickEvent(name))
            }
        }
    }
}
