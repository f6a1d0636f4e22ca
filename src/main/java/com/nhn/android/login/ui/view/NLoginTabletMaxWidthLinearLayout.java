/*
 * A LinearLayout that caps its measured width at a max_width attribute given in pixels, leaving
 * narrower parents untouched.
 */
package com.nhn.android.login.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.navercorp.nid.login.R;

public class NLoginTabletMaxWidthLinearLayout extends LinearLayout
{
	/**
	 * 가로 사이즈를 바꾸는 기준 값 (px) 값
	 */
	public final int maxWidth;
	
	//=============================================================================================
	// Constructor
	//=============================================================================================
	public NLoginTabletMaxWidthLinearLayout(Context context)
	{
		super(context);
		maxWidth = 0;
	}
	
	public NLoginTabletMaxWidthLinearLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		
		TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.NLoginResourceMaxWidthLinearLayout);
    	
    	// Without the attribute the default Integer.MAX_VALUE never undercuts the parent width, so
    	// no cap applies. The one-argument constructor uses 0, which the onMeasure check also
    	// skips.
    	maxWidth = a.getDimensionPixelSize(R.styleable.NLoginResourceMaxWidthLinearLayout_nloginattr_max_width, Integer.MAX_VALUE);
    	a.recycle();
	}
	
	
	//=============================================================================================
	// override methods
	//=============================================================================================
	@Override
	public void onMeasure(int widthMeasureSpec , int heightMeasureSpec)
	{
		int parentWidth = MeasureSpec.getSize(widthMeasureSpec);		// parent view의 가로 길이
    	// Only a positive maxWidth smaller than the offered width narrows the spec. With a 1200px
    	// parent and a maxWidth of 800px, the spec becomes 800px in the parent's mode. A 600px
    	// parent keeps its 600px spec.
    	if(0 < maxWidth && maxWidth < parentWidth)
    	{
    		int mode = MeasureSpec.getMode(widthMeasureSpec);			// parent view의 모드
    		widthMeasureSpec = MeasureSpec.makeMeasureSpec(maxWidth, mode);	// 지정한 가로 값을 설정함
    	}
    	
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
