package app.textmenu.state;

import androidx.compose.runtime.internal.StabilityInferred;

import androidx.annotation.NonNull;

/**
 * 키가 없는 경우를 나타내는 특수 KeyedItem 구현체입니다.
 * 
 * 생성 시 새 객체를 키로 가집니다.
 * 
 * @property instance 공유 인스턴스
 * @see KeyedItem 기본 키 클래스
 */
@StabilityInferred(parameters = 0)
public final class NoKey extends KeyedItem{
	@NonNull
	public static final NoKey instance = new NoKey();
	// 안정성 정보 값
	public static final int STABILITY;

	static {
		STABILITY = 8;
	}

	public NoKey() {
		// Each NoKey gets a fresh Object as its key, so separate NoKey objects never share a key.
		super(new Object());
	}
}
