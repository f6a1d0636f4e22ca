/*
 * Lets data binding convert a String attribute into a Typeface by loading that asset path from the
 * application's assets. Any loading error propagates to the binding caller.
 */
package com.nhn.android.naverdic.utils;

import androidx.databinding.BindingConversion;
import android.graphics.Typeface;

import com.nhn.android.naverdic.DictApplication;

public class FontBinding {
	@BindingConversion
	public static Typeface convStringToFace(String fontName) {

		try {
			return Typeface.createFromAsset(DictApplication.Companion.getInstance().getAssets(), fontName);
		} catch (Exception e) {
			throw e;
		}
	}
}
