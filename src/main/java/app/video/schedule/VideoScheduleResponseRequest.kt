/*
 * Joins a video schedule request factory, a token and tags to BaseRequest. It parses each response
 * body as a JSON object into a VideoScheduleResponse, and a body that is not a JSON object makes
 * the JSONObject constructor throw.
 */
package app.video.schedule

import app.video.schedule.VideoScheduleRequest.VideoScheduleRequestFactory
import com.naver.gfpsdk.VideoScheduleResponse
import deferred.tasks.CancellationToken
import org.json.JSONObject
import request.BaseRequest

class VideoScheduleResponseRequest(
  videoScheduleRequestFactory: VideoScheduleRequestFactory,
  cancellationToken: CancellationToken?,
  tags: Map<Any, Any>,
) :
  BaseRequest<VideoScheduleResponse?>(
    videoScheduleRequestFactory,
    cancellationToken,
    tags
  ) {
  override fun parseBody(body: String): VideoScheduleResponse? {
    return VideoScheduleResponse.createFromJSONObject(JSONObject(body))
  }
}
