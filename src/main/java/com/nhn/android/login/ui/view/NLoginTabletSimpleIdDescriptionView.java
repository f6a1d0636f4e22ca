/*
 * A LinearLayout holding two inflated description blocks. The first gets HTML-formatted text from
 * a string resource and is shown only while NidAccountManager.hasConfidentId returns true. The
 * second is always hidden. refresh re-checks that state.
 */
package com.nhn.android.login.ui.view;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.navercorp.nid.account.NidAccountManager;

import lib.account.android.login.LoginResourceIds.LayoutIds;
import lib.account.android.login.LoginResourceIds.StringIds;
import lib.account.android.login.LoginResourceIds.ViewIds;

public class NLoginTabletSimpleIdDescriptionView extends LinearLayout
{
	
	public LinearLayout desc1Layout = null;
	public LinearLayout desc2Layout = null;
	
	public TextView desc1Text = null;
	
	//=============================================================================================
	// Constructor
	//=============================================================================================
	public NLoginTabletSimpleIdDescriptionView(Context context)
	{
		super(context);
		initView(context);
	}
	
	public NLoginTabletSimpleIdDescriptionView(Context context, AttributeSet attrs)
	{
		super(context,attrs);
		initView(context);
	}
	
	//=============================================================================================
	// methods
	//=============================================================================================
	private void initView(Context context)
	{
		String infService = Context.LAYOUT_INFLATER_SERVICE;
		LayoutInflater li = (LayoutInflater)getContext().getSystemService(infService);
		
		View rootView = li.inflate(LayoutIds.nloginresource_view_simpleid_description, this, false);
		addView(rootView);
		
		desc1Layout = (LinearLayout) findViewById(ViewIds.nloginglobal_simpleid_description_view_layout_desc1);
		desc2Layout = (LinearLayout) findViewById(ViewIds.nloginglobal_simpleid_description_view_layout_desc2);
		
		desc1Text = (TextView) findViewById(ViewIds.nloginglobal_simpleid_description_view_tv_desc1);
		// Html.fromHtml renders the tags in the resource string, so markup there appears as
		// formatting rather than literal text.
		desc1Text.setText(Html.fromHtml(context.getString(StringIds.nloginglobal_simple_id_str_desc1)));
		// Visibility is decided once here; nothing observes account changes, so callers use
		// refresh when the confident-id state may have changed.
		updateVisibility();
	}
	
	/**
	 * sign-in 가능 유저여부에 따라 화면이 변경해야 할 경우 사용한다.
	 */
	public void refresh()
	{
		updateVisibility();
	}
	
	private void updateVisibility()
	{
		if(NidAccountManager.hasConfidentId()) {
	        desc1Layout.setVisibility(View.VISIBLE);
	    }
		else {
	        desc1Layout.setVisibility(View.GONE);
	    }
		
		
		desc2Layout.setVisibility(View.GONE);
	}
}
