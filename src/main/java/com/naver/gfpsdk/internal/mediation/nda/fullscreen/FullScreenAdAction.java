package com.naver.gfpsdk.internal.mediation.nda.fullscreen;

import org.jetbrains.annotations.NotNull;

/**
 * Holds only constant action strings, one per fullscreen ad event. Each value must stay distinct,
 * since two events sharing one string could not be told apart.
 */
public final class FullScreenAdAction {

    /**
     * AdActivity가 화면에 보여지는 게 가능할 때 보내지는 Action 값
     */
    @NotNull
    public static final String ACTION_FULLSCREEN_READY_SHOW = "com.naver.gfpsdk.nda.fullscreen.ready_to_show";

    /**
     * AdActivity가 foreground에 올라왔을 때 보내지는 Action 값
     */
    @NotNull
    public static final String ACTION_FULLSCREEN_SHOWN = "com.naver.gfpsdk.nda.fullscreen.shown";

    /**
     * AdActivity가 background로 갔을 때 보내지는 Action 값
     */
    @NotNull
    public static final String ACTION_FULLSCREEN_HIDDEN = "com.naver.gfpsdk.nda.fullscreen.hidden";

    /**
     * AdActivity가 destroy 되었을 때 보내지는 Action 값
     */
    @NotNull
    public static final String ACTION_FULLSCREEN_DESTROY = "com.naver.gfpsdk.nda.fullscreen.destroy";

    /**
     * AdActivity의 configurationChanged 되었을 때 보내지는 Action 값
     */
    @NotNull
    public static final String ACTION_FULLSCREEN_CONFIG_CHANGE =
            "com.naver.gfpsdk.nda.fullscreen.config_change";

    /**
     * AdActivity가 close를 호출하였을 때
     */
    @NotNull
    public static final String ACTION_FULLSCREEN_CLOSE = "com.naver.gfpsdk.nda.fullscreen.close";

    @NotNull
    public static final FullScreenAdAction INSTANCE = new FullScreenAdAction();

    /**
     * Private, so INSTANCE is the only instance.
     */
    private FullScreenAdAction() {
        // no-op
    }
}
