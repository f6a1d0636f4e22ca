package app.textmenu.state;

import android.view.textclassifier.TextClassification;

import androidx.compose.runtime.internal.StabilityInferred;

import androidx.annotation.NonNull;

/**
 * 원격 동작을 나타내는 KeyedItem의 특수 구현체입니다.
 * 
 * @property key 아이템을 식별하는 키
 * @property textClassification Android의 텍스트 분류 결과
 * @property index 메뉴 아이템의 인덱스
 * @see KeyedItem 키를 가진 아이템의 기본 클래스
 */
@StabilityInferred(parameters = 0)
public final class TextContextMenuRemoteActionItem extends KeyedItem{
	// 안정성 정보 값
	public static final int STABILITY = 8;
	public final int index;
	@NonNull
	public final TextClassification textClassification;
	/**
	 * key is passed to KeyedItem as the identity. index and textClassification are extra data, and
	 * no equals is defined here.
	 */
	public TextContextMenuRemoteActionItem(@NonNull Object key, @NonNull TextClassification textClassification, int index) {
		super(key);
		this.textClassification = textClassification;
		this.index = index;
	}
	
	public final int getIndex(){
		return index;
	}
	@NonNull
	public final TextClassification getTextClassification(){
		return textClassification;
	}
	@NonNull
	@Override
	public String toString() {
		// The output relies on the key's and textClassification's own toString results.
		return "TextContextMenuRemoteActionItem(key=" + this.getKey() +
			", textClassification=" + textClassification +
			", index=" + index +
			")";
	}
}
