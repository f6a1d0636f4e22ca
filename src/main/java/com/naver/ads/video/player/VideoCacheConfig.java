package com.naver.ads.video.player;

import java.io.IOException;

import androidx.annotation.IntRange;

import androidx.annotation.WorkerThread;

import video.provider.VideoPlayerProvider;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 비디오 캐시의 설정을 관리하는 인터페이스 정의.
 */
public interface VideoCacheConfig {

    /**
     * These interface constants repeat the Companion ones (100 MB, "videoCache"), so both pairs
     * must be kept equal.
     */
    int DEFAULT_CACHE_SIZE_MB = 100;
    @NotNull
    String DEFAULT_CACHE_DIR = "videoCache";

    @NotNull
    public static Companion COMPANION = Companion.INSTANCE;

    /**
     * Holds one shared INSTANCE and mirrors the interface defaults.
     */
    final class Companion {
        public static final int DEFAULT_CACHE_SIZE_MB = 100;
        @NotNull
        public static final String DEFAULT_CACHE_DIR = "videoCache";
        public static final Companion INSTANCE = new Companion();

        @Nullable
        public final VideoCacheConfig getCacheManager2() {
            // Returns whatever the provider's singleton holds; the result is nullable, so callers
            // must check it before use.
            return VideoPlayerProvider.companion.getInstance().getCacheManager();
        }
    }

    /**
     * 캐시에서 삭제되기 전까지 유지될 리소스의 최대 크기.
     */
    int getCacheSizeMb();

    /**
     * 캐시 크기를 설정한다. 설정값은 MegaByte 단위이다.
     * @param cacheSizeMb 캐시 크기 (MB).
     */
    void setCacheSizeMb(@IntRange(from = 0L) int cacheSizeMb);


    /**
     * 미디어 리소스를 캐싱하기 위해 사용된 디렉토리 경로.
     */
    @NotNull
    String getCacheDir();

    /**
     * 캐시 디렉토리를 설정한다.
     */
    void setCacheDir(@NotNull String cacheDir);

    /**
     * 내부 경로에 저장된 캐시 파일을 제거한다.
     */
    @WorkerThread
    void deleteCache() throws IOException;
}
