package app.textmenu.state;

import androidx.compose.runtime.internal.StabilityInferred;

import androidx.annotation.NonNull;

/**
 * 텍스트 컨텍스트 메뉴 아이템의 시작, 끝, 구분자 마커를 제공하는 싱글톤 객체입니다.
 * 
 * @property instance 싱글톤 인스턴스
 * @property startMarker 리스트 시작을 표시하는 마커 객체
 * @property endMarker 리스트 끝을 표시하는 마커 객체
 * @property dividerMarker 아이템 사이의 구분자를 표시하는 마커 객체
 * @property emptyMarker 빈 항목을 표시하는 마커 객체
 * @property loadingMarker 로딩 상태를 표시하는 마커 객체
 */
@StabilityInferred(parameters = 0)
public final class TextMenuSentinels {
	/**
	 * instance is created before the markers are assigned. This is harmless because the getters
	 * read the static fields only when called.
	 */
	@NonNull
	public final static TextMenuSentinels instance = new TextMenuSentinels();
	/**
	 * Each marker is a distinct plain Object whose equals compares identity, so a marker equals
	 * only itself and no other key.
	 */
	@NonNull
	public final static Object startMarker = new Object();
	@NonNull
	public final static Object endMarker = new Object();
	@NonNull
	public final static Object dividerMarker = new Object();
	@NonNull
	public final static Object emptyMarker = new Object();
	@NonNull
	public final static Object loadingMarker = new Object();
	// 안정성 정보 값
	public final static int STABILITY;

	static {
		STABILITY = 8;
	}

	/**
	 * 로딩 상태 마커를 반환합니다.
	 * 
	 * @return 로딩 상태 마커 객체
	 */
	@NonNull
	public final Object getLoadingMarker(){
		// Every instance returns the same shared static markers.
		return loadingMarker;
	}
	/**
	 * 리스트 끝 마커를 반환합니다.
	 * 
	 * @return 끝 마커 객체
	 */
	@NonNull
	public final Object getEndMarker(){
		return endMarker;
	}
	
	/**
	 * 리스트 시작 마커를 반환합니다.
	 * 
	 * @return 시작 마커 객체
	 */
	@NonNull
	public final Object getStartMarker(){
		return startMarker;
	}
	/**
	 * 구분자 마커를 반환합니다.
	 * 
	 * @return 구분자 마커 객체
	 */
	@NonNull
	public final Object getDividerMarker(){
		return dividerMarker;
	}
	/**
	 * 빈 항목 마커를 반환합니다.
	 * 
	 * @return 빈 마커 객체
	 */
	@NonNull
	public final Object getEmptyMarker(){
		return emptyMarker;
	}
}
