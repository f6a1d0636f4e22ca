package com.naver.gfpsdk;

import androidx.annotation.NonNull;

/**
 * {@link BannerOptions} 는 배너 광고의 옵션값 들을 설정하고 제공한다.
 */
public class BannerOptions {
    public final AdSizeMode size;
    public final AdMetaData mediaPolicy;
    public final boolean adaptive;

    /**
     * Values are read from the builder once, so changing the builder afterwards does not alter an
     * options object already built.
     */
    public BannerOptions(final BannerOptions.Builder builder) {
        this.size = BannerOptions.Builder.extractSize(builder);
        this.mediaPolicy = BannerOptions.Builder.extractMediaPolicy(builder);
        this.adaptive = BannerOptions.Builder.extractAdaptive(builder);
    }

    /**
     * 배너 광고의 크기를 {@link AdSizeMode}로 반환한다.
     *
     * @return 배너 광고의 크기
     */
    @NonNull
    public AdSizeMode getSize() {
        return size;
    }

    /**
     * 배너 광고 메타 데이터를 반환한다.
     *
     * @return 배너 광고 메타 데이터
     */
    public AdMetaData getMediaPolicy() {
        return mediaPolicy;
    }

    /**
     * 적응형 배너 여부를 반환한다.
     *
     * @return 적응형 배너 여부
     */
    public boolean isAdaptive() {
        return adaptive;
    }

    public static final class Builder {
        /**
         * Defaults are fixed size, no media policy and not adaptive. UnifiedAdApi gets these
         * values whenever it builds default banner options.
         */
        public AdSizeMode size = AdSizeMode.FIXED;
        public AdMetaData mediaPolicy = null;
        public boolean adaptive = false;

        /**
         * Static accessors used only by the BannerOptions constructor to read the builder's
         * fields.
         */
        public static AdSizeMode extractSize(BannerOptions.Builder value) {
            return value.size;
        }

        public static AdMetaData extractMediaPolicy(BannerOptions.Builder value) {
            return value.mediaPolicy;
        }

        public static boolean extractAdaptive(BannerOptions.Builder value) {
            return value.adaptive;
        }

        public BannerOptions build() {
            return new BannerOptions(this);
        }

        /**
         * 적응형 배너 여부를 설정한다.
         *
         * @param adaptive 적응형 배너 여부
         * @return builder
         */
        public Builder setAdaptive(boolean adaptive) {
            this.adaptive = adaptive;
            return this;
        }

        /**
         * 배너 출력 사이즈를 설정한다.
         *
         * @param size 배너 광고 사이즈 유형
         * @return builder
         */
        public Builder setSize(AdSizeMode size) {
            this.size = size;
            return this;
        }

        public Builder setMediaPolicy(AdMetaData mediaPolicy) {
            this.mediaPolicy = mediaPolicy;
            return this;
        }
    }
}
