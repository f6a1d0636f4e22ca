/*
 * Builds a MediaFilesProvider value from an XML element by going through its child elements once
 * and handing each known tag to the parser for that type. MediaFile elements are collected into a
 * list in document order. ClosedCaptionFile elements are collected the same way, but only from
 * inside a ClosedCaptionFiles wrapper. Mezzanine and InteractiveCreativeFile each fill a single
 * optional slot.
 */
package com.naver.ads.internal.video

import app.ads.core.ValueDelegate
import java.io.IOException
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException
import tracking.MediaFilesProvider
import app.xml.XmlObjectParser

data class MediaFilesImpl(
    override val mediaFile: List<MediaFileImpl>,
    override val mezzanine: MezzanineImpl?,
    override val interactiveCreativeFile: InteractiveCreativeFileImpl?,
    override val closedCaptionFiles: List<ClosedCaptionFileImpl>,
) : MediaFilesProvider {

    /**
     * These are the child element names the parser reacts to, and a child with any other name gets
     * no handler from this code.
     */
    companion object : XmlObjectParser<MediaFilesImpl> {
        internal const val mediaFileTag = "MediaFile"
        internal const val mezzanineTag = "Mezzanine"
        internal const val interactiveCreativeFileTag = "InteractiveCreativeFile"
        internal const val closedCaptionFilesTag = "ClosedCaptionFiles"
        internal const val closedCaptionFileTag = "ClosedCaptionFile"

        @JvmStatic
        @Throws(XmlPullParserException::class, IOException::class)
        override fun createFromXmlPullParser(xpp: XmlPullParser): MediaFilesImpl {
            // Both lists start empty, so an element without MediaFile or ClosedCaptionFile
            // children yields empty lists rather than null.
            val mediaFiles = mutableListOf<MediaFileImpl>()
            var mezzanine: MezzanineImpl? by ValueDelegate()
            var interactiveCreativeFile: InteractiveCreativeFileImpl? by ValueDelegate()
            val closedCaptionFiles = mutableListOf<ClosedCaptionFileImpl>()

            xpp.readChildren(
                mediaFileTag to {
                    // Each MediaFile child adds one entry, so three MediaFile elements produce a
                    // list of three in the order they appear.
                    mediaFiles.add(MediaFileImpl.createFromXmlPullParser(xpp))
                },
                mezzanineTag to {
                    mezzanine = MezzanineImpl.createFromXmlPullParser(xpp)
                },
                interactiveCreativeFileTag to {
                    interactiveCreativeFile =
                        InteractiveCreativeFileImpl.createFromXmlPullParser(xpp)
                },
                closedCaptionFilesTag to {
                    // The wrapper element holds the individual closed caption files.
                    xpp.readChildren(
                        closedCaptionFileTag to {
                            // Only ClosedCaptionFile elements nested inside the wrapper reach this
                            // handler, because a ClosedCaptionFile placed directly under the
                            // parent matches no tag at the outer level.
                            closedCaptionFiles.add(
                                ClosedCaptionFileImpl.createFromXmlPullParser(xpp),
                            )
                        },
                    )
                },
            )
            return MediaFilesImpl(
                mediaFile = mediaFiles,
                mezzanine = mezzanine,
                interactiveCreativeFile = interactiveCreativeFile,
                closedCaptionFiles = closedCaptionFiles,
            )
        }
    }
}
