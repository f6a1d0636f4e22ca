/*
 * Holds one icon's click-through, click and impression URL templates, placement, size, timing and
 * resources, and lets it travel through an Android Parcel. writeToParcel writes the fields in a
 * fixed order and ParcelCreator reads them back in exactly that order, so a change on one side
 * must be mirrored on the other. CREATOR exposes the creator where Parcelable looks for it.
 */
package com.naver.ads.internal.video

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.naver.ads.video.vast.ResolvedIcon
import com.naver.ads.video.vast.raw.StaticResource

@Keep
internal data class ResolvedIconImpl(
    override val clickThroughUrlTemplate: String?,
    override val clickTrackingUrlTemplates: List<String>,
    override val customClickUrlTemplates: List<String>,
    override val impressionUrlTemplates: List<String>,
    override val program: String?,
    override val width: Int?,
    override val height: Int?,
    override val xPosition: String?,
    override val yPosition: String?,
    override val duration: Long,
    override val offset: Long,
    override val apiFramework: String?,
    override val staticResources: List<StaticResource>,
    override val iFrameResources: List<String>,
    override val htmlResources: List<String>
) : ResolvedIcon, Parcelable {

    /**
     * Returns 0 because nothing written here needs special handling such as file descriptors.
     */
    override fun describeContents(): Int = 0

    /**
     * The write order here is the contract that createFromParcel follows field by field.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(clickThroughUrlTemplate)
        out.writeStringList(clickTrackingUrlTemplates)
        out.writeStringList(customClickUrlTemplates)
        out.writeStringList(impressionUrlTemplates)

        out.writeString(program)
        // Nullable ints are written as a presence flag followed by the value.
        if (width == null) {
            // For example, a width of 300 is written as 1 then 300, while a null width is written
            // as a single 0.
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(width)
        }
        if (height == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(height)
        }
        out.writeString(xPosition)
        out.writeString(yPosition)
        out.writeLong(duration)
        out.writeLong(offset)
        out.writeString(apiFramework)

        // The count goes first so the reader knows how many parcelables to read back. An empty
        // list writes only 0.
        out.writeInt(staticResources.size)
        for (staticResource in staticResources) {
            out.writeParcelable(staticResource, flags)
        }

        // These two lists are written last, so they must also be read last.
        out.writeStringList(iFrameResources)
        out.writeStringList(htmlResources)
    }

    class ParcelCreator : Parcelable.Creator<ResolvedIconImpl> {

        @Suppress("UNCHECKED_CAST")
        override fun createFromParcel(parcel: Parcel): ResolvedIconImpl {
            val clickThroughUrlTemplate = parcel.readString()
            // createStringArrayList can return null, but writeToParcel always writes non-null
            // lists, so the !! holds for parcels that it produced.
            val clickTrackingUrlTemplates = parcel.createStringArrayList()!!
            val customClickUrlTemplates = parcel.createStringArrayList()!!
            val impressionUrlTemplates = parcel.createStringArrayList()!!
            val program = parcel.readString()

            // The value is read only when the flag is nonzero. For example, 1, 300 gives 300,
            // while 0 gives null and the next read starts at the height flag.
            val width = if (parcel.readInt() == 0) null else parcel.readInt()
            val height = if (parcel.readInt() == 0) null else parcel.readInt()

            val xPosition = parcel.readString()
            val yPosition = parcel.readString()
            val duration = parcel.readLong()
            val offset = parcel.readLong()
            val apiFramework = parcel.readString()
            val size = parcel.readInt()
            // readParcelable returns a nullable value, so the list is typed with nullable elements
            // and cast when the object is built. This class's loader is used to find
            // StaticResource's creator.
            val staticResources: MutableList<StaticResource?> = ArrayList(size)
            for (i in 0 until size) {
                staticResources.add(
                    parcel.readParcelable<StaticResource>(ResolvedIconImpl::class.java.classLoader)
                )
            }
            val iFrameResources = parcel.createStringArrayList()!!
            val htmlResources = parcel.createStringArrayList()!!
            return ResolvedIconImpl(
                clickThroughUrlTemplate,
                clickTrackingUrlTemplates,
                customClickUrlTemplates,
                impressionUrlTemplates,
                program,
                width,
                height,
                xPosition,
                yPosition,
                duration,
                offset,
                apiFramework,
                staticResources as List<StaticResource>,
                iFrameResources,
                htmlResources
            )

        }

        /**
         * Required by Parcelable.Creator to allocate arrays of this type.
         */
        override fun newArray(size: Int): Array<ResolvedIconImpl?> = arrayOfNulls(size)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<ResolvedIconImpl> = ParcelCreator()
    }
}
