package app.textmenu.state;

import androidx.compose.runtime.internal.StabilityInferred;

import androidx.annotation.Nullable;

/**
 * 텍스트 컨텍스트 메뉴 아이템의 위치를 식별하기 위한 키 클래스입니다.
 * 
 * @property value 위치 값
 */
@StabilityInferred(parameters = 1)
public final class PositionKey {
	// 안정성 정보 값
	public static final int STABILITY = 0;
	public final int value;

	public PositionKey(int value) {
		super();
		this.value = value;
	}
	
	/**
	 * 위치 값을 반환합니다.
	 * 
	 * @return 위치 값
	 */
	public final int getValue(){
		return value;
	}
    /**
     * 주어진 객체가 이 키와 동등한지 확인합니다.
     * 
     * @param other 동등 비교를 수행할 객체
     * @return 동등하면 true, 그렇지 않으면 false
     */
    @Override
    public boolean equals(@Nullable Object other){
    	if ((other instanceof PositionKey) == false){
    		return false;
    	}
    	// Equality depends only on value, so two keys built from the same int match as map or set
    	// keys.
    	return value == ((PositionKey)other).value;
    }
    /**
     * 이 키의 해시 코드를 반환합니다.
     * 
     * @return 해시 코드 값
     */
    @Override
    public int hashCode() {
    	// Returning value keeps hashCode consistent with equals: equal positions always hash
    	// alike.
    	return value;
	}
}
