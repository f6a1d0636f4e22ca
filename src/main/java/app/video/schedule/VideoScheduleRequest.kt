/*
 * Describes the HTTP GET for a video ad schedule. Its request properties are built once, when the
 * object is made, from the schedule's id, policy, channel type, duration and content start offset.
 * They are then returned as an already completed task. The nested factory creates one such request
 * for each cancellation token passed to create.
 */
package app.video.schedule

import app.ads.core.Assertions
import app.http.HttpMethod
import app.http.HttpUrlBuilder
import com.naver.ads.network.raw.HttpRequestProperties
import com.naver.gfpsdk.AdSchedule
import com.naver.gfpsdk.SdkConstants
import deferred.tasks.CancellationToken
import deferred.tasks.DeferredTasks
import deferred.tasks.Task
import report.AdErrorReporter
import request.RequestHolder
import request.RequestPropertiesProvider
import request.RequestPropertiesProvider.RequestFactory

data class VideoScheduleRequest(
  val videoAdScheduleParam: AdSchedule,
  private val cancellationToken: CancellationToken?,
) : RequestHolder(cancellationToken) {

  /**
   * Built eagerly in the constructor, so URL building and checkNotNull run once per instance.
   * getRequestProperties then returns this same completed task on every call.
   */
  private val requestProperties: Task<HttpRequestProperties> =
    DeferredTasks.completed(
      HttpRequestProperties.Builder()
        .uri(
          Assertions.checkNotNull(
            HttpUrlBuilder.parse(SdkConstants.NetworkConfig.getGfpServerUrl())
              .addPathSegments(PATH_VIDEO_AD_SCHEDULE)
              .addQueryParameter(PARAM_SCHEDULE_ID, videoAdScheduleParam.getAdScheduleId())
              .addQueryParameter(PARAM_SCHEDULE_POLICY, videoAdScheduleParam.getAdSchedulePolicy())
              .addQueryParameter(PARAM_CHANNEL_TYPE, videoAdScheduleParam.getChannelType())
              .addQueryParameter(PARAM_CLIP_LENGTH, videoAdScheduleParam.getDuration())
              .addQueryParameter(
                PARAM_CONTENT_START_OFFSET,
                videoAdScheduleParam.getContentStartOffset()
              )
              .toUri()
          )
        )
        .method(HttpMethod.GET)
        .header("User-Agent" to AdErrorReporter.userAgent)
        .build()
    )

  override fun getRequestProperties(): Task<HttpRequestProperties> {
    return requestProperties
  }

  /**
   * Returns the token given at construction, which was also passed to RequestHolder.
   */
  override fun getRequest(): CancellationToken? {
    return cancellationToken
  }

  companion object {

    /**
     * These are the path segment and query keys of the schedule URL, which takes the shape
     * …/vas?vsi=id&rl=policy&ct=type&vcl=duration&so=offset.
     */
    private const val PATH_VIDEO_AD_SCHEDULE = "vas"
    private const val PARAM_SCHEDULE_ID = "vsi"
    private const val PARAM_SCHEDULE_POLICY = "rl"
    private const val PARAM_CHANNEL_TYPE = "ct"
    private const val PARAM_CLIP_LENGTH = "vcl"
    private const val PARAM_CONTENT_START_OFFSET = "so"
  }

  class VideoScheduleRequestFactory(
    private val videoAdScheduleParam: AdSchedule
  ) : RequestFactory {

    override fun create(cancellationToken: CancellationToken?): RequestPropertiesProvider {
      return VideoScheduleRequest(videoAdScheduleParam, cancellationToken)
    }
  }
}
