/*
 * Builds a login title bar by inflating a shared title layout into this LinearLayout, wiring its
 * back button to log the tap and finish the host activity, and optionally swapping in a logo image
 * configured through NLoginConfigurator. Both constructors run initViews, which finds the back
 * button and logo and then calls applyTitleImage.
 */
package com.nhn.android.login.ui.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.navercorp.nid.nclicks.NidNClicks;
import com.navercorp.nid.login.NLoginConfigurator;

import shared.platform.android.login.BackButtonLogger;
import shared.platform.android.login.LoginResourceIds;

public class NLoginTabletTitleView extends LinearLayout implements View.OnClickListener{

	public AppCompatImageView backButton;

	public TextView titleView;

	public AppCompatImageView logoView;

    public NLoginTabletTitleView(Context context) {
        super(context);
		backButton = null;
		titleView = null;
		logoView = null;
        initViews();
    }

    public NLoginTabletTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
		backButton = null;
		titleView = null;
		logoView = null;
        initViews();
    }

    private void initViews() {

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View titleView = inflater.inflate(LoginResourceIds.LayoutIds.nloginresource_commonlayout_title, this, false);
        addView(titleView);

		backButton = (AppCompatImageView)findViewById( LoginResourceIds.ViewIds.nid_login_button_back );
		backButton.setOnClickListener(this);

		logoView = (AppCompatImageView)findViewById( LoginResourceIds.ViewIds.nid_login_naver_logo );
		applyTitleImage();

    }

	private void applyTitleImage() {
		if( -1 != NLoginConfigurator.getTitleImgResId() ) {
			logoView.setImageResource( NLoginConfigurator.getTitleImgResId() );
			ViewGroup.LayoutParams layoutparams = logoView.getLayoutParams();
			layoutparams.height = (int) getResources().getDimension(NLoginConfigurator.getTitleImgHeightResId());
			layoutparams.width = (int) getResources().getDimension(NLoginConfigurator.getTitleImgWidthResId());
			// Changing the params object in place does not by itself remeasure the view;
			// requestLayout makes the new size take effect.
			logoView.requestLayout();
		}
	}

	/**
	 * The width and height arguments are handed to NLoginConfigurator and read back in
	 * applyTitleImage as dimension resource ids passed to getDimension, not as pixel values.
	 */
	public void setTitleImage( int resourceId, int resWidth, int resHeight ) {
		NLoginConfigurator.setTitleImgResId( resourceId, resWidth, resHeight );
		applyTitleImage();
	}

	public void setBackButtonVisible( boolean visible ) {
		if( visible ) {
			backButton.setVisibility( VISIBLE );
		} else {
			backButton.setVisibility( GONE );
		}
	}

	@Override
	public void onClick(View v) {

		if( backButton == v ) {
			// The cast below requires the view to be created with an Activity context; any other
			// context throws ClassCastException.
			NidNClicks.getInstance().send( "log.goback" );
			BackButtonLogger.logBackButtonClick( getContext(), backButton );
			((Activity)getContext()).finish();
		}

	}

	@Override
	public void onFinishInflate() {
		super.onFinishInflate();

		// Runs only after XML inflation, not for views built with new; being clickable, the view
		// consumes touches on its empty areas so they do not reach views behind it.
		setClickable(true);
	}

}
