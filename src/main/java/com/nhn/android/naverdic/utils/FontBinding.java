package com.nhn.android.naverdic.utils;

import androidx.databinding.BindingConversion;
import android.graphics.Typeface;

import com.nhn.android.naverdic.BaseApplication;

public class FontBinding {
	@BindingConversion
	public static Typeface convStringToFace(String fontName) {

		try {
			return Typeface.createFromAsset(BaseApplication.getBaseApplication().getAssets(), fontName);
		} catch (Exception e) {
			throw e;
		}
	}
}
