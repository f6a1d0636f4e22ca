package image.loader

import java.io.InputStream

/** What a fetch of an image source gave: the decoders take it. */
sealed interface FetchResult

/** A fetched image as a stream of its bytes. */
class StreamFetchResult(val inputStream: InputStream) : FetchResult
