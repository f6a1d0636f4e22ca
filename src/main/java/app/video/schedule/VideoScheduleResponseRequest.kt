package app.video.schedule

import app.video.schedule.VideoScheduleRequest.VideoScheduleRequestFactory
import com.naver.gfpsdk.VideoScheduleResponse
import deferred.tasks.CancellationToken
import org.json.JSONObject
import request.AdSystem2

class VideoScheduleResponseRequest(
  videoScheduleRequestFactory: VideoScheduleRequestFactory,
  cancellationToken: CancellationToken?,
  tags: Map<Any?, Any?>,
) :
  AdSystem2<VideoScheduleResponse?>(
    videoScheduleRequestFactory,
    cancellationToken,
    tags
  ) {
  /**
   * JSONObject throws JSONException when the body is not a JSON object. The parsed result may be
   * null.
   */
  override fun parseResponse(response: String): VideoScheduleResponse? {
    return VideoScheduleResponse.fromJson(JSONObject(response))
  }
}
