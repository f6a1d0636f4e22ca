package deferred.tasks;

import androidx.annotation.Nullable;

/**
 * {@link CancellationToken}을 보유하는 클래스입니다.
 */
public class CancellationTokenHolder {
    /**
     * May be null, and it is assigned only once, in the constructor.
     */
    @Nullable
    public final CancellationToken token;

    public CancellationTokenHolder(@Nullable CancellationToken token) {
        this.token = token;
    }

    /**
     * 보유한 {@link CancellationToken}에 취소가 요청되었는지 여부를 확인합니다.
     *
     * @return 취소가 요청되었으면 true, 토큰이 없거나 취소가 요청되지 않았으면 false
     */
    public final boolean isCancellationRequested() {
        // Reads through getToken() so a subclass override is honored; a null token counts as never
        // canceled.
        final CancellationToken token = getToken();
        return (token != null) && token.isCancellationRequested();
    }

    /**
     * 보유한 {@link CancellationToken}을 제공합니다.
     *
     * @return CancellationToken의 현재 보유 또는 null
     */
    @Nullable
    public CancellationToken getToken() {
        return token;
    }
}
