package visibility

import ads.runtime.ActivityTracker

/**
 * 全局可视状态
 */
object GlobalVisibility {
    /**
     * 添加全局可视状态监听
     *
     * @param callback 状态回调
     */
    @JvmStatic
    fun registerListener(callback: Listener) {
        // Registration is held in ActivityTracker and this object keeps no state, so
        // removal must go through unregisterListener with the same callback instance.
        ActivityTracker.addListener(callback)
    }

    /**
     * 当前是否处于后台
     */
    @JvmStatic
    val isTracking: Boolean
        get() = ActivityTracker.isActive

    /**
     * 移除全局可视状态监听
     *
     * @param callback 状态回调
     */
    @JvmStatic
    fun unregisterListener(callback: Listener) {
        ActivityTracker.removeListener(callback)
    }

    /**
     * 可视监听
     */
    fun interface Listener {

        /**
         * @param background 当前状态是否为后台
         */
        fun onChanged(background: Boolean)
    }
}
