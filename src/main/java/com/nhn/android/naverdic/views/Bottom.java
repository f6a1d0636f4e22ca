package com.nhn.android.naverdic.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nhn.android.naverdic.KrJpTransWebviewActivity;
import com.nhn.android.naverdic.MainWebviewActivity;
import com.nhn.android.naverdic.R;

/**
 * Bottom bar of the older main and Korean-Japanese translation screens: one button for the
 * dictionary home and one for the translation page. The button of the screen that holds the bar
 * is shown selected and does nothing.
 */
public class Bottom extends LinearLayout {

	/** Index of the main screen, as its bar is created. */
	public static final int INDEX_HOME = 0;
	/** Index of the Korean-Japanese translation screen. */
	public static final int INDEX_KR_JP_TRANS = 2;

	/**
	 * Cleared when a button starts its screen, so a second tap during the switch opens nothing;
	 * the screen sets it again when it attaches or stops.
	 */
	public static boolean IS_HOMEPAGE_BTN_CLICKABLE = true;
	public static boolean IS_KRJPTRANSPAGE_BTN_CLICKABLE = true;

	private Bottom(final Context context, int selectedIndex) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.main_bottom_bar, this, true);

		TextView homeBtn = (TextView) findViewById(R.id.bottom_home_btn);
		TextView krJpTransBtn = (TextView) findViewById(R.id.bottom_krjp_trans_btn);
		homeBtn.setSelected(selectedIndex == INDEX_HOME);
		krJpTransBtn.setSelected(selectedIndex == INDEX_KR_JP_TRANS);

		if (selectedIndex != INDEX_HOME) {
			homeBtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (IS_HOMEPAGE_BTN_CLICKABLE) {
						IS_HOMEPAGE_BTN_CLICKABLE = false;
						open(context, MainWebviewActivity.class);
					}
				}
			});
		}
		if (selectedIndex != INDEX_KR_JP_TRANS) {
			krJpTransBtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (IS_KRJPTRANSPAGE_BTN_CLICKABLE) {
						IS_KRJPTRANSPAGE_BTN_CLICKABLE = false;
						open(context, KrJpTransWebviewActivity.class);
					}
				}
			});
		}
	}

	/**
	 * @param selectedIndex INDEX_HOME on the main screen, INDEX_KR_JP_TRANS on the translation screen
	 */
	public static Bottom getBottomInstance(Context context, int selectedIndex) {
		return new Bottom(context, selectedIndex);
	}

	private static void open(Context context, Class<?> screen) {
		Intent intent = new Intent(context, screen);
		// An open copy of the screen comes to the front (KrJpTransWebviewActivity reloads its main
		// page in onNewIntent).
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		context.startActivity(intent);
		if (context instanceof Activity) {
			((Activity) context).overridePendingTransition(0, 0);
		}
	}
}
