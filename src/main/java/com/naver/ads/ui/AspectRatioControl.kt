package com.naver.ads.ui

/**
 * 뷰의 종횡비를 제어하는 인터페이스입니다.
 */
interface AspectRatioControl {

	/**
	 * Receives the target ratio, the ratio the view measured before adjustment, and whether the
	 * size was forced to the target.
	 */
	fun interface AspectRatioListener {
		fun onAspectRatioChanged(
			targetAspectRatio: Float,
			currentAspectRatio: Float,
			aspectRatioChanged: Boolean
		)
	}

	/**
	 * 종횡비 변경 이벤트를 수신합니다.
	 */
	fun setAspectRatioListener(listener: AspectRatioListener?)

	/**
	 * 뷰의 종횡비를 설정합니다.
	 */
	fun setAspectRatio(ratio: Float)

	/**
	 * 뷰 크기 조정 모드를 설정합니다.
	 */
	fun setResizeMode(resizeMode: ResizeMode)

	/**
	 * 지정된 종횡비와 뷰의 실제 종횡비가 다른 경우, 뷰 크기를 조정하는 방식을 설정합니다.
	 */
	enum class ResizeMode(val key: Int) {

		/**
		 * 종횡비를 유지하고, 측정된 크기 안에 맞도록 너비 또는 높이를 줄입니다. (default)
		 */
		FIT(0),

		/**
		 * 종횡비를 유지하고, 너비를 유지하며 높이를 조정합니다.
		 */
		FIXED_WIDTH(1),

		/**
		 * 종횡비를 유지하고, 높이를 유지하며 너비를 조정합니다.
		 */
		FIXED_HEIGHT(2),

		/**
		 * 종횡비를 유지하고, 측정된 크기를 덮도록 너비 또는 높이를 늘립니다.
		 */
		ZOOM(3),

		/**
		 * 종횡비를 무시하고, 측정된 크기를 그대로 사용합니다.
		 */
		FILL(4);

		companion object {
			@JvmStatic
			fun parse(key: Int): ResizeMode? {
				for (resizeMode in ResizeMode.values()) {
					if (resizeMode.key == key) {
						return resizeMode
					}
				}
				return null
			}
		}
	}
}
