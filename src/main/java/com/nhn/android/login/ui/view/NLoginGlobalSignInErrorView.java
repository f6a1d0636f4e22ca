/*
 * A LinearLayout that inflates a sign-in error panel and keeps it hidden until showError fills in
 * its title and message; hideError hides it again. Top and bottom padding come from XML attributes
 * in dp. The attribute constructor parses them before initView applies them to the inflated panel.
 */
package com.nhn.android.login.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import lib.common.base.android.util.DisplayUtils;
import lib.account.android.login.LoginResourceIds.LayoutIds;
import lib.account.android.login.LoginResourceIds.Styleable;
import lib.account.android.login.LoginResourceIds.ViewIds;

public class NLoginGlobalSignInErrorView extends LinearLayout
{
	public Context context = null;
	public View errorView = null;
	
	public TextView titleView = null;
	public TextView messageView = null;
	
	/**
	 * 보여지기 시작할 때 상단 여백. (dip) 값
	 */
	public float paddingTop = 0;
	
	/**
	 * 보여지기 시작할 때 하단 여백. (dip) 값
	 */
	public float paddingBottom = 0;
	
	//=============================================================================================
	// Constructor
	//=============================================================================================
	public NLoginGlobalSignInErrorView(Context context)
	{
		super(context);
		initView(context);
	}
	
	public NLoginGlobalSignInErrorView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		
		TypedArray a = context.obtainStyledAttributes(attrs, Styleable.NLoginResourceSignInErrorView);
		String top = a.getString(Styleable.NLoginResourceSignInErrorView_nloginattr_padding_top);
		String bottom = a.getString(Styleable.NLoginResourceSignInErrorView_nloginattr_padding_bottom);
		
		try {
			// A dp or dip suffix is stripped before parsing, so "12dp" and "12dip" both give 12. A
			// missing attribute (null string) or unparsable text lands in the catch and falls back
			// to 0.
			this.paddingTop = Float.parseFloat(top.replace("dip", "").replace("dp", ""));
		} catch (Exception e) {
			this.paddingTop = 0;
		}
		try {
			this.paddingBottom = Float.parseFloat(bottom.replace("dip", "").replace("dp", ""));
		} catch (Exception e) {
			this.paddingBottom = 0;
		}
		
		
		a.recycle();
		
		initView(context);
	}
	
	private void initView(Context context)
	{
		this.context = context;
		
		String infService = Context.LAYOUT_INFLATER_SERVICE;
		LayoutInflater li = (LayoutInflater)getContext().getSystemService(infService);
		
		View errorView = li.inflate(LayoutIds.nloginresource_view_sign_in_error, this, false);
		// The dp values are converted to pixels here; with the one-argument constructor both are
		// still 0, so the panel gets no vertical padding.
		errorView.setPadding(0, DisplayUtils.dipToPixel(context, this.paddingTop),
				0, DisplayUtils.dipToPixel(context, this.paddingBottom));
		addView(errorView);
		this.errorView = errorView;
		

        titleView = findViewById(ViewIds.nloginresource_view_sign_in_error_title);
        messageView = findViewById(ViewIds.nloginresource_view_sign_in_error_msg);

        // Starts hidden; only showError makes the panel visible.
        this.errorView.setVisibility(View.GONE);
	}
	
	public void hideError()
	{
		this.errorView.setVisibility(View.GONE);
	}
	
	public void showError(String title, String message)
	{
		// A null or empty title hides the title row so only the message shows. The message is set
		// even when it is empty.
		if (TextUtils.isEmpty(title))
        {
        	titleView.setVisibility(View.GONE);
        }
        else    
        {
        	titleView.setVisibility(View.VISIBLE);
        	titleView.setText(title);
        }
        
		this.errorView.setVisibility(View.VISIBLE);
		messageView.setText(message);
	}
	
	@Override
	public void onFinishInflate()
	{
        // Marking the view clickable makes it consume touches rather than letting them pass to
        // views beneath it.
        setClickable(true);
	}
}
