/*
 * Builds comparators that rank bitrates against a cap so the best fit sorts first;
 * bitrateComparatorFor applies that ranking to MediaFile bitrates using maxBitrateKbps.
 */
package ads.video

import com.naver.ads.video.vast.raw.MediaFile
import java.util.Comparator
import com.google.common.collect.Ordering

internal object BitrateComparators {

    val ASCENDING: Comparator<Int> = Ordering.natural<Int>()

    val DESCENDING: Comparator<Int> = Ordering.natural<Int>().reverse()

    /**
     * Target 1000 sorts [500, 1200, 800, 2000] to 800, 500, 1200, 2000: DESCENDING breaks the -1
     * ties, and values above the target come after them in ascending order.
     */
    fun closestBitrateComparator(targetBitrate: Int): Comparator<Int> {
        // Bitrates at or below the target all share the key -1
        return Ordering.from(Comparator<Int> { o1, o2 ->
            compareValues(
                if (o1 <= targetBitrate) -1 else o1,
                if (o2 > targetBitrate) o2 else -1
            )
        }).compound(DESCENDING)
    }

    fun bitrateComparatorFor(optimizationOptions: RenderingOptions): Comparator<MediaFile> {
        val closestBitrateComparator = closestBitrateComparator(optimizationOptions.maxBitrateKbps)
        return Comparator { a, b -> closestBitrateComparator.compare(a.bitrate, b.bitrate) }
    }
}
