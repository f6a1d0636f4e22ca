/*
 * Fills the example page from an `ItemExample`, which `PlayUtil` first converts into an original
 * text and a target text. Each of the two views is tagged with the detail prefix and advances the
 * shared index only when tagged. On a fresh assembler with both texts valid, the tags are detail0
 * and detail1 and the index ends at 2. If the original text is invalid, the translation takes
 * detail0.
 */
package com.nhn.android.naverdic.wordbookplayer.assemblers;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nhn.android.naverdic.wordbookplayer.R;
import com.nhn.android.naverdic.wordbookplayer.datamodel.ItemExample;
import com.nhn.android.naverdic.wordbookplayer.entities.ItemExampleItem;
import com.nhn.android.naverdic.wordbookplayer.utils.PlayUtil;

public class ItemExampleAssembler extends BaseAssembler {

	public ItemExampleAssembler( Context context ) {

		super( context );
	}

	public void assembleExampleView( ItemExample itemExample, ViewGroup container ) {

		ItemExampleItem itemExampleItem = PlayUtil.processItemExample( itemExample );

		// The container must hold the example page root; the two text views are looked up under
		// it.
		View exampleRootView = container.findViewById( R.id.play_example_page_root );
		TextView exampleView = ( TextView ) exampleRootView.findViewById( R.id.example_page_example );
		TextView translationView = ( TextView ) exampleRootView.findViewById( R.id.example_page_translation );

		if ( settingTextView( exampleView, itemExampleItem.getOriginalContent(), true, TAG_DETAIL_PREFIX + trackingPlayTagIndex ) ) {
			trackingPlayTagIndex++;
		}

		if ( settingTextView( translationView, itemExampleItem.getTargetContent(), true, TAG_DETAIL_PREFIX + trackingPlayTagIndex ) ) {
			trackingPlayTagIndex++;
		}
	}


}
