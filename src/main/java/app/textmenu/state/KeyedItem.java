package app.textmenu.state;

import androidx.compose.runtime.internal.StabilityInferred;

import androidx.annotation.NonNull;

/**
 * 키를 가진 아이템의 기본 클래스입니다.
 * 
 * @property key 아이템을 식별하기 위한 키 객체
 * @see TextContextMenuRemoteActionItem 원격 동작 아이템을 나타내는 특수 아이템 클래스
 */
@StabilityInferred(parameters = 0)
public abstract class KeyedItem {
    // 안정성 정보 값
    public static final int STABILITY = 8;
    /**
     * key is the item's identity. KeyedItem defines no equals, so comparing two items compares
     * references.
     */
    @NonNull
    public final Object key;
    /**
     * @param key 아이템을 식별하기 위한 키 객체
     */
    public KeyedItem(@NonNull Object key){
    	super();
    	this.key = key;
    }
	@NonNull
	public final Object getKey() {
		return key;
	}
}
