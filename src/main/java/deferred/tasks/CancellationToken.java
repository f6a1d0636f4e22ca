package deferred.tasks;

import androidx.annotation.NonNull;

/**
 * 작업의 취소 요청 여부를 나타내는 토큰입니다.
 */
public interface CancellationToken {
    /**
     * 취소가 요청된 경우 true, 그렇지 않으면 false를 반환합니다.
     *
     * @return true: 취소 요청됨, false: 취소 요청되지 않음
     */
    boolean isCancellationRequested();

    /**
     * 취소가 요청될 때 실행할 callback을 등록합니다.
     *
     * @param callback 수신기 콜백
     * @return CancellationToken
     */
    @NonNull
    CancellationToken onCanceledRequested(@NonNull Runnable callback);
}
