/*
 * Fills Android text views from dictionary strings, parsing them as HTML, and hides any view whose
 * text is not valid. Readable views can receive a string tag built from a prefix plus
 * `trackingPlayTagIndex`. Each setting method returns whether it set a tag, and subclasses advance
 * the index only on true. This keeps tag numbers consecutive across the views that were actually
 * tagged.
 */
package com.nhn.android.naverdic.wordbookplayer.assemblers;

import android.content.Context;
import android.graphics.Color;
import androidx.annotation.Nullable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.nhn.android.naverdic.baselibrary.util.BaseUtil;

public abstract class BaseAssembler {

	/**
	 * Tags are formed as prefix plus index, for example "summary0" or "detail3".
	 */
	public static String TAG_SUMMARY_PREFIX = "summary";
	public static String TAG_DETAIL_PREFIX = "detail";

	/**
	 * Subclasses set this to true when the detail layout holds more than the summary can show;
	 * only the constructor sets it back to false.
	 */
	boolean detailContentExist;

	/**
	 * Shared by every assemble call on one instance, so tag numbering continues across calls
	 * rather than restarting.
	 */
	int trackingPlayTagIndex;

	protected Context mContext;


	BaseAssembler( Context context ) {

		this.mContext = context;
		detailContentExist = false;
		trackingPlayTagIndex = 0;
	}

	public boolean isDetailContentExist() {

		return detailContentExist;
	}



	void settingContainerView( View containerView, boolean isAvailable ) {

		if ( isAvailable )
			containerView.setVisibility( View.VISIBLE );
		else
			containerView.setVisibility( View.GONE );
	}


	/**
	 * Returns true only when the text is valid, `readable` is true and `trackingTag` is non-empty.
	 * For invalid text the view is hidden, but any tag set on it earlier is left in place.
	 */
	boolean settingTextView( TextView textView, String text, boolean readable, @Nullable String trackingTag ) {
		boolean shouldTrackingPlayIndexBeIncreased = false;

		if ( BaseUtil.isValidString( text ) ) {
			textView.setText( Html.fromHtml( text.trim() ) );
			textView.setEnabled( true );
			textView.setVisibility( View.VISIBLE );

			if ( readable && !TextUtils.isEmpty( trackingTag ) ) {
				textView.setTag( trackingTag );
				shouldTrackingPlayIndexBeIncreased = true;
			}
		} else {
			textView.setVisibility( View.GONE );
		}

		return shouldTrackingPlayIndexBeIncreased;
	}



	/**
	 * The part name comes first in a fixed colour, then a space and the HTML meaning; for example
	 * "noun" and "<b>dog</b>" give "noun dog" with the first four characters coloured. A part name
	 * with no meaning is shown but gets no tag, so this returns false.
	 */
	boolean settingMeanView( TextView meanView, String partName, String meanText, boolean readable, @Nullable String trackingTag ) {
		boolean shouldTrackingPlayIndexBeIncreased = false;

		if ( !BaseUtil.isValidString( partName ) && !BaseUtil.isValidString( meanText ) ) {
			meanView.setVisibility( View.GONE );
		} else {
			meanView.setVisibility( View.VISIBLE );
			meanView.setEnabled( true );

			if ( BaseUtil.isValidString( partName ) ) {

				SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
				spannableStringBuilder.append( partName );

				if ( BaseUtil.isValidString( meanText ) ) {
					spannableStringBuilder.append( " " ).append( Html.fromHtml( meanText ) );

					if ( readable && !TextUtils.isEmpty( trackingTag ) ) {
						meanView.setTag( trackingTag );
						shouldTrackingPlayIndexBeIncreased = true;
					}
				}

				// The span runs from 0 to `partName.length()`, which covers only the plain-text
				// part-name prefix appended first.
				spannableStringBuilder.setSpan( new ForegroundColorSpan( Color.parseColor( "#7a96b9" ) ), 0, partName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE );

				meanView.setText( spannableStringBuilder );
			} else if ( BaseUtil.isValidString( meanText ) ) {
				meanView.setText( Html.fromHtml( meanText ) );

				if ( readable && !TextUtils.isEmpty( trackingTag ) ) {
					meanView.setTag( trackingTag );
					shouldTrackingPlayIndexBeIncreased = true;
				}
			}
		}

		return shouldTrackingPlayIndexBeIncreased;
	}




}
